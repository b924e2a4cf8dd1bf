/*
 * Makes a local human player report its inputs. Each move, halt and bomb call first applies to the
 * local player through the superclass, then passes the matching protocol action byte to the
 * listener along with this player.
 */
package ch.lorraro.bmc.model;

import static ch.lorraro.bmnet.parser.ParserConstants.*;

import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.player.Human;

public class HumanClient extends Human {
	private PlayerListener playerlistener;

	public HumanClient(Model model, int id, PlayerListener playerlistener) {
		super(model, id);
		this.playerlistener = playerlistener;
	}

	@Override
	public void moveUp() {
		super.moveUp();
		actionPerformed(MOVE_UP);
	}

	@Override
	public void moveDown() {
		super.moveDown();
		actionPerformed(MOVE_DOWN);
	}

	@Override
	public void moveLeft() {
		super.moveLeft();
		actionPerformed(MOVE_LEFT);
	}

	@Override
	public void moveRight() {
		super.moveRight();
		actionPerformed(MOVE_RIGHT);
	}

	@Override
	public void haltUp() {
		super.haltUp();
		actionPerformed(HALT_UP);
	}

	@Override
	public void haltDown() {
		super.haltDown();
		actionPerformed(HALT_DOWN);
	}

	@Override
	public void haltLeft() {
		super.haltLeft();
		actionPerformed(HALT_LEFT);
	}

	@Override
	public void haltRight() {
		super.haltRight();
		actionPerformed(HALT_RIGTH);
	}

	@Override
	public void halt() {
		super.halt();
		actionPerformed(HALT);
	}

	/**
	 * The bomb action is reported whether or not placing succeeded; the superclass result is only
	 * returned to the caller.
	 */
	@Override
	public boolean placeBomb() {
		boolean ret = super.placeBomb();
		actionPerformed(PLACE_BOMB);
		return ret;
	}

	/**
	 * The listener given to the constructor is called on every action, so it must not be null.
	 */
	private void actionPerformed(byte action) {
		playerlistener.actionPerformed(this, action);
	}
}
