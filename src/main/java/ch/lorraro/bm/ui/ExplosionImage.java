/*
 * Cuts one explosion sprite sheet into 32x32 frames for each part of the cross: the centre,
 * horizontal and vertical arm segments, the four arm ends, and four end variants shown against a
 * rock. The frame count is the sheet width divided by 32, and every getter returns the frame at a
 * given animation index.
 */
package ch.lorraro.bm.ui;

import java.awt.image.BufferedImage;

public class ExplosionImage extends AbstractAnimationImage
{
    private BufferedImage[] horz;
    private BufferedImage[] vert;
    private BufferedImage[] top;
    private BufferedImage[] rgt;
    private BufferedImage[] btm;
    private BufferedImage[] lft;
    private BufferedImage[] midd;
    private BufferedImage[] topRock;
    private BufferedImage[] rgtRock;
    private BufferedImage[] btmRock;
    private BufferedImage[] lftRock;
    
    public ExplosionImage(BufferedImage image, int periode)
    {
        // A 64 px wide sheet yields 2 frames; leftover pixels under 32 are ignored. The sheet must
        // be at least 352 px tall, since it has 11 rows of 32.
        super(image.getWidth() / 32, periode);
        
        int count = getCount();
        
        midd = new BufferedImage[count];
        horz = new BufferedImage[count];
        vert = new BufferedImage[count];
        top = new BufferedImage[count];
        rgt = new BufferedImage[count];
        btm = new BufferedImage[count];
        lft = new BufferedImage[count];
        topRock = new BufferedImage[count];
        rgtRock = new BufferedImage[count];
        btmRock = new BufferedImage[count];
        lftRock = new BufferedImage[count];
        
        // frames are laid out in columns, each row holds one part of the explosion
        for (int i = 0; i < count; i++)
        {
            // Rows run top to bottom as centre (y 0), horizontal (32), vertical (64), top end
            // (96), right end (128), bottom end (160) and left end (192), then the rock ends in
            // the same order from 224 to 320. Frame 1 of topRock therefore starts at (32,224).
            midd[i] = ImageCenter.getSubimage(image, i * 32, 0, 32, 32);
            horz[i] = ImageCenter.getSubimage(image, i * 32, 32, 32, 32);
            vert[i] = ImageCenter.getSubimage(image, i * 32, 64, 32,
                32);
            top[i] = ImageCenter.getSubimage(image, i * 32, 96, 32,
                32);
            rgt[i] = ImageCenter.getSubimage(image, i * 32, 128, 32,
                32);
            btm[i] = ImageCenter.getSubimage(image, i * 32, 160, 32,
                32);
            lft[i] = ImageCenter.getSubimage(image, i * 32, 192, 32,
                32);
            topRock[i] = ImageCenter.getSubimage(image, i * 32, 224, 32,
                32);
            rgtRock[i] = ImageCenter.getSubimage(image, i * 32, 256, 32,
                32);
            btmRock[i] = ImageCenter.getSubimage(image, i * 32, 288, 32,
                32);
            lftRock[i] = ImageCenter.getSubimage(image, i * 32, 320, 32,
                32);
        }
    }
    
    /**
     * The pointer must lie between 0 and count-1 or the array access throws. AnimatedUI.step keeps
     * its pointer in that range.
     */
    public BufferedImage getMidd(int pointer)
    {
        return midd[pointer];
    }
    
    public BufferedImage getHorz(int pointer)
    {
        return horz[pointer];
    }
    
    public BufferedImage getVert(int pointer)
    {
        return vert[pointer];
    }
    
    public BufferedImage getTop(int pointer)
    {
        return top[pointer];
    }
    
    public BufferedImage getRgt(int pointer)
    {
        return rgt[pointer];
    }
    
    public BufferedImage getBtm(int pointer)
    {
        return btm[pointer];
    }
    
    public BufferedImage getLft(int pointer)
    {
        return lft[pointer];
    }
    
    public BufferedImage getTopRock(int pointer)
    {
        return topRock[pointer];
    }

    public BufferedImage getRgtRock(int pointer)
    {
        return rgtRock[pointer];
    }
    
    public BufferedImage getBtmRock(int pointer)
    {
        return btmRock[pointer];
    }
    
    public BufferedImage getLftRock(int pointer)
    {
        return lftRock[pointer];
    }
    
}
