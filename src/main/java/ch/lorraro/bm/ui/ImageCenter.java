/*
 * Loads every game image once and hands out animation wrappers for them through a single shared
 * instance. A static initializer builds that instance. The instance reads a GraphicConfig, loads
 * each listed image path and wraps each image in a SimpleAnimationImage, ExplosionImage or
 * PlayerImage, using the matching period from the config. Most getters pick one of the loaded
 * variants at random on each call, while player images are looked up by the id of a PlayerColor.
 * Any image that fails to load is replaced by a shared ImageUnavailable placeholder.
 */
package ch.lorraro.bm.ui;

import ch.lorraro.bm.player.PlayerColor;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Random;

import javax.imageio.ImageIO;

public class ImageCenter {
	
	// --------------------------------------     Static Members     ---------------------------------------
	private static ImageCenter instance;
	
	/**
	 * Get the one and only instance of ImageCenter
	 */
	public static ImageCenter getInstance() {
		// Never null once the class has initialized, since the static block sets it.
		return instance;
	}
	
	/**
	 * Has an empty body; calling it only forces class initialization, which runs the static block
	 * and loads all images up front instead of on first use.
	 */
	public static void initialize() {
	}
	
	/**
	 * Creates a new empty image.
	 */
	public static BufferedImage createEmptyImage(int width, int height) {
		// Asks the default screen configuration for a compatible translucent image, so the image
		// matches the screen's pixel layout and pixels that are never painted stay transparent.
		GraphicsConfiguration gcf = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.getDefaultConfiguration();
		return gcf.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
	}
	
	/**
	 * Copies a sub image and return it
	 */
	public static BufferedImage getSubimage(BufferedImage image, int xx, int yy, int ww, int hh) {
		// Copies the source rectangle from (xx, yy) to (xx+ww, yy+hh) into a fresh image at the
		// origin, so the result shares no pixels with the source; for xx = 64, yy = 32 and ww = hh
		// = 32 it copies the third column of the second row of a 32-pixel sheet.
		BufferedImage temp = createEmptyImage(ww, hh);
		temp.getGraphics().drawImage(image, 0, 0, ww, hh, xx, yy, xx + ww, yy + hh, null);
		return temp;
	}
	
	// --------------------------------------     Static Members End     -------------------------------------
	
	private static BufferedImage imageUnavailable = new ImageUnavailable();
	
	private GraphicConfig gc;
	/**
	 * Shared by getOne for every random choice of variant.
	 */
	private Random rand = new Random();
	
	// Basic images
	private BufferedImage[] background;
	
	// Animation images
	private SimpleAnimationImage[] walls;
	private SimpleAnimationImage[] rocks;
	private SimpleAnimationImage[] bombs;
	private SimpleAnimationImage[] itemBomb;
	private SimpleAnimationImage[] itemRange;
	private SimpleAnimationImage[] itemSpeed;
	private SimpleAnimationImage[] itemInvulnerable;
	private ExplosionImage[] explosionImage;
	private ExplosionImage[] smokeImage;
	private PlayerImage[] players;
	private PlayerImage[] playerInvs;
	private PlayerColor[] playercolors;
	
	// Created after imageUnavailable so failed loads can fall back to it
	static {
		instance = new ImageCenter();
	}
	
	/**
	 * Creates the Image Center
	 */
	private ImageCenter() {
		// Built first because every list below comes from its paths and periods.
		gc = new GraphicConfig();
		
		// Basics
		background = loadImages(gc.getBackgrounds());
		
		// Animation
		BufferedImage[] images;
		
		//@formatter:off
		images = loadImages(gc.getWalls()); walls = new SimpleAnimationImage[images.length]; 
			// Each loaded sheet becomes one animation variant playing at the configured period;
			// all four item kinds share the items period.
			for(int i = 0; i < images.length; i++) walls[i] = new SimpleAnimationImage(images[i], gc.getPeriode_wall());
		images = loadImages(gc.getRocks()); rocks = new SimpleAnimationImage[images.length]; 
			for(int i = 0; i < images.length; i++) rocks[i] = new SimpleAnimationImage(images[i], gc.getPeriode_rock());
		images = loadImages(gc.getBombs()); bombs = new SimpleAnimationImage[images.length]; 
			for(int i = 0; i < images.length; i++) bombs[i] = new SimpleAnimationImage(images[i], gc.getPeriode_bomb());
		images = loadImages(gc.getItembombs()); itemBomb = new SimpleAnimationImage[images.length]; 
			for(int i = 0; i < images.length; i++) itemBomb[i] = new SimpleAnimationImage(images[i], gc.getPeriode_item());
		images = loadImages(gc.getItemranges()); itemRange = new SimpleAnimationImage[images.length]; 
			for(int i = 0; i < images.length; i++) itemRange[i] = new SimpleAnimationImage(images[i], gc.getPeriode_item());
		images = loadImages(gc.getItemspeeds()); itemSpeed = new SimpleAnimationImage[images.length]; 
			for(int i = 0; i < images.length; i++) itemSpeed[i] = new SimpleAnimationImage(images[i], gc.getPeriode_item());
		images = loadImages(gc.getItemInvulnerable()); itemInvulnerable = new SimpleAnimationImage[images.length]; 
			for(int i = 0; i < images.length; i++) itemInvulnerable[i] = new SimpleAnimationImage(images[i], gc.getPeriode_item());
		images = loadImages(gc.getExplosions()); explosionImage = new ExplosionImage[images.length]; 
			for(int i = 0; i < images.length; i++) explosionImage[i] = new ExplosionImage(images[i], gc.getPeriode_explosion());
		images = loadImages(gc.getSmokes()); smokeImage = new ExplosionImage[images.length]; 
			for(int i = 0; i < images.length; i++) smokeImage[i] = new ExplosionImage(images[i], gc.getPeriode_smoke());
		// Each player sheet gets a PlayerColor constructed with its index. getPlayerImage and
		// getPlayerInvImage later index both player arrays by a color's id, so playerInvs needs an
		// entry for every index used here.
		images = loadImages(gc.getPlayers()); players = new PlayerImage[images.length]; playercolors = new PlayerColor[images.length];
			for(int i = 0; i < images.length; i++) {
				players[i] = new PlayerImage(images[i], gc.getPeriode_player());
				playercolors[i] = new PlayerColor(i);
			}
		images = loadImages(gc.getPlayerInvs()); playerInvs = new PlayerImage[images.length]; 
			for(int i = 0; i < images.length; i++) playerInvs[i] = new PlayerImage(images[i], gc.getPeriode_player());
		//@formatter:on
	}
	
	public BufferedImage getBackground() {
		return getOne(background);
	}
	
	public SimpleAnimationImage getBomb() {
		return getOne(bombs);
	}
	
	public SimpleAnimationImage getItemBomb() {
		return getOne(itemBomb);
	}
	
	public SimpleAnimationImage getItemRange() {
		return getOne(itemRange);
	}
	
	public SimpleAnimationImage getItemSpeed() {
		return getOne(itemSpeed);
	}
	
	public SimpleAnimationImage getItemInvulnerable() {
		return getOne(itemInvulnerable);
	}
	
	public SimpleAnimationImage getWall() {
		return getOne(walls);
	}
	
	public SimpleAnimationImage getRock() {
		return getOne(rocks);
	}
	
	public PlayerColor[] getPlayerColors() {
		return playercolors;
	}
	
	/**
	 * Gets the player image
	 * 
	 * @param playercolor Player color
	 * @return Player image for the color
	 */
	public PlayerImage getPlayerImage(PlayerColor playercolor) {
		if(playercolor == null) throw new NullPointerException("Playercolor must not be null");
		// Looks the image up by the color's id rather than at random, so a player gets the same
		// sheet on every call.
		return players[playercolor.id];
	}
	
	/**
	 * Gets the invulnerable player image
	 * 
	 * @param playercolor Player color
	 * @return Invulnerable player image for the color
	 */
	public PlayerImage getPlayerInvImage(PlayerColor playercolor) {
		if(playercolor == null) throw new NullPointerException("Playercolor must not be null");
		return playerInvs[playercolor.id];
	}
	
	public ExplosionImage getExplosionImage() {
		return getOne(explosionImage);
	}
	
	public ExplosionImage getSmokeImage() {
		return getOne(smokeImage);
	}
	
	/**
	 * Picks uniformly at random, so two calls, for example for two bombs, may return different
	 * variants.
	 */
	private <T> T getOne(T[] objects) {
		return objects[rand.nextInt(objects.length)];
	}
	
	private BufferedImage[] loadImages(String[] paths) {
		// The result has the same length and order as the paths, with failed entries filled by the
		// placeholder.
		BufferedImage[] images = new BufferedImage[paths.length];
		for(int i = 0; i < paths.length; i++) {
			images[i] = loadImage(paths[i]);
		}
		return images;
	}
	
	private BufferedImage loadImage(String path) {
		try {
			// Any failure, whether a null path or a path with no resource behind it, lands in the
			// catch and yields the placeholder.
			URL url = ImageCenter.class.getResource(path);
			return ImageIO.read(url);
		} catch(Exception e) {
			System.err.println("Error while reading the Image file " + path);
			e.printStackTrace();
			// Returns the one shared 32-pixel-wide placeholder, which the animation classes read
			// as a single frame.
			return imageUnavailable;
		}
	}
	
	
}
