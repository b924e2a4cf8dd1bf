/*
 * Item that calls setInvulnerable on the player who collects it.
 */
package ch.lorraro.bm.items;

import ch.lorraro.bm.player.Player;

public class ItemInvulnerable extends Item {

	public ItemInvulnerable(int x, int y) {
		super(Type.INVULNERABLE, x, y);
	}

	@Override
	public void reward(Player player) {
		player.setInvulnerable();		
	}

}
