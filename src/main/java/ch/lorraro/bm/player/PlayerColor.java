/*
 * Immutable numeric color id assigned to one player.
 */
package ch.lorraro.bm.player;

public class PlayerColor {

	public final int id;

	public PlayerColor(int id) {
		this.id = id;
	}

}
