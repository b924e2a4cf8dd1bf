/*
 * Toggles the game between paused and running when P is pressed, asking the controller which state
 * it is in; every other key event is ignored.
 */
package ch.lorraro.bm.gui.controller;

import ch.lorraro.bm.Controller;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class GameController implements KeyListener {
	
	private Controller controller;

	
	public GameController(Controller controller) {
		this.controller = controller;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_P) {
			if (controller.isRunning()) {
				controller.pause();
			} else {
				controller.resume();
			}
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {}

	@Override
	public void keyTyped(KeyEvent e) {}

}
