/*
 * A collectible tile that gives its reward once, to a player standing on its cell; each subclass
 * picks the reward and the type.
 */
package ch.lorraro.bm.items;

import ch.lorraro.bm.player.Player;
import ch.lorraro.bm.tiles.Tile;

public abstract class Item extends Tile {
	
	public enum Type {
		BOMB(0.2f),
		RANGE(0.3f),
		SPEED(0.5f),
		INVULNERABLE(0.55f),
		;
		
		public float weight;
		
		private Type(float weight) {
			this.weight = weight;
		}
	}
	
	private Type type;
	private boolean alive;

	public Item(Type type, int x, int y) {
		super(x, y);
		this.type = type;
		this.alive = true;
	}
	
	public boolean isAlive() {
		return alive;
	}
	
	public void absorb() {
		alive = false;
	}
	
	public Type getType() {
		return type;
	}
	
	@Override
	public String toString() {
		return "Item(" + getX() + "," + getY() + ", " + (alive ? "alive" : "dead") + ")";
	}
	
	/**
	 * Rewards only while alive and only when the player has the same coordinates; absorb then
	 * marks the item dead so later calls do nothing.
	 */
	public void interract(Player player) {
		if (isAlive() && getX() == player.getX() && getY() == player.getY()) {
			reward(player);
			absorb();
		}
	}
	
	public abstract void reward(Player player);
	
}
