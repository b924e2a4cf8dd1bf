/*
 * Maps received IDs back to local players, teams, explosions and items, with one HashMap per kind.
 * Lookups return null for an unknown ID, and adding under an existing ID replaces its object.
 */
package ch.lorraro.bmnet.parser;

import ch.lorraro.bm.items.Item;
import ch.lorraro.bm.player.Player;
import ch.lorraro.bm.player.Team;
import ch.lorraro.bm.tiles.Explosion;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ModelParserIDUnmapper {
	private HashMap<Integer, Player> idToPlayer;
	private HashMap<Integer, Team> idToTeam;
	private HashMap<Integer, Explosion> idToExpl;
	private HashMap<Integer, Item> idToItem;
	
	public ModelParserIDUnmapper() {
		idToPlayer = new HashMap<Integer, Player>();
		idToTeam = new HashMap<Integer, Team>();
		idToExpl = new HashMap<Integer, Explosion>();
		idToItem = new HashMap<Integer, Item>();
	}
	
	public Player getPlayer(int id) {
		return idToPlayer.get(id);
	}
	
	public Team getTeam(int id) {
		return idToTeam.get(id);
	}
	
	public Explosion getExplosion(int id) {
		return idToExpl.get(id);
	}
	
	public Item getItem(int id) {
		return idToItem.get(id);
	}
	
	/**
	 * Removes every mapped player whose ID is not in ids and returns those players. For example,
	 * with players 1, 2 and 3 mapped and ids [1, 3], player 2 is removed and returned. The
	 * returned order follows the map's key order.
	 */
	public List<Player> ensurePlayers(int[] ids) {
		List<Player> rems =  new LinkedList<Player>();
		// iterate over a copy, players are removed from the map inside the loop
		for(int id : new LinkedList<Integer>(idToPlayer.keySet())) {
			if(!ModelParserUtilities.contains(ids, id)) {
				rems.add(idToPlayer.get(id));
				removePlayer(id);
			}				
		}
		
		return rems;
	}
	
	public void addPlayerID(Player player, int id) {
		idToPlayer.put(id, player);
	}
	
	public void addTeamID(Team team, int id) {
		idToTeam.put(id, team);
	}
	
	public void addExplosionID(Explosion expl, int id) {
		idToExpl.put(id, expl);
	}
	
	public void addItemID(Item item, int id) {
		idToItem.put(id, item);
	}
	
	/**
	 * Returns the removed player, or null if the ID was not mapped.
	 */
	public Player removePlayer(int id) {
		return idToPlayer.remove(id);
	}
	
	public Explosion removeExplosion(int id) {
		return idToExpl.remove(id);
	}
	
	public Item removeItem(int id) {
		return idToItem.remove(id);
	}
}
