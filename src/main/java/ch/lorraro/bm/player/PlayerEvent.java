/*
 * Kinds of player change sent as the observer argument.
 */
package ch.lorraro.bm.player;

public enum PlayerEvent {

	HORZ_DIRECTION,
	VERT_DIRECTION,
	TOTAL_BOMBS,
	SPEED,
	RANGE,
	VULNERABLE,
	SCORE,
	ALIVE,
	PLAYERCOLOR;

}
