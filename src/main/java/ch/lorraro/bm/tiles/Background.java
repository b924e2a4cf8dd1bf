/*
 * Covers the drawing area with the background image from ImageCenter, repeated in a grid. step
 * does nothing because the picture never changes.
 */
package ch.lorraro.bm.tiles;

import ch.lorraro.bm.ui.ImageCenter;
import ch.lorraro.bm.ui.UI;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class Background implements UI
{
    private BufferedImage image;
    
    public Background()
    {
        image = ImageCenter.getInstance().getBackground();
    }
    
    @Override
    public void step(long dt)
    {}
    
    @Override
    public void paint(Graphics g, int xx, int yy, int ww, int hh)
    {
        int iw = image.getWidth();
        int ih = image.getHeight();
        
        // Tiling starts at 0,0 and ignores xx and yy. The last tile may reach past ww, e.g. ww=100
        // and iw=32 draw columns at 0, 32, 64 and 96.
        for (int i = 0; i < ww; i += iw)
        {
            for (int j = 0; j < hh; j += ih)
            {
                g.drawImage(image, i, j, null);
            }
        }
    }
}
