package ch.lorraro.bm.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Image shows user that an error while creating image occured
 * You have better not seen this image!
 * 
 */
public class ImageUnavailable extends BufferedImage {
	
	/**
	 * 32x32 matches one tile, so animation classes cut exactly one frame from it. A red cross is
	 * drawn on a transparent ground.
	 */
	public ImageUnavailable() {
		super(32, 32, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = this.createGraphics();
		g2.setColor(Color.RED);
		g2.setStroke(new BasicStroke(4f));
		g2.drawLine(6, 6, 26, 26);
		g2.drawLine(26, 6, 6, 26);
	}
	
}
