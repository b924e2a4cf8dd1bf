/*
 * Full bot strategy contract: per-step update, access evaluation, movement, danger test and reset.
 */
package ch.lorraro.bm.ai.strategy;

import ch.lorraro.bm.player.Player;

import java.awt.Point;

public interface Strategy {

	public void step(long dt);

	public void evalAccess(Player bot, boolean[][] accessMap, int sx, int sy);

	public void moveTo(Point dest);

	public boolean isInDanger(int x, int y);

	public void restart();
}
