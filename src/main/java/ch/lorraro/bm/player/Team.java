/*
 * Ordered list of players sharing a team, with observers notified after each add or remove. The
 * team counts as alive while any member is alive. Ids come from the constructor, and the display
 * name is built from them.
 */
package ch.lorraro.bm.player;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class Team extends Observable {

	private int id;
	private List<Player> players;

	public Team(int id) {
		this.id = id;
		players = new ArrayList<>();
	}

	public void add(Player player) {
		players.add(player);
		fireNotification();
	}

	/**
	 * Adds all the players but notifies observers only once.
	 */
	public void add(Player[] players) {
		for (Player player : players) {
			this.players.add(player);
		}
		fireNotification();
	}

	public void remove(Player player) {
		players.remove(player);
		fireNotification();
	}

	public Player[] getPlayers() {
		return players.toArray(new Player[players.size()]);
	}

	public int[] getPlayerIDs() {
		int[] ret = new int[players.size()];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = players.get(i).getID();
		}
		return ret;
	}

	public boolean isTeammate(Player player) {
		return players.contains(player);
	}

	/**
	 * An empty team is never alive.
	 */
	public boolean isAlive() {
		for (Player p : players) {
			if (p.isAlive()) {
				return true;
			}
		}
		return false;
	}

	public int getCount() {
		return players.size();
	}

	public void restart() {

	}

	public String getName() {
		return "Team " + id;
	}

	public int getID() {
		return id;
	}

	protected void fireNotification() {
		setChanged();
		notifyObservers();
	}

}
