/*
 * Cuts a player sprite sheet into six rows of 32-pixel frames, one frame per column. The frame
 * count comes from the sheet width by integer division, so a 100-pixel-wide sheet gives three
 * frames and its last four pixel columns are ignored. The getters then index into one row by frame
 * number.
 */
package ch.lorraro.bm.ui;

import java.awt.image.BufferedImage;

/**
 * Concrete {@link AbstractAnimationImage} for Player tiles
 * with six rows: none, north, east, south, west, dead
 * 
 */
public class PlayerImage extends AbstractAnimationImage {

	private BufferedImage[] none;
	private BufferedImage[] north;
	private BufferedImage[] south;
	private BufferedImage[] west;
	private BufferedImage[] east;
	private BufferedImage[] dead;

	public PlayerImage(BufferedImage image, int periode) {
		super(image.getWidth() / 32, periode);
		
		final int cnt = getCount();
		final int t = 32;
		
		none = new BufferedImage[cnt];
		north = new BufferedImage[cnt];
		south = new BufferedImage[cnt];
		west = new BufferedImage[cnt];
		east = new BufferedImage[cnt];
		dead = new BufferedImage[cnt];
		
		for(int i = 0; i < cnt; i++) {
			// Rows are fixed by y offset: 0 idle, 1 north, 2 east, 3 south, 4 west, 5 dead; frame
			// i = 2 of the south row copies from x 64, y 96.
			none[i] = ImageCenter.getSubimage(image, i*t, 0  , t, t);	
			north[i] = ImageCenter.getSubimage(image, i*t, t  , t, t);	
			east[i] = ImageCenter.getSubimage(image, i*t, 2*t, t, t);	
			south[i] = ImageCenter.getSubimage(image, i*t, 3*t, t, t);	
			west[i] = ImageCenter.getSubimage(image, i*t, 4*t, t, t);	
			dead[i] = ImageCenter.getSubimage(image, i*t, 5*t, t, t);	
		}
	}
	
	/**
	 * The pointer must be below the frame count, or the array access throws.
	 */
	public BufferedImage getNone(int pointer) { return none[pointer]; }
	public BufferedImage getNorth(int pointer) { return north[pointer]; }
	public BufferedImage getSouth(int pointer) { return south[pointer]; }
	public BufferedImage getWest(int pointer) { return west[pointer]; }
	public BufferedImage getEast(int pointer) { return east[pointer]; }
	public BufferedImage getDead(int pointer) { return dead[pointer]; }
	
	
}
