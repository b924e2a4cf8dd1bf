/*
 * Drives one bot per step: after a random start delay it flees when its tile is threatened,
 * otherwise hands the step to the first feasible tactic its level allows, then halts the bot if
 * its next position lies under an explosion. moveTo turns the first step of a found path into one
 * directional command, and isInDanger and evalAccess supply the danger test and reachable-tile
 * map. restart draws a fresh delay and resets all four tactics.
 */
package ch.lorraro.bm.ai.strategy;

import ch.lorraro.bm.Bomberman;
import ch.lorraro.bm.ai.Bot;
import ch.lorraro.bm.ai.Level;
import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.player.Player;
import ch.lorraro.bm.tiles.Bomb;
import ch.lorraro.bm.tiles.Explosion;
import ch.lorraro.bm.tiles.Tile;

import java.awt.Point;
import java.util.Random;

import org.newdawn.slick.util.pathfinding.Path;

/**
 * This strategy takes care of the default behaviour of the bot. This includes
 * basic logic for the defensive behaviour, plausibility checks and the selection
 * of other tactics.
 *
 */
public class BasicStrategy implements Strategy {
	/**
	 * Upper bound for the random start delay, scaled down for higher bot levels in restart.
	 */
	public static int maxwait = 2000;

	private int initwait; //time to wait for the initialisation

	private Model model;
	private Bot bot;

	private Tactic quicktrap, hunting, collector, bombset;

	public BasicStrategy(Model model, Bot bot) {
		this.model = model;
		this.bot = bot;

		quicktrap = new QuickTrapTactic(model, bot);
		hunting = new HuntungTactic(model, bot);
		collector = new CollectorTactic(model, bot);
		bombset = new BombSetTactic(model, bot);
	}

	@Override
	public void step(long dt) {
		if(!bot.isAlive())
			return;

		int level = bot.getLevel().getValue();
		
		// The delay counts down by dt on every call and the bot stays idle until it reaches zero
		// or below.
		if((initwait -= dt) > 0) { //initialisation in progress...
			log("still neet to initwait: "+initwait+" ms");
			return;
		}

		if(bot.isInDanger(bot.getX(), bot.getY())) {
			log("I'm in danger at "+bot.getX()+" "+bot.getY());
			moveDefensive();

		}else if(level >= 2 && quicktrap.isFeasable()) {
			quicktrap.step(dt);

		}else if(level >= 3 && hunting.isFeasable()) {
			hunting.step(dt);

		}else if(level >= 1 && collector.isFeasable()) {
			collector.step(dt);

		}else if(level >= 0 && bombset.isFeasable()) {
			bombset.step(dt);

		}else {
			//just do nothing/look stupid and wait until something
			//happens...
			log("no tactic to follow");
			moveDefensive();
		}
		
		// Runs after every branch, so it can override any movement command chosen above.
		checkPlausibility(dt);
	}
	
	//checks if the moving command caused the player to walk under an explosion
	private void checkPlausibility(long dt) {
		int nextxx = (int)Math.floor(bot.getNextXX(dt));
		int nextyy = (int)Math.floor(bot.getNextYY(dt));
		// Adding 15 before dividing by the 32-pixel tile size rounds to the nearest tile: pixel 16
		// gives 31/32 = 0, pixel 17 gives 32/32 = 1.
		int nextx = (nextxx+15)/32;
		int nexty = (nextyy+15)/32;
		
		Explosion[] ee = model.getExplosions();
		for(Explosion exl : ee) {
			if(exl.isAffected(nextx, nexty)) {
				log("checkPlausibility cuased emergency halt: target under explosion");
				bot.halt();
			}
		}
	}

	@Override
	public void restart() {
		int level = bot.getLevel().getValue();

		int maxlevel = Level.MAXLEVEL;
		
		// Higher levels wait less: at level equal to maxlevel the bound is maxwait/maxlevel+1, at
		// level 0 it is maxwait*(maxlevel+1)/maxlevel+1, with integer division.
		initwait = new Random().nextInt(
			maxwait * (maxlevel-level+1)/maxlevel+1);

		quicktrap.restart();
		hunting.restart();
		collector.restart();
		bombset.restart();
	}

	//move to the next tile in the path to target [x,y]
	@Override
	public void moveTo(Point next) {
		int x = bot.getX(), y = bot.getY();
		
		if(next == null || (x == next.x && y == next.y)) {
			log("already at target, halt");
			bot.halt();
			return;
		}
		
		Path path = bot.findPathTo(next.x, next.y);
		try {
			// Index 0 is the current tile, so index 1 is the next step; a null or too-short path
			// throws here and is logged, halted and rethrown below.
			int nx = path.getX(1), ny = path.getY(1);
			
			boolean exitable = bot.isExitable(nx, ny);
			// Refuses to step onto a tile hit within 300 by a bomb only when it is not exitable
			// and has less time left than the current tile.
			if(!exitable && isInUltimateDanger(nx,ny) 
					&& bot.getLeastTime(nx, ny, null) < bot.getLeastTime(x, y, null)) {
				log("Stop because target in ultimate danger! exitable="+exitable);
				bot.halt();
				return;
			}
			
			//debug code
			log("move to target "+nx+" "+ny+", blocked: "+bot.isBlocked(nx, ny));
			
			if(nx == x && ny == y-1) {
				bot.moveUp();
			}else if(nx == x && ny == y+1) {
				bot.moveDown();
			}else if(nx == x-1 && ny == y) {
				bot.moveLeft();
			}else if(nx == x+1 && ny == y) {
				bot.moveRight();
			}else {
				System.err.println("invalid path to "+nx+","+ny);
				bot.halt();
			}
		}catch(RuntimeException e) {
			System.err.println("moveTo "+next+" returned path "+path);
			System.err.println("bot info: x="+bot.getX()+", y="+bot.getY()+", id="+bot.getID());
			bot.halt();
			throw e;
		}
	}
	
	private boolean isInUltimateDanger(int x, int y) {
		for(Bomb b : model.getBombs()) {
			if(b.isAffected(x, y) && b.getTime() <= 300)
				return true;
		}
		return false;
	}

	@Override
	public boolean isInDanger(int x, int y) {
		for(Bomb b : model.getBombs()) {
			if(b.isAffected(x,y) && b.getTime() <= 800)
				return true;
		}
		return false;
	}

	@Override
	public void evalAccess(Player p, boolean[][] map, int x, int y) {
		Tile[][] tiles = model.getObstacles();
		if((tiles[x][y] == null && map[x][y] == false) ||
				(x == p.getX() && y == p.getY())) {
			boolean free = true;
			for(Bomb b : model.getBombs()) {
				free &= (!b.isAffected(x,y) || b.getTime() > 500) &&
						(b.getX() != x || b.getY() != y);
			}

			for(Explosion e : model.getExplosions())
				free &= !e.isAffected(x,y);

			map[x][y] = free;
			if(!free && (x != p.getX() || y != p.getY()))
				return;
			if(x > 0)
				evalAccess(p, map, x-1, y);
			if(y > 0)
				evalAccess(p, map, x, y-1);
			if(x < model.getW()-1)
				evalAccess(p, map, x+1, y);
			if(y < model.getH()-1)
				evalAccess(p, map, x, y+1);
		}
	}

	private void moveDefensive() {
		Point next = null;
		boolean[][] accessMap = bot.getAccessMap();
		double[][] dangerMap = new double[model.getW()][model.getH()];
		for(Bomb b : model.getBombs()) {
			dangerMap[b.getX()][b.getY()] =
					Math.max(dangerMap[b.getX()][b.getY()],
						1d/b.getTime());

			// Danger per tile is the largest value over bombs: the bomb tile and arm tiles out to
			// range get base+1/time, e.g. 204.0025 for another player's bomb with time 400, and
			// arms are not stopped by walls.
			double base = b.getPlayer() == bot? 527 : 204;

			for(int i=0; i<=b.getRange(); ++i) {
				if(b.getX()-i >= 0)
					dangerMap[b.getX()-i][b.getY()] =
							Math.max(dangerMap[b.getX()-i][b.getY()], base+1d/b.getTime());
				if(b.getY()-i >= 0)
					dangerMap[b.getX()][b.getY()-i] =
							Math.max(dangerMap[b.getX()][b.getY()-i], base+1d/b.getTime());
				if(b.getX()+i < model.getW())
					dangerMap[b.getX()+i][b.getY()] =
							Math.max(dangerMap[b.getX()+i][b.getY()], base+1d/b.getTime());
				if(b.getY()+i < model.getH())
					dangerMap[b.getX()][b.getY()+i] =
							Math.max(dangerMap[b.getX()][b.getY()+i], base+1d/b.getTime());
			}
		}
		for(Player p : model.getPlayers()) {
			if(p != bot && p.isAlive()) {
				double m;
				if(bot.getTeam().isTeammate(p)) m = 3;
				else m = 13;

				// At i = 0 all four branches hit the player's own tile, so an enemy tile gains
				// 4*14 = 56 and each neighbour 13.5.
				for(int i=0; i<2; ++i) {
					if(p.getX()-i >= 0)
						dangerMap[p.getX()-i][p.getY()] += m+1d/(i+1);
					if(p.getY()-i >= 0)
						dangerMap[p.getX()][p.getY()-i] += m+1d/(i+1);
					if(p.getX()+i < model.getW())
						dangerMap[p.getX()+i][p.getY()] += m+1d/(i+1);
					if(p.getY()+i < model.getH())
						dangerMap[p.getX()][p.getY()+i] += m+1d/(i+1);
				}
			}
		}

		for(int i=0; i<model.getW(); ++i) {
			for(int j=0; j<model.getH(); ++j) {
				dangerMap[i][j] += (
						Math.abs(bot.getX()-i)+Math.abs(bot.getY()-j)
					)/100d; //try to stay close instead of going to some wall
			}
		}

		// Picks the accessible tile with the lowest score; next stays null when no tile is
		// accessible.
		double min = Double.MAX_VALUE;
		for(int i=0; i<model.getW(); ++i) {
			for(int j=0; j<model.getH(); ++j) {
				if(accessMap[i][j]) {
					if(dangerMap[i][j] < min) {
						min = dangerMap[i][j];
						next = new Point(i,j);
					}
				}else {
					dangerMap[i][j] = -1;
				}
			}
		}

		log("defensive move to "+next+" with danger "+min);

		bot.moveTo(next);
	}

	protected void log(String msg) {
		if(Bomberman.STRAT_LOG)
			bot.log(msg);
	}

}
