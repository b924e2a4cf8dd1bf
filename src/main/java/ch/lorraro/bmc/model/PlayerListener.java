/*
 * Callback that receives each action byte a player performs, together with that player.
 */
package ch.lorraro.bmc.model;

import ch.lorraro.bm.player.Player;

public interface PlayerListener {
	public void actionPerformed(Player player, byte action);
}
