/*
 * A team of bots that coordinates where its members head. Each grid cell keeps at most one
 * claiming player and that player's distance. destmap keeps each player's last claim so it can be
 * released when the player picks another cell. isFree lets a player take a cell that is unclaimed,
 * already its own, or held by someone farther away. restart clears all claims and reallocates the
 * grids only when the model size has changed.
 */
package ch.lorraro.bm.ai;

import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.player.Player;
import ch.lorraro.bm.player.Team;

import java.util.ArrayList;
import java.util.HashMap;

public class BotTeam extends Team{
	
	private static final int NONE = -1;
	
	private Model model;
	private Player[][] dests;
	private int[][] dists;
	private HashMap<Player, Location> destmap;
	
	
	public BotTeam(Model model, int id){
		super(id);
		this.model = model;
		destmap = new HashMap<Player, Location>(8);
		restart();	// init
	}
	
	@Override
	public void restart(){
		// The grids are reused when the model size matches and are only cleared below.
		if(dests == null || dests.length != model.getW() || dests[0].length != model.getH()){
			dests = new Player[model.getW()][model.getH()];
			dists = new int[model.getW()][model.getH()];
		}
		
		destmap.clear();
		for(int i = 0; i < model.getW(); i++){	
			for(int j = 0; j < model.getH(); j++){
				dests[i][j] = null;
				dists[i][j] = NONE;
			}
		}
	}

	public Player[] getEnemies() {
		ArrayList<Player> enemies = new ArrayList<Player>();
		// Collects the living players of every other team into a new array on each call.
		for(final Team team : model.getTeams()){	// enemy teams
			if(team != this)
				for (Player plr : team.getPlayers()) {	// player of team
					if(plr.isAlive())
						enemies.add(plr);
				}
		}
		return enemies.toArray(new Player[enemies.size()]);
	}

	

	public boolean isFree(Player player, int x, int y, int d) {
		if(dests[x][y] == player)	return true;
		if(dests[x][y] == null)		return true;
		// A claimant at distance 5 yields to a request at distance 3, but not to one at 5.
		if(d < dists[x][y])			return true;
		return false;
	}
	
	public void setDestination(Player player, int x, int y, int d){
		Location loc = destmap.get(player);
		// The old cell is freed only if it differs and this player still holds it; a cell taken
		// over by a closer player is left alone.
		if(loc != null && (loc.x != x || loc.y != y) && dests[loc.x][loc.y] == player){
			freeLocation(loc.x, loc.y);
		}
		mapPlayerToDest(player, x, y, d);
	}
	
	private void freeLocation(int x, int y) {
		dests[x][y] = null;
		dists[x][y] = NONE;
	}

	private void mapPlayerToDest(Player player, int x, int y, int d){
		destmap.put(player, new Location(x, y));
		// Only a strictly shorter distance takes the cell; destmap records the player's choice
		// even when the claim fails.
		if(dists[x][y] == NONE || d < dists[x][y]){
			dists[x][y] = d;
			dests[x][y] = player;
		}
	}
	
	
	private static class Location{
		private int x, y;
		private Location(int x, int y){
			this.x = x;
			this.y = y;
		}
	}
}
