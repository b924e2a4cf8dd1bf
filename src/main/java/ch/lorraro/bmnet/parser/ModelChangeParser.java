/*
 * Records what changed in a Model between calls and writes those changes as a compact delta into a
 * SmartBuffer. A ModelObserver registered in the constructor appends each added or removed team,
 * player, obstacle, bomb, explosion and item to a list for its kind. Each added player also gets
 * an Observer that collects its PlayerEvents in a list keyed by player ID. parse writes the
 * sections in a fixed order, each starting with a count, and then calls clear so the next parse
 * covers only later changes. Explosion and item IDs come from the ModelParserIDMapper it is given,
 * so they agree with any other writer holding the same mapper.
 */
package ch.lorraro.bmnet.parser;

import ch.lorraro.bm.items.Item;
import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.model.ModelObserver;
import ch.lorraro.bm.player.Player;
import ch.lorraro.bm.player.PlayerEvent;
import ch.lorraro.bm.player.Team;
import ch.lorraro.bm.tiles.Bomb;
import ch.lorraro.bm.tiles.Explosion;
import ch.lorraro.bm.tiles.Obstacle;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Generate the model with changes from last call
 */
public class ModelChangeParser {
	/**
	 * Read during parse for the current player list and the finish status, and observed from the
	 * constructor on.
	 */
	private Model model;
	/**
	 * Gives the same ID to the same explosion or item on every call, so an add and a later remove
	 * refer to one ID.
	 */
	private ModelParserIDMapper idmap;
	
	// Listener
	private Observer playerObserver;
	
	// Changes
	private List<Team> teamsadded;
	private List<Team> teamsremoved;
	private List<Player> playeradded;
	private List<Player> playerremoved;
	
	private List<Obstacle> obstaclesadded;
	private List<Obstacle> obstaclesremoved;
	
	private List<Bomb> bombsadded;
	private List<Bomb> bombsremoved;
	
	private List<Explosion> explosionadded;
	private List<Explosion> explosionremoved;
	
	private List<Item> itemsadded;
	private List<Item> itemsremoved;
	
	/**
	 * Events since the last clear, per player ID; clear empties each list but keeps its entry.
	 */
	private HashMap<Integer, PlayerEventList> playerEventMap;
	
	/**
	 * Only changes reported after this constructor registers its listener are recorded.
	 */
	public ModelChangeParser(Model model, ModelParserIDMapper idmap) {
		this.model = model;
		this.idmap = idmap;
		this.playerEventMap = new HashMap<Integer, PlayerEventList>();
		this.playerObserver = new PlayerObserverImpl();
		this.teamsadded = new LinkedList<Team>();
		this.teamsremoved = new LinkedList<Team>();
		this.playeradded = new LinkedList<Player>();
		this.playerremoved = new LinkedList<Player>();
		this.obstaclesadded = new LinkedList<Obstacle>();
		this.obstaclesremoved = new LinkedList<Obstacle>();
		this.bombsadded = new LinkedList<Bomb>();
		this.bombsremoved = new LinkedList<Bomb>();
		this.explosionadded = new LinkedList<Explosion>();
		this.explosionremoved = new LinkedList<Explosion>();
		this.itemsadded = new LinkedList<Item>();
		this.itemsremoved = new LinkedList<Item>();
		
		// Registered after all lists exist, because every callback appends to one of them.
		model.addModelObserver(new ModelListenerImpl());
		
	}
	
	/**
	 * Call this to parse the changes and ensure the new model can be reconstructed
	 */
	public void parse(SmartBuffer buffer) {
		
		/*
		 * 1. Added Players
		 * For each player
		 * 		Int32	playerID
		 * 		String	name
		 * 		Int32	color
		 * 		Int32	xx
		 * 		Int32	yy
		 * 		Float32	vx
		 * 		Float32	vy
		 * 		Int8	totalBombs
		 * 		Int8	bombs
		 * 		Float32	speed
		 * 		Int8	range
		 * 		Bool8	vulnerable
		 * 		Int32	vulnerabletime
		 * 		Bool8	alive
		 * 		Int32	scorePos
		 * 		Int32	scoreNeg
		 */
		buffer.putShort(playeradded.size());
		// An added player is written with its full state so the reader can create it; the field
		// order here must match what the reader expects.
		for(Player player : playeradded) {
			buffer.putInt(player.getID());
			buffer.putString(player.getName());
			
			buffer.putInt(player.getPlayerColor().id);
			
			buffer.putInt(player.getXX());
			buffer.putInt(player.getYY());
			
			buffer.putFloat(player.getVx());
			buffer.putFloat(player.getVy());
			
			buffer.putByte(player.getTotalBombs());
			buffer.putByte(player.getBombs());
			buffer.putFloat(player.getSpeed());
			buffer.putByte(player.getRange());
			
			buffer.putBoolean(player.isVulnerable());
			buffer.putInt(player.getInvulnerableTime());
			
			buffer.putBoolean(player.isAlive());
			
			buffer.putInt(player.getScorePos());
			buffer.putInt(player.getScoreNeg());
		}
		
		/*
		 * 2. Removed Players
		 * For each player
		 * 		Int32	PlayerID
		 */
		buffer.putShort(playerremoved.size());
		for(Player player : playerremoved) {
			buffer.putInt(player.getID());
		}
		
		
		/*
		 * 3. Player changes
		 * int16	playerCount
		 * for each player
		 * 		Int32	playerID
		 * 		int16	x
		 * 		int16	y
		 * 		int8	#events
		 * 		for each #events
		 * 			int8	eventType
		 * 			?		data based on eventType
		 */
		Player[] players = model.getPlayers();
		// The count covers every current player, not just changed ones, so each player gets its
		// ID, position and an event count, which may be zero.
		buffer.putShort(players.length);
		for(Player player : players) {
			
			buffer.putInt(player.getID());
			buffer.putShort(player.getXX());
			buffer.putShort(player.getYY());
			// A player with no recorded events gets a new empty list here, so the loop always has
			// a list and writes a zero count.
			PlayerEventList eventList = findPlayerEventList(player.getID());
			buffer.putByte(eventList.size());
			
			// Events are written in arrival order and duplicates are kept; each reads the player's
			// current value, so two SPEED events both write the latest speed.
			for(PlayerEvent event : eventList) {
				putPlayerEvent(event, player, buffer);
			}
		}
		
		/*
		 * 4. Added Teams
		 * For each Team
		 * 		Int32	teamID
		 * 		Int32s	PlayerIDs
		 */
		buffer.putShort(teamsadded.size());
		for(Team team : teamsadded) {
			buffer.putInt(team.getID());
			buffer.putInts(team.getPlayerIDs());
		}
		
		
		/*
		 * 5. Obstacles added
		 */
		buffer.putShort(obstaclesadded.size());
		for(Obstacle obstacle : obstaclesadded) {
			System.err.println("ModelChangeParser addObstacles not implemented yet: " + obstacle);
		}		
		
		buffer.putShort(obstaclesremoved.size());
		for(Obstacle obstacle : obstaclesremoved) {
			buffer.putByte((byte) obstacle.getX());
			buffer.putByte((byte) obstacle.getY());
		}
		
		
		/*
		 * 6. Bombs add/remove
		 */
		buffer.putShort(bombsadded.size());
		// Bombs carry no ID and are identified only by their grid cell.
		for(Bomb b : bombsadded) {
			buffer.putByte((byte)b.getX());
			buffer.putByte((byte)b.getY());
		}
		
		buffer.putShort(bombsremoved.size());
		for(Bomb b : bombsremoved) {
			buffer.putByte((byte)b.getX());
			buffer.putByte((byte)b.getY());
		}
		
		
		/*
		 * 7. Explosions add
		 */
		buffer.putShort(explosionadded.size());
		for(Explosion e : explosionadded) {
			// The first lookup of an explosion assigns the next free ID, and the remove section
			// below looks up that same ID.
			int id = idmap.getExplosionID(e);
			buffer.putInt(id);
			buffer.putByte((byte)e.getMx());
			buffer.putByte((byte)e.getMy());
			buffer.putByte((byte)e.getTop());
			buffer.putByte((byte)e.getBtm());
			buffer.putByte((byte)e.getLft());
			buffer.putByte((byte)e.getRgt());		
		}
		
		buffer.putShort(explosionremoved.size());
		for(Explosion e : explosionremoved) {
			// An explosion removed before it was ever written still gets a new ID at this point.
			int id = idmap.getExplosionID(e);
			buffer.putInt(id);
		}
		
		
		/*
		 * 8. Items add
		 */
		buffer.putShort(itemsadded.size());
		for(Item i : itemsadded) {
			// Items use the same mapper counter as explosions, so an item ID never equals an
			// explosion ID.
			int id = idmap.getItemID(i);
			buffer.putInt(id);
			buffer.putByte(ModelParserUtilities.item2byte(i));
			buffer.putByte((byte)i.getX());
			buffer.putByte((byte)i.getY());
		}
		
		buffer.putShort(itemsremoved.size());
		for(Item i : itemsremoved) {
			int id = idmap.getItemID(i);
			buffer.putInt(id);
		}
		
		
		/*
		 * 9. Game Finish status
		 */
		boolean gameFinish = model.isGameFinish();
		// The restart time follows only when the flag is true, so the reader must read the flag
		// first.
		buffer.putBoolean(gameFinish);
		if(gameFinish)
			buffer.putInt(model.getTimeToRestart());
		
		
		
		// Resets all change lists so the next call reports only what happens after this one; if a
		// write above throws, the changes stay for the next call.
		clear();
		
	}
	
	/**
	 * Drops every recorded change without writing it.
	 */
	public void clear() {
		teamsadded.clear();
		teamsremoved.clear();
		playeradded.clear();
		playerremoved.clear();
		obstaclesadded.clear();
		obstaclesremoved.clear();
		bombsadded.clear();
		bombsremoved.clear();
		explosionadded.clear();
		explosionremoved.clear();
		itemsadded.clear();
		itemsremoved.clear();
		
		// The lists are emptied, not removed, so a player's list is reused on the next event.
		for(PlayerEventList l : playerEventMap.values()) {
			l.clear();
		}
	}
	/**
	 * Writes the event code and then a payload chosen by event type; an event with no matching
	 * branch writes only its code.
	 */
	private void putPlayerEvent(PlayerEvent event, Player player, SmartBuffer buffer) {
		final byte code = ModelParserUtilities.playerEvent2byte(event);
		buffer.putByte(code);
		
		// Each payload reads the player's value at parse time, not at the time of the event.
		if(event == PlayerEvent.HORZ_DIRECTION) {
			buffer.putFloat(player.getVx());
		}
		else if(event == PlayerEvent.VERT_DIRECTION) {
			buffer.putFloat(player.getVy());
		}
		else if(event == PlayerEvent.TOTAL_BOMBS) {
			buffer.putInt(player.getTotalBombs());
		}
		else if(event == PlayerEvent.SPEED) {
			buffer.putFloat(player.getSpeed());
		}
		else if(event == PlayerEvent.RANGE) {
			buffer.putInt(player.getRange());
		}
		else if(event == PlayerEvent.VULNERABLE) {
			buffer.putBoolean(player.isVulnerable());
			buffer.putInt(player.getInvulnerableTime());
		}
		else if(event == PlayerEvent.SCORE) {
			// Negative score comes before positive here, the reverse of the added-player record.
			buffer.putInt(player.getScoreNeg());
			buffer.putInt(player.getScorePos());
		}
		else if(event == PlayerEvent.ALIVE) {
			buffer.putBoolean(player.isAlive());
		}
		else if(event == PlayerEvent.PLAYERCOLOR) {
			buffer.putInt(player.getPlayerColor().id);
		}
	}
	
	/**
	 * Creates and stores an empty list on first request for a player ID.
	 */
	private PlayerEventList findPlayerEventList(int playerID) {
		PlayerEventList list = playerEventMap.get(playerID);
		
		if(list==null) {
			list = new PlayerEventList();
			playerEventMap.put(playerID, list);
		}
		
		return list;
	}
	
	/**
	 * Attached in addedPlayer and detached in removedPlayer, so only players the model reported as
	 * added record events.
	 */
	private class PlayerObserverImpl implements Observer {

		@Override
		public void update(Observable observable, Object arg) {
			// Notifications that are not a PlayerEvent from a Player are ignored.
			if(observable instanceof Player && arg instanceof PlayerEvent) {
				Player player = (Player) observable;
				PlayerEventList list = findPlayerEventList(player.getID());
				list.add((PlayerEvent) arg);
			}			
		}
	}

	/**
	 * Every callback only appends, so an object added and then removed between two parses appears
	 * in both its lists.
	 */
	private class ModelListenerImpl implements ModelObserver {
		
		@Override
		public void addedTeam(Team team) {
			teamsadded.add(team);
		}
		
		@Override
		public void removedTeam(Team team) {
			teamsremoved.add(team);
		}

		@Override
		public void addedPlayer(Player player) {
			// The observer is attached before the player is queued so no event after the add is
			// missed.
			player.addObserver(playerObserver);
			playeradded.add(player);
		}

		@Override
		public void removedPlayer(Player player) {
			// Detaching stops a removed player from adding events.
			player.deleteObserver(playerObserver);
			playerremoved.add(player);
		}

		@Override
		public void createdmap(Obstacle[][] obstacles) {
			// Do nothing, the map is sent by the full parser.
		}

		@Override
		public void addedObstacle(Obstacle obstacle) {
			obstaclesadded.add(obstacle);
		}
		
		@Override
		public void removedObstacle(Obstacle obstacle) {
			obstaclesremoved.add(obstacle);
		}

		@Override
		public void addedBomb(Bomb bomb) {
			bombsadded.add(bomb);
		}

		@Override
		public void removedBomb(Bomb bomb) {
			bombsremoved.add(bomb);
		}

		@Override
		public void addedExplosion(Explosion expl) {
			explosionadded.add(expl);
		}

		@Override
		public void removedExplosion(Explosion expl) {
			explosionremoved.add(expl);
		}

		@Override
		public void addedItem(Item item) {
			itemsadded.add(item);
		}

		@Override
		public void removedItem(Item item) {
			itemsremoved.add(item);
		}

		/**
		 * A restart leaves all recorded changes in place.
		 */
		@Override
		public void restarted() {
		}
	}
	
	/**
	 * Named list type for the values of playerEventMap.
	 */
	private static class PlayerEventList extends LinkedList<PlayerEvent> {}
}
