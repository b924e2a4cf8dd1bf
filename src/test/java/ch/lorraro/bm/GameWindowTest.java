/*
 * Drives a whole game window through its menu bar and key events. setUp builds a JFrame with a
 * Controller for a human named Alice and starts it on the event thread. Each test then clicks menu
 * items found by their texts and checks the PlayerManager, the Model and the score panel. Swing
 * work goes through Gui.edt so it runs on the event thread while the test waits for it; model and
 * player reads happen on the test thread. tearDown pauses the controller and then disposes the
 * frame.
 */
package ch.lorraro.bm;

import static ch.lorraro.bm.Gui.*;
import static org.junit.Assert.*;

import ch.lorraro.bm.ai.Bot;
import ch.lorraro.bm.ai.Level;
import ch.lorraro.bm.gui.CmpTeam;
import ch.lorraro.bm.gui.PnlScore;
import ch.lorraro.bm.gui.View;
import ch.lorraro.bm.gui.controller.KeyboardController;
import ch.lorraro.bm.gui.Window;
import ch.lorraro.bm.model.Acceleration;
import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.player.Human;
import ch.lorraro.bm.player.PlayerManager;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GameWindowTest {

	private JFrame frame;
	private Controller controller;
	private PlayerManager pm;
	private Model model;
	private JMenuBar bar;

	@Before
	public void setUp() throws Exception {
		Bomberman.enableDebug(false);
		edt(() -> {
			frame = new JFrame("Bomberman");
			controller = new Controller(new Window(frame), "Alice");
			frame.pack();
			frame.setVisible(true);
			controller.start();
		});
		pm = controller.getPlayerManager();
		// The model is read by reflection from the Controller's private field named model, so
		// renaming that field breaks this lookup.
		model = field(controller, "model");
		bar = frame.getJMenuBar();
	}

	@After
	public void tearDown() throws Exception {
		edt(() -> {
			controller.pause();
			frame.dispose();
		});
	}

	/**
	 * Counts the CmpTeam components inside the first PnlScore of the frame; the tests compare this
	 * count with the number of teams in the model.
	 */
	private int teamBoxes() throws Exception {
		return edt(() -> findAll(find(frame, PnlScore.class), CmpTeam.class).size());
	}

	@Test
	public void roundStartsWithTheNamedHumanAndSevenBots() throws Exception {
		// A fresh round holds eight players, one human and seven bots, each in a team of its own.
		// The first bot is SUPERHUMAN and the rest are ADVANCED, and the obstacle grid is 13
		// columns wide.
		assertEquals(8, model.getPlayers().length);
		assertEquals(8, model.getTeams().length);
		assertEquals(1, pm.getHumans().length);
		assertEquals("Alice", pm.getHumans()[0].getName());
		Bot[] bots = pm.getBots();
		assertEquals(Level.SUPERHUMAN, bots[0].getLevel());
		for (int i = 1; i < bots.length; i++)
			assertEquals(Level.ADVANCED, bots[i].getLevel());
		assertEquals(13, model.getObstacles().length);
		assertEquals(8, teamBoxes());
		// The step count must grow by more than five from its value here while the test thread
		// only waits, which shows the round advances on its own; waitFor gives up after ten
		// seconds.
		int steps = model.getStepCount();
		waitFor(() -> model.getStepCount() > steps + 5);
		assertTrue(controller.isRunning());
	}

	@Test
	public void gameMenuSpeedMutePauseRestart() throws Exception {
		edt(() -> menu(bar, "Game", "Speed", "Slow").doClick());
		assertEquals(Acceleration.SLOW, controller.getAcceleration());

		// Sound starts muted, so one click on Mute turns it on.
		assertTrue(model.isMute());
		edt(() -> menu(bar, "Game", "Mute").doClick());
		assertFalse(model.isMute());

		edt(() -> menu(bar, "Game", "Pause").doClick());
		assertFalse(controller.isRunning());
		// While paused the step count must not move during 200 ms.
		int steps = model.getStepCount();
		Thread.sleep(200);
		assertEquals(steps, model.getStepCount());
		edt(() -> menu(bar, "Game", "Pause").doClick());
		assertTrue(controller.isRunning());

		View view = edt(() -> find(frame, View.class));
		// The P key on the View toggles pause like the menu does, and the Pause check item follows
		// the state the key set.
		edt(() -> view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_P, 'p')));
		assertFalse(controller.isRunning());
		assertTrue(edt(() -> menu(bar, "Game", "Pause").isSelected()));
		edt(() -> view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_P, 'p')));
		assertTrue(controller.isRunning());

		// Restart clears the scores: a positive score of 3 is back to 0 afterwards, and the game
		// keeps running.
		Human alice = pm.getHumans()[0];
		alice.setScorePos(3);
		edt(() -> menu(bar, "Game", "Restart").doClick());
		assertEquals(0, alice.getScorePos());
		assertTrue(controller.isRunning());
	}

	@Test
	public void playerMenuAddsRemovesAndChangesTeams() throws Exception {
		// With eight players already in the round, Add Human starts disabled.
		assertFalse("8 players at most", menu(bar, "Player", "Add Human").isEnabled());
		// With seven bots, index 6 is the last one; it is removed through the Remove submenu by
		// its name, and the score panel drops its box with it.
		String bot = pm.getBots()[6].getName();
		edt(() -> menu(bar, "Player", "Remove", bot).doClick());
		assertEquals(7, model.getPlayers().length);
		assertEquals(7, teamBoxes());

		// The second human gets the WASD & Q keyboard, and that entry is selected in its
		// Controller submenu.
		edt(() -> menu(bar, "Player", "Add Human").doClick());
		Human second = pm.getHumans()[1];
		assertEquals("WASD & Q", pm.getKeyBoard(second).getTitle());
		assertTrue(edt(() -> menu(bar, "Player", second.getName(), "Controller", "WASD & Q").isSelected()));

		// Removing both humans leaves six bots, so the EASY bot added next sits at index 6, and
		// the All Bots difficulty item sets one level on every bot.
		edt(() -> menu(bar, "Player", "Remove", "All Humans").doClick());
		assertEquals(0, pm.getHumans().length);
		edt(() -> menu(bar, "Player", "Add Bot", Level.EASY.getTitel()).doClick());
		assertEquals(Level.EASY, pm.getBots()[6].getLevel());
		edt(() -> menu(bar, "Player", "All Bots", "Difficulty", Level.SIMPLE.getTitel()).doClick());
		for (Bot b : pm.getBots())
			assertEquals(Level.SIMPLE, b.getLevel());

		// At this point seven players each have a team of their own. Moving the first bot into the
		// second bot's team leaves its old team empty, and the model and score panel are expected
		// to list six teams.
		Bot arty = pm.getBots()[0];
		String team = pm.getBots()[1].getTeam().getName();
		edt(() -> menu(bar, "Player", arty.getName(), "Team", team).doClick());
		assertSame(pm.getBots()[1].getTeam(), arty.getTeam());
		assertEquals(6, model.getTeams().length);
		assertEquals("score panel follows", 6, teamBoxes());
		assertTrue(edt(() -> menu(bar, "Player", arty.getName(), "Team", team).isSelected()));
	}

	@Test
	public void controllerMenuReleasesAndSwapsKeyboards() throws Exception {
		// Swapping one bot for a second human gives two humans; the keyboard the first one holds
		// at the start is kept as arrows for the identity checks below.
		String bot = pm.getBots()[6].getName();
		edt(() -> menu(bar, "Player", "Remove", bot).doClick());
		edt(() -> menu(bar, "Player", "Add Human").doClick());
		Human first = pm.getHumans()[0], second = pm.getHumans()[1];
		KeyboardController arrows = pm.getKeyBoard(first);
		// The first human moves to NumBlock & Enter, which frees Arrows & Space; the second human
		// then takes it, and the first keeps the free keyboard it chose.
		edt(() -> menu(bar, "Player", first.getName(), "Controller", "NumBlock & Enter").doClick());
		edt(() -> menu(bar, "Player", second.getName(), "Controller", "Arrows & Space").doClick());
		assertEquals("the released keyboard is free", "NumBlock & Enter", pm.getKeyBoard(first).getTitle());
		assertSame(arrows, pm.getKeyBoard(second));

		// Choosing a keyboard another human holds swaps the two: the first human gets the arrows
		// back and the second receives NumBlock & Enter.
		edt(() -> menu(bar, "Player", first.getName(), "Controller", "Arrows & Space").doClick());
		assertSame(arrows, pm.getKeyBoard(first));
		assertEquals("NumBlock & Enter", pm.getKeyBoard(second).getTitle());
		View view = edt(() -> find(frame, View.class));
		// After these reassignments the arrows keyboard must be registered as a key listener on
		// the View exactly once, not once per assignment.
		assertEquals("one listener each", 1, Collections.frequency(Arrays.asList(view.getKeyListeners()), arrows));
	}
}
