/*
 * Builds and tears down players on the client side. A local human gets a keyboard controller from
 * a pool of free ones, a color looked up by id, and a fresh team that is added to the model;
 * remote players are only created and restarted. The player-to-keyboard map, the pool and the
 * view's key listeners change together. recyclePlayer returns a player's controller to the pool,
 * stops it listening, and takes the player out of its team.
 */
package ch.lorraro.bmc;

import ch.lorraro.bm.gui.View;
import ch.lorraro.bm.gui.controller.KeyboardController;
import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.player.Human;
import ch.lorraro.bm.player.Player;
import ch.lorraro.bm.player.PlayerColor;
import ch.lorraro.bm.player.Team;
import ch.lorraro.bm.ui.ImageCenter;
import ch.lorraro.bmc.model.HumanClient;
import ch.lorraro.bmc.model.PlayerListener;
import ch.lorraro.bmc.model.RemotePlayer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PlayerManagerClient {

	/**
	 * Available player colors keyed by their id, filled once from the image center.
	 */
	private HashMap<Integer,PlayerColor> playercolors;

	private KeyboardController[] allkeyboards = KeyboardController.createKeyboardControllers();
	/**
	 * Free controllers, taken from the front and returned to the front on recycle, so the last one
	 * released is reused first.
	 */
	private List<KeyboardController> keyboards = new LinkedList<KeyboardController>(Arrays.asList(allkeyboards));

	private Map<Player,KeyboardController> mapKeyboards;
	private Model model;
	private View view;
	private PlayerListener playerlistener;
	
	public PlayerManagerClient(Model model, View view, PlayerListener playerlistener) {

		this.model = model;
		this.view = view;
		this.playerlistener = playerlistener;
		
		mapKeyboards = new HashMap<Player,KeyboardController>();


		// prepare all player colors
		
		playercolors = new HashMap<Integer,PlayerColor>();
		for (PlayerColor pc : ImageCenter.getInstance().getPlayerColors()) {
			playercolors.put(pc.id,pc);
		}
	}

	
	public Human createHuman(int id, int teamid,int playercolor) {

		Human human = new HumanClient(model, id, playerlistener);
		
		// handle keyboard
		
		KeyboardController keyboard = getNextKBController(human);
		keyboard.setPlayer(human);
		mapKeyboards.put(human, keyboard);

		// handle UI
		
		applyPlayerUI(human,playercolor);
		
		// handle team
		
		Team team = createTeam(teamid);
		// Each human gets its own new team, which is added to the model before the player joins
		// it.
		model.addTeam(team);
		setTeam(human, team);

		view.addKeyListener(keyboard);
		
		return human;
	}

	public void recyclePlayer(Player player) {
		
		// remove keyboard
		
		KeyboardController keyboard = mapKeyboards.remove(player);
		if (keyboard != null) {
			keyboard.setPlayer(null);
			view.removeKeyListener(keyboard);
			keyboards.add(0, keyboard);
		}
		
		// remove from team
		
		Team team = player.getTeam();
		// The player must have a team here, otherwise this throws. A team left empty is removed
		// from the model, as in setTeam.
		team.remove(player);
		player.setTeam(null);
		if (team.getCount() == 0)
			model.removeTeam(team);
	}
	
	public RemotePlayer createRemotePlayer(int id) {

		RemotePlayer remote = new RemotePlayer(model,id);
		remote.restart();
		return remote;
	}
	
	
	// Team handling
	
	public Team createTeam(int id) {
		
		return new Team(id);
	}

	public void setTeam(Player player, Team team) {

		Team old = player.getTeam();
		// Nothing changes if the player is already in that team; a previous team left empty is
		// dropped from the model, but the new team is not added to the model here.
		if (old == team)
			return;

		if (old != null) {
			old.remove(player);
			if (old.getCount() == 0)
				model.removeTeam(old);
		}

		player.setTeam(team);
		team.add(player);
	}
	
	
	// Keyboard handling
	
	public void setKeyBoard(Human human, KeyboardController keyboard) {
		
		KeyboardController oldkb = mapKeyboards.get(human);
		Player oldhm = keyboard.getPlayer();

		if (oldkb == keyboard)
			return;

		
		// If the requested controller has no player, or belongs to this human, the human's old
		// controller goes back to the pool and stops listening. If another human holds it, the two
		// swap: human A on K1 asking for K2, held by B, ends with A on K2 and B on K1.
		if ((oldhm == null) || (oldhm == human)) {
			view.removeKeyListener(oldkb);
			oldkb.setPlayer(null);
			keyboards.add(oldkb);
			keyboards.remove(keyboard);
			view.addKeyListener(keyboard);
		}
		else {
			mapKeyboards.put(oldhm, oldkb);
			oldkb.setPlayer(oldhm);
		}

		mapKeyboards.put(human, keyboard);
		keyboard.setPlayer(human);
	}
	
	public KeyboardController getKeyBoard(Human human) {
		return mapKeyboards.get(human);
	}
	
	public KeyboardController[] getKeyboardControllers() {
		return allkeyboards;
	}

	private KeyboardController getNextKBController(Human human) {
		
		// Throws once every controller is bound to a player.
		if ( keyboards.size() == 0 )
			throw new RuntimeException("No more keyboard configurations for humans left");

		return keyboards.remove( 0 );
	}
	
	public void applyPlayerUI(Player player, int playercolor) {
		
		PlayerColor pc = playercolors.get(playercolor);
		// An unknown color id is an error rather than falling back to a default.
		if (pc == null) throw new RuntimeException("Client has no playercolor " + playercolor);
		player.setPlayerColor(pc);
	}
}
