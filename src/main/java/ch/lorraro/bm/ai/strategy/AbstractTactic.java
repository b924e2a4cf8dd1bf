/*
 * Gives tactics a shared model and bot and forwards team, reachable-tile map and walking-distance
 * queries to the bot, so subclasses ask the bot rather than computing these themselves; restart
 * does nothing unless overridden.
 */
package ch.lorraro.bm.ai.strategy;

import ch.lorraro.bm.Bomberman;
import ch.lorraro.bm.ai.Bot;
import ch.lorraro.bm.ai.BotTeam;
import ch.lorraro.bm.model.Model;

/**
 * Provides some basic methods that are used by most of the used strategies.
 * 
 */
public abstract class AbstractTactic implements Tactic {

	protected Model model;
	protected Bot bot;

	protected AbstractTactic(Model model, Bot bot) {
		this.model = model;
		this.bot = bot;
	}

	protected BotTeam getTeam() {
		return bot.getTeam();
	}
	
	protected boolean[][] getAccessMap() {
		return bot.getAccessMap();
	}
	
	protected int getWalkingDistanceTo(int x, int y) {
		return bot.getWalkingDistanceTo(x, y);
	}
	
	/**
	 * Writes only when the global strategy log switch is on.
	 */
	protected void log(String msg) {
		if(Bomberman.STRAT_LOG)
			bot.log(msg);
	}

	@Override
	public void restart() {}

}
