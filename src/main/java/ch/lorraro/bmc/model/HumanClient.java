package ch.lorraro.bmc.model;

import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.player.Human;

/**
 * Applies each input locally first, then reports a code: 1 up, 2 left, 3 down, 4 right, 5 to 8
 * halt in that order, 9 halt, 10 bomb.
 */
public class HumanClient extends Human {
	private PlayerListener playerlistener;

	public HumanClient(Model model, int id, PlayerListener playerlistener) {
		super(model, id);
		this.playerlistener = playerlistener;
	}

	@Override
	public void moveUp() {
		super.moveUp();
		actionPerformed((byte) 1);
	}

	@Override
	public void moveDown() {
		super.moveDown();
		actionPerformed((byte) 3);
	}

	@Override
	public void moveLeft() {
		super.moveLeft();
		actionPerformed((byte) 2);
	}

	@Override
	public void moveRight() {
		super.moveRight();
		actionPerformed((byte) 4);
	}

	@Override
	public void haltUp() {
		super.haltUp();
		actionPerformed((byte) 5);
	}

	@Override
	public void haltDown() {
		super.haltDown();
		actionPerformed((byte) 7);
	}

	@Override
	public void haltLeft() {
		super.haltLeft();
		actionPerformed((byte) 6);
	}

	@Override
	public void haltRight() {
		super.haltRight();
		actionPerformed((byte) 8);
	}

	@Override
	public void halt() {
		super.halt();
		actionPerformed((byte) 9);
	}

	@Override
	public boolean placeBomb() {
		// Code 10 is reported even when placing fails. The result is returned unchanged.
		boolean ret = super.placeBomb();
		actionPerformed((byte) 10);
		return ret;
	}

	private void actionPerformed(byte action) {
		playerlistener.actionPerformed(this, action);
	}
}
