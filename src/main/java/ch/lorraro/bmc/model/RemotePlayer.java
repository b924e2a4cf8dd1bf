/*
 * A player driven by another client; isHuman always reports true for it.
 */
package ch.lorraro.bmc.model;

import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.player.Player;

public class RemotePlayer extends Player {

	public RemotePlayer(Model model, int id) {
		super(model, id);
	}

	@Override
	public boolean isHuman() {
		return true;
	}
}
