/*
 * Turns key events into moves, halts and bomb drops for one assigned player, following a
 * KeyBoardControllerConfig; createKeyboardControllers makes one controller per layout. setPlayer
 * must be called before keys arrive, because the handlers use the player field directly.
 */
package ch.lorraro.bm.gui.controller;

import ch.lorraro.bm.player.Player;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class KeyboardController implements KeyListener {
	
	private Player player;
	private KeyBoardControllerConfig config;
	/**
	 * Key code of the key currently held, or -1; it filters out repeated press events while a key
	 * stays down.
	 */
	private int lastpressed = -1;
	
	
	public KeyboardController(KeyBoardControllerConfig config) {
		this.config = config;
	}
	
	
	@Override
	public void keyPressed(KeyEvent e) {
		int keycode = e.getKeyCode();
		
		if (keycode == lastpressed) {
			return;
		}
		
		lastpressed = keycode;
		
		if (keycode == config.keyDown) {
			player.moveDown();
		} else if (keycode == config.keyUp) {
			player.moveUp();
		} else if (keycode == config.keyLeft) {
			player.moveLeft();
		} else if (keycode == config.keyRight) {
			player.moveRight();
		} else if (keycode == config.keyBomb) {
			player.placeBomb();
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		int keycode = e.getKeyCode();
		// Any release clears the filter; the bomb key has no halt action.
		lastpressed = -1;
		
		if (keycode == config.keyDown) {
			player.haltDown();
		} else if (keycode == config.keyUp) {
			player.haltUp();
		} else if (keycode == config.keyLeft) {
			player.haltLeft();
		} else if (keycode == config.keyRight) {
			player.haltRight();
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {}
	
	
	public Player getPlayer() {
		return player;
	}



	public void setPlayer(Player player) {
		this.player = player;
	}



	public String getTitle() {
		return config.title;
	}
	
	
	
	/**
	 * Returns one controller per layout in declaration order, each still without a player.
	 */
	public static KeyboardController[] createKeyboardControllers() {
		KeyBoardControllerConfig[] configs = KeyBoardControllerConfig.values();
		KeyboardController[] controllers = new KeyboardController[configs.length];
		
		for (int i = 0; i < configs.length; i ++) {
			controllers[i] = new KeyboardController(configs[i]);
		}
		return controllers;
	}

}
