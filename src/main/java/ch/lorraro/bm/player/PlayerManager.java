/*
 * Creates and removes human and bot players, taking bot names, colors and keyboard controllers
 * from pools and returning them on removal. Each player is registered with the model, and each
 * human's keyboard controller is added as a view key listener. The create methods without a team
 * give each player a new team, and a team is dropped from the model as soon as it becomes empty.
 * At most 8 players exist at a time, and observers are notified after every change.
 */
package ch.lorraro.bm.player;

import ch.lorraro.bm.ai.Bot;
import ch.lorraro.bm.ai.BotTeam;
import ch.lorraro.bm.ai.Level;
import ch.lorraro.bm.ai.strategy.BasicStrategy;
import ch.lorraro.bm.gui.View;
import ch.lorraro.bm.gui.controller.KeyboardController;
import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.ui.ImageCenter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class PlayerManager extends Observable {

	/**
	 * Free bot names, taken from the front and added back at the end on removal.
	 */
	private List<String> names;
	private List<PlayerColor> playercolors;

	/**
	 * The full fixed set of controllers; keyboards holds only the unassigned ones.
	 */
	private KeyboardController[] allkeyboards;
	private List<KeyboardController> keyboards;

	private List<BotTeam> teams;
	private List<Human> humans;
	private List<Bot> bots;

	private Map<Player, KeyboardController> mapKeyboards;

	private Model model;
	private View view;

	/**
	 * Ids only ever increase and are never reused.
	 */
	private int playerid = 0;
	private int teamid = 0;

	public PlayerManager(Model model, View view) {
		names = new LinkedList<>(Arrays.asList("Arty", "Fichaly", "Intely", "Gently", "Smarty", "Reasy", "Calcy", "Thinky", "Plany"));
		playercolors = new LinkedList<>(Arrays.asList(ImageCenter.getInstance().getPlayerColors()));
		allkeyboards = KeyboardController.createKeyboardControllers();
		keyboards = new LinkedList<>(Arrays.asList(allkeyboards));
		this.model = model;
		this.view = view;
		teams = new LinkedList<>();
		humans = new LinkedList<>();
		bots = new LinkedList<>();
		mapKeyboards = new HashMap<>();
	}

	public Human createHuman() {
		BotTeam team = createTeam();
		return createHuman(team);
	}

	public Human createHuman(BotTeam team) {
		// getNextKBController throws when no controller is free, so check areMoreHumansPossible
		// before calling this.
		Human human = new Human(model, playerid++);
		KeyboardController keyboard = getNextKBController(human);
		keyboard.setPlayer(human);
		mapKeyboards.put(human, keyboard);
		humans.add(human);
		// Throws when no color is left.
		applyPlayerUI(human);
		setTeam(human, team);
		model.addPlayer(human);
		view.addKeyListener(keyboard);
		fireNotification();
		return human;
	}

	/**
	 * The human must have been created here and still hold a keyboard and a team. Its keyboard
	 * goes to the front of the free list, so the next human gets it first.
	 */
	public void recycleHuman(Human human) {
		humans.remove(human);
		KeyboardController keyboard = mapKeyboards.remove(human);
		keyboard.setPlayer(null);
		view.removeKeyListener(keyboard);
		keyboards.add(0, keyboard);
		recyclePlayerUI(human);
		Team team = human.getTeam();
		team.remove(human);
		if (team.getCount() == 0) {
			recycleTeam(team);
		}
		human.setTeam(null);
		model.removePlayer(human);
		fireNotification();
	}

	public void recycleAllHumans() {
		// getHumans returns an array copy, so recycleHuman can remove from the list during the
		// loop.
		for (Human h : getHumans()) {
			recycleHuman(h);
		}
	}

	public void createBot(Level level) {
		BotTeam team = createTeam();
		createBot(level, team);
		fireNotification();
	}

	public void createBot(Level level, BotTeam team) {
		// Throws once all nine names are in use.
		Bot bot = new Bot(model, getNextName(), playerid++);
		bot.setLevel(level);
		bot.setStrategy(new BasicStrategy(model, bot));
		bots.add(bot);
		applyPlayerUI(bot);
		setTeam(bot, team);
		model.addPlayer(bot);
		fireNotification();
	}

	public void recycleBot(Bot bot) {
		// The name is returned only if the bot was listed, so a second call adds no duplicate.
		if (bots.remove(bot)) {
			names.add(bot.getName());
		}
		recyclePlayerUI(bot);
		Team team = bot.getTeam();
		team.remove(bot);
		if (team.getCount() == 0) {
			recycleTeam(team);
		}
		bot.setTeam(null);
		model.removePlayer(bot);
		fireNotification();
	}

	public void recycleAllBots() {
		for (Bot b : getBots()) {
			recycleBot(b);
		}
	}

	public BotTeam createTeam() {
		BotTeam team = new BotTeam(model, teamid++);
		teams.add(team);
		model.addTeam(team);
		fireNotification();
		return team;
	}

	public void recycleTeam(Team team) {
		teams.remove(team);
		model.removeTeam(team);
		fireNotification();
	}

	public void setAllBotLevel(Level level) {
		for (Bot b : getBots()) {
			b.setLevel(level);
		}
		fireNotification();
	}

	/**
	 * Does nothing when the team is unchanged; otherwise it moves the player and drops the old
	 * team if that team is left empty. The team must not be null.
	 */
	public void setTeam(Player player, Team team) {
		Team old = player.getTeam();
		if (old == team) {
			return;
		}
		if (old != null) {
			old.remove(player);
			if (old.getCount() == 0) {
				recycleTeam(old);
			}
		}
		player.setTeam(team);
		team.add(player);
		fireNotification();
	}

	public void setKeyBoard(Human human, KeyboardController keyboard) {
		KeyboardController oldkb = mapKeyboards.get(human);
		Player oldhm = keyboard.getPlayer();
		if (oldkb == keyboard) {
			return;
		}
		// If the wanted keyboard belongs to another human, the two humans swap keyboards, and both
		// stay registered as listeners.
		if (oldhm != null && oldhm != human) {
			mapKeyboards.put(oldhm, oldkb);
			oldkb.setPlayer(oldhm);
		} else {
			view.removeKeyListener(oldkb);
			oldkb.setPlayer(null);
			// Otherwise, the old keyboard is freed and the new one is taken from the free list,
			// with the view listeners switched to match.
			keyboards.add(oldkb);
			keyboards.remove(keyboard);
			view.addKeyListener(keyboard);
		}
		mapKeyboards.put(human, keyboard);
		keyboard.setPlayer(human);
		fireNotification();
	}

	public KeyboardController getKeyBoard(Human human) {
		return mapKeyboards.get(human);
	}

	public Team[] getTeams() {
		return teams.toArray(new BotTeam[teams.size()]);
	}

	public Human[] getHumans() {
		return humans.toArray(new Human[humans.size()]);
	}

	public Bot[] getBots() {
		return bots.toArray(new Bot[bots.size()]);
	}

	public boolean areMoreHumansPossible() {
		// A new human needs a free keyboard and a total below 8 players.
		if (keyboards.size() >= 1 && humans.size() + bots.size() < 8) {
			return true;
		}
		return false;
	}

	public boolean areMoreBotsPossible() {
		if (humans.size() + bots.size() < 8) {
			return true;
		}
		return false;
	}

	public KeyboardController[] getKeyboardControllers() {
		return allkeyboards;
	}

	private void applyPlayerUI(Player player) {
		// Colors are taken from the front and added back at the end.
		if (playercolors.size() == 0) {
			throw new RuntimeException("No more player colors left");
		}
		player.setPlayerColor(playercolors.remove(0));
	}

	private void recyclePlayerUI(Player player) {
		PlayerColor color = player.getPlayerColor();
		if (color != null) {
			playercolors.add(color);
		}
	}

	private String getNextName() {
		if (names.size() == 0) {
			throw new RuntimeException("No more names for bots left");
		}
		return names.remove(0);
	}

	private KeyboardController getNextKBController(Human human) {
		if (keyboards.size() == 0) {
			throw new RuntimeException("No more keyboard configurations for humans left");
		}
		return keyboards.remove(0);
	}

	private void fireNotification() {
		setChanged();
		notifyObservers();
	}

}
