/*
 * Runs eight bots in a 13 by 13 model without any window, each in its own team and with a
 * BasicStrategy. The model takes 500 steps of 20 ms, ten seconds of game time. The test then
 * checks that the set of bot positions has changed and that at least one bomb was added, counted
 * through a model observer.
 */
package ch.lorraro.bm.ai;

import static org.junit.Assert.*;

import ch.lorraro.bm.Bomberman;
import ch.lorraro.bm.ai.strategy.BasicStrategy;
import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.model.ModelAdapter;
import ch.lorraro.bm.tiles.Bomb;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class BotTest {

	@Test
	public void eightBotsMoveAndPlaceBombs() {
		Bomberman.enableDebug(false);
		Model model = new Model(13, 13);
		Bot[] bots = new Bot[8];
		for (int i = 0; i < bots.length; i++) {
			bots[i] = new Bot(model, "Bot" + i, i);
			bots[i].setLevel(i == 0 ? Level.SUPERHUMAN : Level.ADVANCED);
			bots[i].setStrategy(new BasicStrategy(model, bots[i]));
			BotTeam team = new BotTeam(model, i);
			bots[i].setTeam(team);
			team.add(bots[i]);
			model.addTeam(team);
			model.addPlayer(bots[i]);
		}
		// A one-element array lets the anonymous observer increment the count.
		final int[] bombs = { 0 };
		model.addModelObserver(new ModelAdapter() {
			@Override
			public void addedBomb(Bomb bomb) {
				bombs[0]++;
			}
		});
		model.restart();
		// Positions are compared as sets of "x,y" strings, so the assertion passes as soon as one
		// bot ends on a position that no bot started on.
		Set<String> start = new HashSet<>(), end = new HashSet<>();
		for (Bot bot : bots)
			start.add(bot.getXX() + "," + bot.getYY());
		for (int i = 0; i < 500; i++)
			model.step(20);
		for (Bot bot : bots)
			end.add(bot.getXX() + "," + bot.getYY());
		assertNotEquals(start, end);
		assertTrue(bombs[0] > 0);
	}
}
