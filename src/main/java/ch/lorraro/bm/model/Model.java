package ch.lorraro.bm.model;

import ch.lorraro.bm.Bomberman;
import ch.lorraro.bm.items.Item;
import ch.lorraro.bm.items.ItemBomb;
import ch.lorraro.bm.items.ItemInvulnerable;
import ch.lorraro.bm.items.ItemRange;
import ch.lorraro.bm.items.ItemSpeed;
import ch.lorraro.bm.maps.AbstractMap;
import ch.lorraro.bm.maps.MapFactory;
import ch.lorraro.bm.player.Player;
import ch.lorraro.bm.player.Team;
import ch.lorraro.bm.tiles.Bomb;
import ch.lorraro.bm.tiles.Explosion;
import ch.lorraro.bm.tiles.Obstacle;
import ch.lorraro.bm.tiles.Tile;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.logging.Logger;

/**
 * The model class which holds all information about the current fase of the game.
 * The map, the teams, the players, the bombs, explosions, items, how long the level is already running,
 * if the game is already finished. All that stuff is held in the model and will be continuously updated
 * by the step method. The model also does the exploding part of the bombs.
 * 
 * The observing part is done totally "by hand".
 * 
 * @see ModelObserver
 */
public class Model 
{
	/**
	 * The internal logger.
	 */
	private final Logger logger = Logger.getLogger(getClass().getName());

	/** width of the map in tiles */
	private int w;
	/** height of the map in tiles */
	private int h;
	

	/** the abstract class for the map */
	private AbstractMap map;
	/** the matrix of all obstacles and bombs */
	private Obstacle[][] obstacles;

	/** list of all Observers */
	private List<ModelObserver> observers;

	/** list of all teams */
	private ArrayList<Team> teams;
	/** list of all players (in all teams, no need to go over the teams all the time) */
	private ArrayList<Player> players;
	/** list of all bombs (in all teams, no need to go over the teams all the time) */
	private ArrayList<Bomb> bombs;

	/** list of all explosions */
	private ArrayList<Explosion> explosions;
	/** list of all items on the map */
	private ArrayList<Item> items;
	
	/** time to restart after game is finished */
	private int timeToRestart;
	/** if game is finished */
	private boolean gameFinish;
	
	/** the time taken for one step */
	private long stepdt;
	
	/** the number of steps this model did. Cleared by reset() */
	private int stepCounter;

	/** total time since beginning the level */
	private int leveltime;
	/** the level time after which the level is finished in any case */
	private int maxLeveltime;	
	
	/** max count of players */
	private int maxPlayerCount;
	
	/** mute or not */
	private boolean mute = true;
	
	/**
	 * Constructor without knowing the size of the map yet.
	 */
	public Model() 
	{
		observers = new LinkedList<ModelObserver>();
		// The level limit is 180 * 1000 = 180000, in the same unit as the dt passed to step. With
		// millisecond steps that is three minutes.
		maxLeveltime = 180 * 1000;

		teams = new ArrayList<Team>();
		players = new ArrayList<Player>();
		bombs = new ArrayList<Bomb>();
		explosions = new ArrayList<Explosion>();
		items = new ArrayList<Item>();
		
		maxPlayerCount = 8;
		
		w = 0;
		h = 0;
	}
	
	/**
	 * Constructor with w width and h height of the map. The unit in w and h is a tile.
	 * So a width of 15 means, the map is as wide as 15 tiles.
	 * 
	 * @param w width of the map in tiles
	 * @param h height of the map in tiles
	 */
	public Model(int w, int h) 
	{
		this();
		this.w = w;
		this.h = h;
	}

	/**
	 * Resets everything.
	 */
	public void reset() 
	{
		// Unlike restart, this keeps the map, the level time and the finish state.
		stepCounter = 0;

		for (Bomb b : getBombs()) 
		{
			removeBomb(b);
		}

		for (Explosion e : getExplosions()) 
		{
			removeExplosion(e);
		}
		for (Item i : getItems()) 
		{
			removeItem(i);
		}

		for (Player p : getPlayers()) 
		{
			p.reset();
		}
	}

	/**
	 * Restarts everything.
	 */
	public void restart() 
	{
		gameFinish = false;
		leveltime = 0;
		bombs.clear();
		explosions.clear();
		items.clear();

		for (Team team : teams) 
		{
			team.restart();
		}

		// Teams restart first. setupMap then restarts and places every player, and only after that
		// are observers told.
		setupMap();
		for (ModelObserver l : observers) 
		{
			l.restarted();
		}
	}

	/**
	 * Generates a new map. Puts the players at their positions.
	 */
	public void setupMap() 
	{
		map = MapFactory.createMap(w, h);
		Obstacle[][] obstacles = map.createTiles();
		
		// Observers get createdmap here, before players are moved to their spawns.
		setObstacles(obstacles);
		
		for (Player player : players) 
		{
			preparePlayer(player);
		}
		
	}

	/**
	 * Sets a player on his starting position.
	 */
	private void preparePlayer(Player player) 
	{
		player.restart();

		// A player added before the first setupMap keeps its position until a map exists.
		if (map != null) 
		{
			Point pos = map.getNextSpawn();
			// Spawns are in tiles and XX/YY use 32 per tile, so spawn (2, 3) gives XX 64 and YY
			// 96.
			player.setXX(pos.x * 32); 
			player.setYY(pos.y * 32);
		}
	}

	/**
	 * One simulation step.
	 */
	public void step(long dt) 
	{
		stepCounter++;
		log("\nstep: "+stepCounter);
		
		// Bombs sit in the obstacle matrix, so stepTiles steps them before stepBomb turns exploded
		// ones into explosions in the same step. A new explosion is first stepped, and first hits
		// players, on the next step, but items it releases are already stepped and offered to
		// players in stepItems.
		long t0 = System.nanoTime();
		stepTiles(dt);
		log("stepTiles: "+(System.nanoTime() -t0 )/1000000+" ms");
		
		t0 = System.nanoTime();
		stepExplosions(dt);
		log("stepExplasions: "+(System.nanoTime() -t0 )/1000000+" ms");

		t0 = System.nanoTime();
		stepBomb(dt);
		log("stepBomb: "+(System.nanoTime() -t0 )/1000000+" ms");

		t0 = System.nanoTime();
		stepItems(dt);
		log("stepItems: "+(System.nanoTime() -t0 )/1000000+" ms");

		t0 = System.nanoTime();
		stepPlayer(dt);
		log("stepPlayer: "+(System.nanoTime() -t0 )/1000000+" ms");
		
		t0 = System.nanoTime();
		stepFinish(dt);
		log("stepFinish: "+(System.nanoTime() -t0 )/1000000+" ms");
	}
	
	/**
	 * Steps all obstacles on the map.
	 */
	private void stepTiles(long dt) 
	{
		for (Tile[] ts : obstacles) 
		{
			for (Tile t : ts) 
			{
				if (t != null) 
				{
					t.step(dt);
				}
			}
		}
	}

	/**
	 * Does the player steps and who hits a wall.
	 */
	private void stepPlayer(long dt) 
	{
		// Per-player step time in ms for the log. Dead players stay 0.
		long[] dts = new long[players.size()];
		for (int i = 0; i < players.size(); i++)
		{
			Player p = players.get(i);
			if (p.isAlive()) {
				
				int pxo = p.getX();
				int pyo = p.getY();

				long t0 = System.nanoTime();
				p.step(dt);
				dts[i] = ((System.nanoTime() - t0) / 1000000);

				int pxn = p.getX();
				int pyn = p.getY();
				
				int pxxn = p.getXX();
				int pyyn = p.getYY();

				float pvx = p.getVx();
				float pvy = p.getVy();

				try
				{
					// Collision is checked only on an axis whose tile coordinate changed.
					// Otherwise XX is only kept at or above -16.
					if (pxo != pxn) 
					{
						if (pvx > 0) 
						{
							// Moving right, the column reached by the right edge is (pxxn+31)/32,
							// and the border starts at (w-1)*32. Only row pyn is tested.
							if ((w-1)*32 <= pxxn || obstacles[(pxxn+31)/32][pyn] != null) 
							{
								p.setXX((pxxn+31)/32*32-16);
							}
						} 
						else 
						{
							// pxxn < 0 is tested first, so a negative index never reaches the
							// matrix.
							if (pxxn < 0 || obstacles[pxxn/32][pyn] != null) 
							{
								p.setXX((pxxn /32)*32+17);
							}
						}
					} 
					else 
					{
						if (pxxn < -16) 
						{
							p.setXX(-16);
						}
					}
					
					if (pyo != pyn) 
					{
						if (pvy > 0) 
						{
							// Same rules vertically, testing only column pxn.
							if ((h-1)*32 <= pyyn || obstacles[pxn][(pyyn+31) / 32] != null) 
							{
								p.setYY((pyyn+31)/32*32-16);
							}
						} 
						else 
						{
							if (pyyn < 0 || obstacles[pxn][pyyn / 32] != null) 
							{
								p.setYY((pyyn /32)*32+17);
							}
						}
					} 
					else 
					{
						if (pyyn < -16) 
						{
							p.setYY(-16);
						}
					}
				} 
				catch (RuntimeException e) 
				{
					// An index outside the matrix is printed with the values behind it and
					// rethrown, so the step still fails.
					System.err.println("Unexpected values: "
							+ "pxn=" + pxn + ", pyn=" + pyn 
							+ ", pxxn=" + pxxn + ", pyyn=" + pyyn 
							+ ", pvx=" + pvx + ", pvy=" + pvy );
					throw e;
				}
			} 
			else 
			{
				// Dead players are still stepped so they can reach needsRespawn. They then restart
				// at the next spawn point.
				p.step(dt);
				
				if (p.needsRespawn()) 
				{
					preparePlayer(p);					
					p.setAlive(true);
				}
			}
		}
		
		log("Player dts: " + Arrays.toString(dts));
	}
	
	
	/**
	 * Replaces the exploded bombs by explosions.
	 */
	private void stepBomb(long dt) {
		// Iterates a copy from getBombs, so removeBomb inside the loop does not disturb the
		// iteration.
		for (Bomb b : getBombs()) 
		{
			if (b.isExploaded())
			{
				// removeBomb must come first. It clears the bomb's cell, and the range scan stops
				// at a non-null cell, so with the bomb still there every arm would be 0.
				removeBomb(b);
				addExplosion(b);
			}
		}
	}
	
	/**
	 * Does the Player interact with explosions.
	 */
	private void stepExplosions(long dt) 
	{
		for (Explosion e : getExplosions()) 
		{
			e.step(dt);
			
			// Explosions that are gone are removed and hit no one in this step.
			if (! e.isGone()) {
				for (Player p : players) 
				{
					e.interract(p);
				}
			}
			else 
			{
				removeExplosion(e);
			}
		}
	}
	
	/** Steps the items, lets the players interact with them and removes the dead ones. */
	private void stepItems(long dt) 
	{
		for (Item i : getItems()) 
		{
			i.step(dt);
			
			for (Player p : players) 
			{
				i.interract(p);
			}

			// Removal comes after interaction, so an item dying in this step still meets every
			// player once.
			if (! i.isAlive())
			{
				removeItem(i);
			}
		}
	}

	private void stepFinish(long dt) {
		if (gameFinish) 
		{
			timeToRestart -= dt;

			if (timeToRestart <= 0) 
			{
				restart();
			}
			
		} 
		else 
		{
			// Level time only runs while the game is not finished.
			leveltime += dt;
			
			if (isFinished()) 
			{
				initfinish();
			}
		}
	}

	private void initfinish() {
		gameFinish = true;
		timeToRestart = 3000;
	}

	/**
	 * Return if the game is finished.
	 * @return true if game finished
	 */
	private boolean isFinished() 
	{
		//if time finished
		if (leveltime >= maxLeveltime) 
		{
			return true;
		}
		
		//if no alive obstacles anymore
		for (Obstacle[] ts : obstacles) 
		{
			for (Obstacle t : ts) 
			{
				if (t != null && t.isAlive()) 
				{
					return false;
				}
			}
		}
		
		// An all-null matrix also counts as finished.
		return true;
	}

	/**
	 * Add a team to the model.
	 * @param team team to add
	 */
	public void addTeam(final Team team) 
	{
		teams.add(team);
		
		for (ModelObserver l : observers) 
		{
			l.addedTeam(team);
		}
	}

	
	/**
	 * Remove a team from the model.
	 * @param team team to remove.
	 */
	public void removeTeam(final Team team) 
	{
		teams.remove(team);
		
		for (ModelObserver l : observers) 
		{
			l.removedTeam(team);
		}
	}

	/**
	 * Add a player to the model.
	 * @param player player to add.
	 */
	public void addPlayer(final Player player) 
	{
		players.add(player);
		preparePlayer(player);
		
		for (ModelObserver l : observers) 
		{
			l.addedPlayer(player);
		}
	}
	
	/**
	 * Remove a player from the model and from his team. If the team has no
	 * player left, the team will be deleted too.
	 * 
	 * @param player player to remove
	 */
	public void removePlayer(final Player player)
	{
		if (player == null) {
			throw new NullPointerException();
		}
		
		players.remove(player);
		
		Team team = player.getTeam();
		
		if (team != null) 
		{
			team.remove(player);
			
			// removedTeam reaches observers before removedPlayer.
			if (team.getCount() == 0) 
			{
				removeTeam(team);
			}
		}
		
		for (ModelObserver l : observers) 
		{
			l.removedPlayer(player);
		}
	}
	
	/**
	 * Sets all obstacles at once. Useful for setting it at the beginning.
	 * 
	 * @param obstacles matrix with obstacles
	 */
	public void setObstacles(final Obstacle[][] obstacles) 
	{
		this.obstacles = obstacles;
		
		for (ModelObserver l : observers) 
		{
			l.createdmap(obstacles);
		}
	}
	
	/**
	 * Returns the matrix of obstacles.
	 * @return obstacles in a matrix
	 */
	public Obstacle[][] getObstacles() 
	{
		// The live matrix, indexed [x][y]. Writes go straight into the model.
		return obstacles;
	}
	
	public Team[] getTeams() 
	{
		return teams.toArray(new Team[teams.size()]);
	}
	
	public Player[] getPlayers() 
	{
		return players.toArray(new Player[players.size()]);
	}
	
	public void setW(final int w) 
	{
		this.w = w;
	}
	
	public int getW() 
	{
		return w;
	}
	
	public void setH(final int h) 
	{
		this.h = h;
	}
	
	public int getH() 
	{
		return h;
	}

	public void addBomb(final Bomb bomb) 
	{
		// Overwrites whatever holds that cell. The bomb then blocks movement and explosion spread.
		obstacles[bomb.getX()][bomb.getY()] = bomb;
		
		bombs.add(bomb);
		
		for (ModelObserver l : observers) 
		{
			l.addedBomb(bomb);
		}
	}

	public void removeBomb(final Bomb bomb) {
		bombs.remove(bomb);
		obstacles[bomb.getX()][bomb.getY()] = null;
		
		for (ModelObserver l : observers) {
			l.removedBomb(bomb);
		}
	}

	public Bomb[] getBombs() {
		return bombs.toArray(new Bomb[bombs.size()]);
	}

	public boolean hasBomb(final int x, final int y) 
	{
		// True only if the cell holds an object from the bomb list. An empty cell or another
		// obstacle gives false.
		return bombs.contains(obstacles[x][y]);
	}

	private void addExplosion(final Bomb bomb) 
	{
		// Each arm grows while its current cell is empty, so it ends on the first obstacle, which
		// is then inside the blast. Example: range 3 with a wall at emx+2 gives rgt = 2. An arm
		// also stops on reaching column 0 or w-1, or row 0 or h-1, without testing that cell.
		int emx = bomb.getX();
		int emy = bomb.getY();

		// Determine Range
		int top = 0;
		int btm = 0;
		int lft = 0;
		int rgt = 0;
				
		while (emx - lft > 0 && obstacles[emx - lft][emy] == null && lft < bomb.getRange()) lft++;
		while (emy - top > 0 && obstacles[emx][emy - top] == null && top < bomb.getRange()) top++;
		while (emx + rgt < w - 1 && obstacles[emx + rgt][emy] == null && rgt < bomb.getRange()) rgt++;
		while (emy + btm < h - 1 && obstacles[emx][emy + btm] == null && btm < bomb.getRange()) btm++;

		// Add explosion
		Explosion exl = new Explosion(bomb, top, btm, lft, rgt);
		addExplosion(exl);

		// Remove items
		for (Item it : getItems()) 
		{
			// Items already in the blast go before obstacles drop new ones, so dropped items
			// survive this explosion.
			if (exl.isAffected(it.getX(), it.getY())) 
			{
				removeItem(it);
			}
		}			

		// Removing destructable obstacles
		for (int i = 1; i <= exl.getTop(); i++)
		{
			// Only destructable obstacles go, and each removed cell may drop an item.
			if (obstacles[emx][emy - i] != null && obstacles[emx][emy - i].isDestructable()) 
			{
				removeObstacle(emx, emy - i);
				releaseItem(emx, emy - i);
			}
		}

		for (int i = 1; i <= exl.getLft(); i++)
		{
			if (obstacles[emx - i][emy] != null && obstacles[emx - i][emy].isDestructable()) 
			{
				removeObstacle(emx - i, emy);
				releaseItem(emx - i, emy);
			}
		}

		for (int i = 1; i <= exl.getBtm(); i++)
		{
			if (obstacles[emx][emy + i] != null && obstacles[emx][emy + i].isDestructable()) 
			{
				removeObstacle(emx, emy + i);
				releaseItem(emx, emy + i);
			}
		}

		for (int i = 1; i <= exl.getRgt(); i++)
		{
			if (obstacles[emx + i][emy] != null && obstacles[emx + i][emy].isDestructable()) 
			{
				removeObstacle(emx + i, emy);
				releaseItem(emx + i, emy);
			}
		}

		// Next bombs
		for (Bomb b : bombs) 
		{
			// Bombs in the blast are only marked. stepBomb replaces them once they report
			// exploded.
			if (exl.isAffected(b.getX(), b.getY())) 
			{
				b.setBeforeExplosion();
			}
		}		
	}

	/**
	 * Remove an obstacle from the matrix of obstacles.
	 * 
	 * @param x the x coordinate in tiles
	 * @param y the y coordinate in tiles
	 */
	public void removeObstacle(final int x, final int y) 
	{
		Obstacle obstacle = obstacles[x][y];
		
		if (obstacle != null) 
		{
			obstacles[x][y] = null;

			for (ModelObserver l : observers) 
			{
				l.removedObstacle(obstacle);
			}
		}
	}

	/**
	 * Add an obstacle to the matrix of obstacles.
	 * @param obs obstacle to add
	 * @param x the x coordinate in tiles
	 * @param y the y coordinate in tiles
	 */
	public void addObstacle(final Obstacle obs, final int x, final int y) 
	{
		obstacles[x][y] = obs;
		
		for (ModelObserver l : observers) 
		{
			l.addedObstacle(obs);
		}
	}

	public void addExplosion(final Explosion expl) 
	{
		explosions.add(expl);
		
		for (ModelObserver l : observers) 
		{
			l.addedExplosion(expl);
		}
	}
	
	public void removeExplosion(final Explosion expl) 
	{
		explosions.remove(expl);
		
		for (ModelObserver l : observers) 
		{
			l.removedExplosion(expl);
		}
	}

	/**
	 * Release an item with a random probability.
	 * @param x the x coordinate in tiles
	 * @param y the y coordinate in tiles
	 */
	private void releaseItem(final int x, final int y) 
	{
		// The weights act as cumulative thresholds checked in order, so they must rise from BOMB
		// to INVULNERABLE. An r above the last one drops no item.
		double r = new Random().nextFloat();
		
		if (r <= Item.Type.BOMB.weight) 
		{
			addItem(new ItemBomb(x, y));
		} 
		else if (r <= Item.Type.RANGE.weight) 
		{
			addItem(new ItemRange(x, y));
		} 		
		else if (r <= Item.Type.SPEED.weight) 
		{
			addItem(new ItemSpeed(x, y));
		} 
		else if (r <= Item.Type.INVULNERABLE.weight) 
		{
			addItem(new ItemInvulnerable(x, y));
		}
	}

	public void addItem(final Item item) 
	{
		if (item == null) 
		{
			throw new NullPointerException();
		}
		
		items.add(item);
		
		for (ModelObserver l : observers) 
		{
			l.addedItem(item);
		}
	}
	
	public void removeItem(final Item item) 
	{
		if (item == null) 
		{
			throw new NullPointerException();
		}
		
		items.remove(item);
		
		for (ModelObserver l : observers) 
		{
			l.removedItem(item);
		}
	}

	public void setGameFinish(final boolean b) 
	{
		gameFinish = b;
	}
	
	public boolean isGameFinish() 
	{
		return gameFinish;
	}

	public void setTimeToRestart(final int ttr) 
	{
		timeToRestart = ttr;
	}
	
	public int getTimeToRestart() 
	{
		return timeToRestart;
	}
	
	public Explosion[] getExplosions() 
	{
		return explosions.toArray(new Explosion[explosions.size()]);
	}
	
	public Item[] getItems() 
	{
		return items.toArray(new Item[items.size()]);
	}
	
	public int getStepCount() 
	{
		return stepCounter;
	}
	
	public int getMaxPlayerCount() 
	{
		return maxPlayerCount;
	}

	public void setStepdt(final long dt) 
	{
		stepdt = dt;
	}
	
	public long getStepdt() 
	{
		return stepdt;
	}

	public void setMute(final boolean b) 
	{
		mute = b;
	}

	public boolean isMute() 
	{
		return mute;
	}

	public void clearBombs() 
	{
		for (Bomb bomb : getBombs()) 
		{
			removeBomb(bomb);
		}
	}

	public void clearExplosions() 
	{
		for (Explosion expl : getExplosions()) 
		{
			removeExplosion(expl);
		}
	}
	
	public void clearItems() 
	{
		for (Item item : getItems()) 
		{
			removeItem(item);
		}
	}

	public void addModelObserver(final ModelObserver l) 
	{
		observers.add(l);
	}
	
	public void removeModelObserver(final ModelObserver l) 
	{
		observers.remove(l);
	}
	
	public void log(final String msg) 
	{
		if (Bomberman.LOGGING) 
		{
			logger.info(msg + "\n");
		}
	}
}
