/*
 * A computer player that also serves as the Mover for the slick A* path finder. On each move it
 * rebuilds accessMap through the strategy's evalAccess, lets the strategy decide, then runs
 * Player.move. isBlocked reads accessMap, so path searches follow the latest access map. Escape
 * checks step recursively through accessible neighbours against bomb timers. Trap checks combine
 * the obstacle layout around dead-end aisles with enemy distances. The strategy must be set before
 * restart, and restart must run before move, since it creates the path finder and both maps.
 */
package ch.lorraro.bm.ai;

import ch.lorraro.bm.Bomberman;
import ch.lorraro.bm.ai.strategy.Strategy;
import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.player.Player;
import ch.lorraro.bm.player.Team;
import ch.lorraro.bm.tiles.Bomb;
import ch.lorraro.bm.tiles.Tile;

import java.awt.Point;
import java.util.Arrays;
import java.util.logging.Logger;

import org.newdawn.slick.util.pathfinding.AStarPathFinder;
import org.newdawn.slick.util.pathfinding.DefaultMover;
import org.newdawn.slick.util.pathfinding.heuristics.ManhattanHeuristic;
import org.newdawn.slick.util.pathfinding.Mover;
import org.newdawn.slick.util.pathfinding.Path;
import org.newdawn.slick.util.pathfinding.PathFinder;
import org.newdawn.slick.util.pathfinding.TileMap;

public class Bot extends Player implements Mover{

	private Logger logger;
	private Model model;
	private BotTeam team;
	private Strategy strategy;
	/**
	 * Indexed [x][y]; true marks a cell the strategy judged reachable for this bot.
	 */
	private boolean[][] accessMap;
	/**
	 * Scratch grid reused for each access map built for another player in getWalkingDistanceTo.
	 */
	private boolean[][] tempMap;
	private PathFinder pathFinder;
	private Level level;
	
	public Bot(Model model, String name, int id){
		super(model, id);
		setName(name);
		this.model = model;
		this.logger = Logger.getLogger(name);
	}

	public Level getLevel(){
		return level;
	}
	
	public void setLevel(Level level) {
		this.level = level;
	}
	
	public void setStrategy(Strategy strategy){
		this.strategy = strategy;
	}

	@Override
	public void setTeam(Team team) {
		// null is accepted and clears both the BotTeam and the Player's team.
		if(team != null && !(team instanceof BotTeam))
			throw new IllegalArgumentException("Bot must have a BotTeam as Team");
		setBotTeam((BotTeam)team);
	}
	
	public void setBotTeam(BotTeam team) {
		this.team = team;
		super.setTeam(team);
	}

	@Override
	public BotTeam getTeam() {
		return team;
	}

	@Override
	public boolean isHuman() {
		return false;
	}

	@Override
	public void restart() {
		super.restart();
		// New on every restart so it sees the current model; searches are limited to distance 100,
		// without diagonal moves.
		pathFinder = new AStarPathFinder(new TileMap(model), 100, false, new ManhattanHeuristic(0));
		strategy.restart();
		// Both grids are reallocated at the model's current width and height.
		accessMap = new boolean[model.getW()][model.getH()];
		tempMap = new boolean[model.getW()][model.getH()];
	}
	
	@Override
	public void move(long dt){
		long t0 = System.nanoTime();
		
		log("\nstep " + model.getStepCount() + ": " + this);
		// Built before strategy.step so the strategy and A* see this tick's access map.
		createAccessMap();
		strategy.step(dt);
		super.move(dt);
		
		long botdt = System.nanoTime() - t0;
		log("After step: " + this);
		log("Time elapsed: " + botdt/(long)1e6 + " ms");
	}
	
	@Override
	public boolean placeBomb(){
		log("place bomb at " + getX() + " " + getY());		
		return super.placeBomb();
	}
	
	/** Debug */
	@Override
	public void kill(){  
		super.kill();

		log("accessMap");
		for (int i = 0; i < model.getH(); i++) {
			log(Arrays.toString(accessMap[i]));
		}
		log("== KILLED at " + getX() + " " + getY() + ", blocked: " + isBlocked(getX(), getY()));
	}
	
	public int getWalkingDistanceTo(int x, int y){
		if(x == getX() && y == getY())
			return 0;
		// A path's length includes the start node, so subtracting 1 gives the steps; a path to a
		// neighbour has 2 nodes, which gives 1.
		return pathFinder.findPath(this, getX(), getY(), x, y).getLength()-1;
	}
	
	private int getWalkingDistanceTo(Player p, int x, int y){
		if(x == p.getX() && y == p.getY())
			return 0;
		
		try{
			createAccessMap(p, tempMap);
			
			// A target missing from the other player's access map is reported as unreachable
			// without running A*.
			if(tempMap[x][y] == false)
				return Integer.MAX_VALUE;
			
			return pathFinder.findPath(new DefaultMover(tempMap), p.getX(), p.getY(), x, y).getLength()-1;
		} catch (RuntimeException e) {
			System.err.println("Exception in getWalktingDistanceTo(" + p + " " + x + " " + y);
			e.printStackTrace();
			return Integer.MAX_VALUE;
		}
	}

	private int getManhattenDistanceTo(int sx, int sy, int dx, int dy){
		return Math.abs(sx - dx) + Math.abs(sy - dy);
	}
	
	public void moveTo(int x, int y) {
		moveTo(new Point(x, y));
	}
	
	public void moveTo(Point next) {
		strategy.moveTo(next);
	}

	public Path findPathTo(int nextx, int nexty){
		return pathFinder.findPath(this, getX(), getY(), nextx, nexty);
	}
	
	
	@Override
	public boolean isBlocked(final int x, final int y) {
		// The Mover test is the inverse of accessMap: a false cell is blocked.
		return !accessMap[x][y];
	}


	public boolean isInDanger(int x, int y) {
		return strategy.isInDanger(x, y);
	}
	
	private void createAccessMap() {
		createAccessMap(this, accessMap);
	}
	
	public boolean[][] createAccessMap(Player p, boolean[][] target) {
		// Checks this bot's life, not p's, so the call fails whenever this bot is dead, whoever p
		// is.
		if(!isAlive()) 
			throw new RuntimeException("i'm dead and have no acces");
		
    	// Clears the whole target first so no cell keeps true from an earlier call unless
    	// evalAccess marks it again.
    	for (int i = 0; i < model.getW(); i++) {
    		for (int j = 0; j < model.getH(); j++) {
    			target[i][j] = false;
    		}
    	}

		strategy.evalAccess(p, target, p.getX(), p.getY());
		return target;
	}

	public boolean isEscapableWithBomb(int x, int y){
		// Tests a hypothetical bomb with this bot's range at (x, y); it is not added to the model.
		Bomb bomb = new Bomb(x, y, getRange());
		return isEscapable(x, y, 0, bomb);
	}
	
	public boolean isEscapableNoBomb(int x, int y){
		return isEscapable(x, y, 0, null);
	}
	
	/**
	 * A cell is escapable if it is safe now, or if the soonest relevant explosion comes later than
	 * future and some accessible in-bounds neighbour is escapable with future raised by 1000 per
	 * step; the growing future bounds the recursion.
	 */
	private boolean isEscapable(int x, int y, int future, final Bomb bomb){
		if(isSafe(x, y, future, bomb))
			return true;
		
		// With a hypothetical bomb, its time is the starting bound even when it does not hit (x,
		// y); for example, with a 2500 bound, paths survive at 1000 and 2000 but fail at 3000.
		if(getLeastTime(x, y, bomb) > future){
			int add = 1000;
			if(x > 0 && accessMap[x-1][y] && isEscapable(x-1, y, future + add, bomb)){			return true;
			}else if(y > 0 && accessMap[x][y-1] && isEscapable(x, y-1, future + add, bomb)){	return true;
			}else if(x < model.getW()-1	&& accessMap[x+1][y] && isEscapable(x+1, y, future + add, bomb)){	return true;
			}else if(y < model.getH()-1	&& accessMap[x][y+1] && isEscapable(x, y+1, future + add, bomb)){	return true;
			}else
				return false;
		}else
			return false;
	}
	
	private boolean isSafe(int x, int y, int future, Bomb bomb){
		// Checks only whether any bomb reaches the cell, not when it explodes.
		if(bomb != null && bomb.isAffected(x, y))
			return false;
		
		for(Bomb b : model.getBombs()){
			if(b.isAffected(x, y))
				return false;
		}
		return true;
	}

	public int getLeastTime(int x, int y, Bomb bomb) {
		long ret;
		if(bomb != null)	ret =  bomb.getTime();
		else 				ret = Long.MAX_VALUE;
		
		for(Bomb b : model.getBombs()){
			// Only bombs that reach (x, y) can lower the bound below the starting value.
			if(b.getTime() < ret && b.isAffected(x, y))
				ret = b.getTime();
		}
		return (int)ret;
	}
	
	public boolean isExitable(int x, int y){
		// Edge cells test only their in-bounds neighbours, so indexes never leave the grid.
		if(x > 0 && accessMap[x-1][y] || 
		   y > 0 && accessMap[x][y-1] || 
		   x < model.getW()-1 && accessMap[x+1][y] || 
		   y < model.getH()-1 && accessMap[x][y+1])
		   
			return true;
		else
			return false;
	}

	public boolean mightMeanPlayerBeSettinUpATrap(int x, int y){
		int aislepos = computeAislePos(x, y);
		
		for(Player player : team.getEnemies()){
			int manhdist = getManhattenDistanceTo(player.getX(), player.getY(), x, y);
			
			// With aislepos -1 (not a dead end) the limit is -5, so no enemy matches; at aisle
			// position 1 the limit is 1, at 2 it is 4.
			if(manhdist <= 1 + 3 * (aislepos-1)){
				// The cheap Manhattan test runs first, because walking distance is never shorter,
				// so A* runs only for enemies that might still pass.
				int walkdist = getWalkingDistanceTo(player, x, y);
				if(walkdist <= 1 + 3 * (aislepos-1))
					return true;
			}
		}
		return false;
	}
	
	private int computeAislePos(int x, int y){
		int west = computeAislePos(x-1, y, -1, 0);
		int east = computeAislePos(x+1, y, 1, 0);
		int north = computeAislePos(x, y-1, 0, -1);
		int south = computeAislePos(x, y+1, 0, 1);
		
		int open = (west == -1 ? 0 : 1)
				 + (east == -1 ? 0 : 1)
				 + (north == -1 ? 0 : 1)
				 + (south == -1 ? 0 : 1);
		
		log("compute aisle at " + x + ", " + y + ": open=" + open);
		
		int ret;
		// Exactly one open direction means (x, y) is a dead end, and that direction's count gives
		// its position in the aisle.
		if(open == 1){					// aisle!
			int max = Math.max(Math.max(west, east), Math.max(north, south));
			
			log(x + ", " + y + " in aisle has pos: " + max);
			
			if(max == -1)	ret = 0;
			else				ret = max;
		}else{							// not a aisle
			ret = -1;
		}
		return ret;
	}
	
	/**
	 * Walks from (x, y) in direction (dx, dy), looking only at obstacle tiles. It returns -1 off
	 * the map, on an obstacle, or on a cell with at most one open neighbour. For example, from a
	 * dead end at (1,1) going east, with a straight corridor at (2,1) and a junction at (3,1),
	 * (3,1) returns 1 and (2,1) returns 2.
	 */
	private int computeAislePos(int x, int y, int dx, int dy){
		Tile[][] tiles = model.getObstacles();
		
		if(x < 0 || x >= model.getW() || y < 0 || y >= model.getH())
			return -1;				// out of map/ dont count
		
		if( tiles[x][y] != null)	return -1;	// pos == block/ not a aisle
		
		boolean lf = x > 0 && tiles[x-1][y] == null; 			// left
		boolean up = y > 0 && tiles[x][y-1] == null; 			// top
		boolean rg = x < model.getW()-1	&& tiles[x+1][y] == null; 	// right
		boolean dw = y < model.getH()-1 && tiles[x][y+1] == null; 	// bottom
		
		// Counts the cell the walk came from too, so a straight corridor cell has exactly 2.
		int open = (lf ? 1 : 0) + (up ? 1 : 0) + (rg ? 1 : 0) + (dw ? 1 : 0);
		
		if(open <= 1)			// no aisle
			return -1;
		
		// Only a straight corridor continues the walk; a -1 further on makes the whole direction
		// -1.
		if(open == 2 && (lf && rg || up && dw)){	// aisle! compute next
			int ret = computeAislePos(x + dx, y + dy, dx, dy);
			if(ret == -1)	return -1;
			else				return ret +1;
		}else{							// first position of aisle
			// A corner or junction ends the aisle and counts as its first position.
			return 1;
		}
	}

	public boolean[][] getAccessMap() {
		return accessMap;
	}
	
	public void log(String msg) {
		// Gated on every call, so logging stops once enableDebug clears LOGGING.
		if(Bomberman.LOGGING)
			logger.info(msg + "\n");
	}
}
