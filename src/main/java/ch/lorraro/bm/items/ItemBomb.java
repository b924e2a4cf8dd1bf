/*
 * Item that calls increaseTotalBombs on the player who collects it.
 */
package ch.lorraro.bm.items;

import ch.lorraro.bm.player.Player;

public class ItemBomb extends Item {

	public ItemBomb(int x, int y) {
		super(Type.BOMB, x, y);
	}

	@Override
	public void reward(Player player) {
		player.increaseTotalBombs();
	}

}
