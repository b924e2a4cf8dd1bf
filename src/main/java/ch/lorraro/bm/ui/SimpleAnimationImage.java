package ch.lorraro.bm.ui;

import java.awt.image.BufferedImage;

/**
 * A concrete {@link AbstractAnimationImage} for single tile objects
 * like range and bomb items
 * 
 */
public class SimpleAnimationImage extends AbstractAnimationImage {

	private BufferedImage[] images;
	
	public SimpleAnimationImage(BufferedImage image, int periode) {
		// Frames sit side by side, one per 32 pixels of width. A 96px-wide image gives 3 frames,
		// and leftover width under 32 is ignored.
		super(image.getWidth() / 32, periode);
		images = new BufferedImage[getCount()];
		final int tile = 32;
		for (int i = 0; i < images.length; i++) {
			images[i] = ImageCenter.getSubimage(image, i*tile, 0, tile, tile);	
		}
	}
	
	public BufferedImage[] getImages() {
		return images;
	}
	
	
}
