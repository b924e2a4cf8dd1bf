/*
 * Reads a properties resource of graphic settings once, at construction, and turns it into fixed
 * arrays of image resource paths and integer animation periods. The constructor loads the
 * properties first, then reads the root prefix, then every path list, then every period, so that
 * each path can be prefixed with the root. A missing file falls back to DefaultGraphicConfig, a
 * missing path key to a one-slot array, and a bad or missing period to 1000. Setting the static
 * printValues flag before construction echoes every value read to the console.
 */
package ch.lorraro.bm.ui;

import ch.lorraro.bm.Bomberman;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class GraphicConfig {
	/**
	 * Only read during construction, so it must be set before a GraphicConfig is built to have any
	 * effect; main does exactly that.
	 */
	public static boolean printValues = false;
	
	/**
	 * Resolved once when the class loads, from Bomberman.DEBUG_RESS; the no-argument constructor
	 * reads this path as a classpath resource.
	 */
	public static final String PATH = Bomberman.DEBUG_RESS ? "/ress/debug_config.txt" : "/ress/config.txt";
	
	/**
	 * Property keys: the path keys hold comma-separated lists relative to the root value, and the
	 * periode keys hold integers.
	 */
	public static final String ROOT = "root";
	public static final String BACKGROUND = "backgrounds";
	public static final String EXPLOSION = "explosions";
	public static final String EXPLOSION_PERIODE = "explosions.periode";
	public static final String SMOKE = "smoke";
	public static final String SMOKE_PERIODE = "smoke.periode";
	public static final String BOMB = "bomb";
	public static final String BOMB_PERIODE = "bomb.periode";
	public static final String ITEM_PERIODE = "items.periode";
	public static final String ITEM_BOMB = "items.bomb";
	public static final String ITEM_RANGE = "items.range";
	public static final String ITEM_SPEED = "items.speed";
	public static final String ITEM_INVULNERABLE = "items.invulnerable";
	public static final String PLAYER = "players";
	public static final String PLAYER_INVULNERABLE = "players_invulnerable";
	public static final String PLAYER_PERIODE = "players.periode";
	public static final String ROCK = "rocks";
	public static final String ROCK_PERIODE = "rocks.periode";
	public static final String WALL = "walls";
	public static final String WALL_PERIODE = "walls.periode";
	
	private final String root;
	private final String[] backgrounds;
	private final String[] explosions;
	private final String[] smokes;
	private final String[] players;
	private final String[] playerInvs;
	private final String[] rocks;
	private final String[] walls;
	private final String[] bombs;
	private final String[] itembombs;
	private final String[] itemranges;
	private final String[] itemspeeds;
	private final String[] itemInvulnerable;
	
	private final int periode_explosion;
	private final int periode_smoke;
	private final int periode_bomb;
	private final int periode_player;
	private final int periode_rock;
	private final int periode_wall;
	private final int periode_item;
	
	private final Properties props;
	
	
	/**
	 * Creates the Graphic configuration
	 */
	public GraphicConfig() {
		this(PATH);
	}

	/**
	 * Creates the Graphic configuration from path
	 */
	public GraphicConfig(final String path) {
		// Must run first, because every extract call below reads from props.
		props = loadProperties(path);
		
		// Read before any path list because extractPaths prepends this value to every entry.
		root = extractString(ROOT);
		backgrounds = extractPaths(BACKGROUND);
		explosions = extractPaths(EXPLOSION);
		smokes = extractPaths(SMOKE);
		players = extractPaths(PLAYER);
		playerInvs = extractPaths(PLAYER_INVULNERABLE);
		rocks = extractPaths(ROCK);
		walls = extractPaths(WALL);
		bombs = extractPaths(BOMB);
		itembombs = extractPaths(ITEM_BOMB);
		itemranges = extractPaths(ITEM_RANGE);
		itemspeeds = extractPaths(ITEM_SPEED);
		itemInvulnerable = extractPaths(ITEM_INVULNERABLE);
		
		periode_explosion = extraceInteger(EXPLOSION_PERIODE);
		periode_smoke = extraceInteger(SMOKE_PERIODE);
		periode_bomb = extraceInteger(BOMB_PERIODE);
		periode_player = extraceInteger(PLAYER_PERIODE);
		periode_rock = extraceInteger(ROCK_PERIODE);
		periode_wall = extraceInteger(WALL_PERIODE);
		periode_item = extraceInteger(ITEM_PERIODE);
	}
	
	
	/**
	 * Loads the properties from specified path.
	 * If can't load path, load default from DefaultGraphicConfig
	 */
	private Properties loadProperties(String path) {
		// Starts from a DefaultGraphicConfig and loads the resource into it, so keys found in the
		// file take precedence. A missing resource triggers DefaultGraphicConfig.restoreConfig and
		// returns a fresh default object without re-reading the file. Any other read error also
		// throws away what was partly loaded and returns a fresh default.
		if(printValues) System.out.println("Reading Graphic Config from: " + path + "\n");
		Properties props = new DefaultGraphicConfig();
		try {
			InputStream stream = GraphicConfig.class.getResourceAsStream(path);
			// getResourceAsStream signals absence with null, so the null is turned into
			// FileNotFoundException to share the restore path below.
			if(stream == null) throw new FileNotFoundException(path);
			props.load(stream);
			stream.close();
		} catch(FileNotFoundException e) {
			e.printStackTrace();
			System.err.println("Property file not found. Try to restore");
			DefaultGraphicConfig.restoreConfig();
			props = new DefaultGraphicConfig();
		} catch(IOException e) {
			e.printStackTrace();
			props = new DefaultGraphicConfig();
		}
		return props;
	}
	
	/**
	 * Extracts multiple ressource paths for given key from properties file
	 * and add the root path specifications
	 */
	private String[] extractPaths(String key) {
		// Splits on commas, trims each entry and prepends root; for root "/img/" and value "
		// a.png, b.png " the result is {"/img/a.png", "/img/b.png"}.
		String vs = props.getProperty(key);
		String[] values;
		
		if(vs != null) {
			values = vs.trim().split(",");
			for(int i = 0; i < values.length; i++) {
				values[i] = root+values[i].trim();
			}
		} else {
			System.err.println("Key "+key+" not found in config");
			// A missing key still yields one slot, holding null, so callers that size their arrays
			// from this result get one entry.
			values = new String[1];
		}
		
		if(printValues) printPaths(key, values);
		
		return values;
	}
	
	/**
	 * Extracts integer value for property key
	 */
	private int extraceInteger(String key) {
		// A missing key and text such as "12a" both fail to parse here and end at the 1000 default
		// below.
		String value = extractString(key);
		try {
			return Integer.parseInt(value);
		} catch(NumberFormatException e) {
			System.err.println("Error while convertig key " + key + " with walue \"" + value + "\" to integer");
			e.printStackTrace();
		}
		return 1000;
	}
	
	/**
	 * Extracts string value for property key and trim it
	 */
	private String extractString(String key) {
		// Missing keys read as an empty string rather than null, so callers never get null.
		String value = props.getProperty(key, "").trim();
		if(printValues) printPaths(key, value);
		return value;
	}
	
	/**
	 * Prints values to console
	 */
	private void printPaths(String key, String... values) {
		System.out.println(key + " (" + values.length + "):");
		for(int i = 0; i < values.length; i++) {
			System.out.println("\t"+values[i]);
		}
		System.out.println();
	}
	
	
	/**
	 * Helper method to get the player image path
	 * indexed and round by number of players
	 */
	public String getPlayer(int n) {
		// Wraps the index around the list: with three player paths, n = 4 gives index 1.
		return players[n % players.length];
	}
	
	
	//@formatter:off
	public String getRoot() { return root; } 
	/**
	 * These getters hand out the internal arrays themselves, so a change made by a caller shows up
	 * in this config.
	 */
	public String[] getBackgrounds() { return backgrounds; } 
	public String[] getExplosions() { return explosions; } 
	public String[] getSmokes() { return smokes; } 
	public String[] getPlayers() { return players; } 
	public String[] getPlayerInvs() { return playerInvs; } 
	public String[] getRocks() { return rocks; } 
	public String[] getWalls() { return walls; } 
	public String[] getBombs() { return bombs; }
	public String[] getItembombs() { return itembombs; } 
	public String[] getItemranges() { return itemranges; } 
	public String[] getItemspeeds() { return itemspeeds; }
	public String[] getItemInvulnerable() { return itemInvulnerable; }
	public int getPeriode_explosion() { return periode_explosion; } 
	public int getPeriode_smoke() { return periode_smoke; } 
	public int getPeriode_bomb() { return periode_bomb; } 
	public int getPeriode_player() { return periode_player; } 
	public int getPeriode_rock() { return periode_rock; } 
	public int getPeriode_wall() { return periode_wall; } 
	public int getPeriode_item() { return periode_item; }
	//@formatter:on
	
	
	public static void main(String[] args) {
		// Turns on echoing before construction so the console shows every key and value the config
		// reads.
		GraphicConfig.printValues = true;
		new GraphicConfig();
	}
	
}
