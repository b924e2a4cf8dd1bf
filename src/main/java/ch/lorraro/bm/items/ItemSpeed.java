/*
 * Item that calls increaseSpeed on the player who collects it.
 */
package ch.lorraro.bm.items;

import ch.lorraro.bm.player.Player;

public class ItemSpeed extends Item {

	public ItemSpeed(int x, int y) {
		super(Type.SPEED, x, y);
	}

	@Override
	public void reward(Player player) {
		player.increaseSpeed();
	}

}
