/*
 * The three keyboard layouts players can pick from, each with a display title and key codes for
 * the four moves and for dropping a bomb.
 */
package ch.lorraro.bm.gui.controller;

import java.awt.event.KeyEvent;

public enum KeyBoardControllerConfig {
	ARROWS("Arrows & Space", KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_SPACE),
	WASD("WASD & Q", KeyEvent.VK_W, KeyEvent.VK_S, KeyEvent.VK_A, KeyEvent.VK_D, KeyEvent.VK_Q),
	NUMBLOCK("NumBlock & Enter", KeyEvent.VK_NUMPAD8, KeyEvent.VK_NUMPAD5, KeyEvent.VK_NUMPAD4, KeyEvent.VK_NUMPAD6, KeyEvent.VK_ENTER),;
	
	public final String title;
	public final int keyUp, keyDown, keyLeft, keyRight, keyBomb;
	
	/**
	 * Arguments come in the order up, down, left, right, bomb, matching each constant above.
	 */
	private KeyBoardControllerConfig(String title, int keyUp, int keyDown, int keyLeft, int keyRight, int keyBomb) {
		this.title = title;
		this.keyUp = keyUp;
		this.keyDown = keyDown;
		this.keyLeft = keyLeft;
		this.keyRight = keyRight;
		this.keyBomb = keyBomb;
	}
}
