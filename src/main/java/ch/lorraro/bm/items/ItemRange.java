/*
 * Item that calls increaseRange on the player who collects it.
 */
package ch.lorraro.bm.items;

import ch.lorraro.bm.player.Player;

public class ItemRange extends Item {

	public ItemRange(int x, int y) {
		super(Type.RANGE, x, y);
	}

	@Override
	public void reward(Player player) {
		player.increaseRange();
	}

}
