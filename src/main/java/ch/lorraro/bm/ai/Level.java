/*
 * Ranks bot skill from 0 to 3 with display names; getTitel prefixes the number, as in "2.
 * Advanced", and MAXLEVEL is 3.
 */
package ch.lorraro.bm.ai;

public enum Level {
	SIMPLE(0, "Simple"),
	EASY(1, "Easy"),
	ADVANCED(2, "Advanced"),
	SUPERHUMAN(3, "Superhuman");
	
	public static final int MAXLEVEL = SUPERHUMAN.getValue();
	
	private String name;
	private int level;
	Level(int level, String name){
		this.level = level;
		this.name = name;
	}
	public int getValue(){
		return level;
	}
	public String getTitel(){
		return level + ". " + name;
	}
}
