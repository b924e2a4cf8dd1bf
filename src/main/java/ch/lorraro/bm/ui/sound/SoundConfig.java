/*
 * Reads the sound properties resource and turns the comma-separated list under each key into
 * resource paths prefixed with the configured root. When the resource is absent or unreadable,
 * loading falls back to default properties, and for an absent resource it first tries to restore
 * it.
 */
package ch.lorraro.bm.ui.sound;

import ch.lorraro.bm.ui.DefaultGraphicConfig;
import ch.lorraro.bm.ui.GraphicConfig;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SoundConfig {

	/**
	 * When set, each loaded key and its values are printed to standard output.
	 */
	public static boolean printValues = false;
	
	public static final String PATH = "/ress/sound.txt";

	public static final String ROOT = "root";
	public static final String EXPLOSION = "explosions";
	public static final String GAME_RESTART = "game_restart";

	private final String root;
	private final String[] explosions;
	private final String[] gameRestarts;
	
	private final Properties props;
	
	public SoundConfig() {
		this(PATH);
	}
	public SoundConfig(String path) {
		this.props = loadProperties(path);
		// Root is read first because extractPaths prefixes every entry with it.
		root 					= extractString(ROOT);
		explosions 				= extractPaths(EXPLOSION);
		gameRestarts 			= extractPaths(GAME_RESTART);
	}

	private Properties loadProperties(String path) {
		if (printValues) System.out.println("Reading Graphic Config from: " + path + "\n");
		Properties props = new DefaultGraphicConfig();
		try {
			InputStream stream = GraphicConfig.class.getResourceAsStream(path);
			if (stream == null) throw new FileNotFoundException(path);
			props.load(stream);
			stream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			System.err.println("Property file not found. Try to restore");
			DefaultGraphicConfig.restoreConfig();
			props = new DefaultGraphicConfig();
		} catch (IOException e) {
			e.printStackTrace();
			props = new DefaultGraphicConfig();
		}
		return props;
	}

	private String extractString(String key) {
		// The key must resolve to a value, otherwise trim throws on null.
		String value = props.getProperty(key).trim();
		if (printValues)
			printPaths(key, value);
		return value;
	}
	
	private String[] extractPaths(String key) {
		String[] values;
		String vs = props.getProperty(key);
		if (vs != null) {
			// With root /snd/ and the value "a.wav, b.mp3", the result is /snd/a.wav and
			// /snd/b.mp3.
			values = vs.trim().split(",");
			for (int i = 0; i < values.length; i++) {
				values[i] = root + values[i].trim();
			}
		} else {
			System.err.println("Key "+key+" not found in config"); 
			// A missing key yields a one-element array holding null, not an empty array.
			values = new String[1];
		}
		if (printValues)
			printPaths(key, values);
		return values;
	}

	private void printPaths(String key, String... values) {
		System.out.println(key + " (" + values.length + "):");
		for (int i = 0; i < values.length; i++) {
			System.out.println("\t" + values[i]);
		}
		System.out.println();
	}

	public String[] getExplosions() {
		return explosions;
	}

	public String[] getGameRestart() {
		return gameRestarts;
	}
	
}
