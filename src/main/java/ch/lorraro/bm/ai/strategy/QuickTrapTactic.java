/*
 * Drops a bomb at once when a human enemy stands next to the bot with an obstacle two cells away
 * in the same line. isFeasable runs the check and step only places the bomb.
 */
package ch.lorraro.bm.ai.strategy;

import ch.lorraro.bm.ai.Bot;
import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.player.Player;
import ch.lorraro.bm.tiles.Tile;

public class QuickTrapTactic extends AbstractTactic {

	public QuickTrapTactic(Model model, Bot bot) {
		super(model, bot);
	}

	@Override
	public boolean isFeasable() {
		return isEnemyTrapped();
	}

	@Override
	public void step(long dt) {
		log("set bomb and trap enemy");
		bot.placeBomb();
	}

	private boolean isEnemyTrapped() {
		// At least one bomb is needed.
		if (bot.getBombs() == 0) {
			return false;
		}
		for (Player enemy : getTeam().getEnemies()) {
			if (enemy.isHuman()) {
				int x = bot.getX();
				int y = bot.getY();
				int hx = enemy.getX();
				int hy = enemy.getY();

				// The x>1 and similar guards keep x-2 and x+2 inside the grid; the bot's cell must
				// also be bomb-free and escapable.
				Tile[][] tiles = model.getObstacles();

				// 2 tile around bot?
				if (((x > 1 && hx == x - 1 && hy == y && tiles[x - 2][y] != null) || (y > 1 && hx == x && hy == y - 1 && tiles[x][y - 2] != null)
						|| (x < model.getW() - 2 && hx == x + 1 && hy == y && tiles[x + 2][y] != null) || (y < model.getH() - 2 && hx == x && hy == y + 1 && tiles[x][y + 2] != null))
						&& !model.hasBomb(x, y) && bot.isEscapableWithBomb(x, y)) {
					return true;
				}
			}
		}
		return false;
	}

}
