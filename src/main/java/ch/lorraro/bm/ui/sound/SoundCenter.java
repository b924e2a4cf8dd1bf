/*
 * Loads every configured explosion and restart sound once into a singleton and hands out a random
 * one per request; sounds that fail to load become silent placeholders.
 */
package ch.lorraro.bm.ui.sound;

import java.net.URL;
import java.util.Random;

public class SoundCenter {

	// must be initialized before the instance, which falls back to it while loading
	private static Sound unavailableSound = new Sound() {public void play() {}};

	private static SoundCenter instance = new SoundCenter();
	public static SoundCenter getInstance() {
		return instance; 
	}
	
	/**
	 * Calling it initializes the class, which builds the instance and loads all sounds ahead of
	 * first use.
	 */
	public static void initialize() {
	}
	
	private SoundConfig sc;
	private Random rand;
	
	private Sound[] explosions;
	private Sound[] gamerestart;
	
	public SoundCenter() {
		
		sc = new SoundConfig();
		rand = new Random();
		
		explosions = loadSounds(sc.getExplosions());
		gamerestart = loadSounds(sc.getGameRestart());
	}
	
	private Sound[] loadSounds(String[] paths) {
		Sound[] sounds = new Sound[paths.length];
		
		for (int i = 0; i < paths.length; i++) {
			try {
				URL url = SoundCenter.class.getResource(paths[i]);
				// The extension picks the decoder; any other ending, or a failed load, leaves the
				// silent sound in that slot.
				if (paths[i].endsWith(".wav")) {
					sounds[i] = new SoundWav(url);
				} else if (paths[i].endsWith(".mp3")) {
					sounds[i] = new SoundMp3(url);
				} else {
					throw new IllegalArgumentException("Unknown sound file format: " + paths[i]);
				}
			} catch (Exception e) {
				e.printStackTrace();
				sounds[i] = unavailableSound;
			}
		}
		return sounds;
	}
	
	public Sound getExplosion() {
		return getOne(explosions);
	}
	
	public Sound getGameRestart() {
		return getOne(gamerestart);
	}
	

	/**
	 * Picks uniformly at random; an empty array would make nextInt throw.
	 */
	private <T> T getOne(T[] objects) {
		return objects[rand.nextInt(objects.length)];
	}
}
