/*
 * Defines three named settings, each pairing a display title with a float value that falls from
 * 1.0 to 0.5 as the setting gets slower.
 */
package ch.lorraro.bm.model;

public enum Acceleration
{
	NORMAL      ("Normal" ,       1.0f),
	SLOW        ("Slow" ,         0.75f),
	VERY_SLOW   ("Very Slow" ,    0.50f), 
	;
	
	/**
	 * Readable directly or through getAcc(); both return the same value.
	 */
	public final float acc;
	
	private String title;
	
	private Acceleration(final String title, final float acc)
	{
		this.title = title;
		this.acc = acc;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public float getAcc()
	{
		return acc;
	}

}
