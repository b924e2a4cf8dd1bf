/*
 * A Player that always reports itself as human, named either by the caller or "Player" plus its
 * one-based id.
 */
package ch.lorraro.bm.player;

import ch.lorraro.bm.model.Model;

public class Human extends Player {

	public Human(Model model, int id) {
		super(model, id);
		setName("Player" + (getID() + 1));
	}

	public Human(String playername, Model model, int id) {
		super(model, id);
		setName(playername);
	}

	@Override
	public boolean isHuman() {
		return true;
	}

}
