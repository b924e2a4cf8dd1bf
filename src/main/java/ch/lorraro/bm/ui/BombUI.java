/*
 * Draws a bomb using the bomb animation from ImageCenter. The animation starts at the fuse time
 * already used, so the picture matches the bomb's age. In debug mode it also writes the range and
 * the remaining time in 50 ms units.
 */
package ch.lorraro.bm.ui;

import ch.lorraro.bm.Bomberman;
import ch.lorraro.bm.tiles.Bomb;

import java.awt.Color;
import java.awt.Graphics;

public class BombUI extends AnimatedUI
{
    private Bomb bomb;

    public BombUI(Bomb bomb)
    {
        super(ImageCenter.getInstance().getBomb());
        // A bomb with 1200 ms left starts the animation at offset 1800.
        setTimeOffset(Bomb.DURATION - bomb.getTime());

        this.bomb = bomb;
    }

    public Bomb getBomb()
    {
        return bomb;
    }

    public void paint(Graphics g)
    {
        // Grid cells are 32 pixels square, so grid coordinates are scaled by 32.
        paint(g, bomb.getX() * 32, bomb.getY() * 32, bomb.getW() * 32, bomb.getH() * 32);
    }
    
    @Override
    public void paint(Graphics g, int xx, int yy, int ww, int hh)
    {
        super.paint(g, xx, yy, ww, hh);

        g.setColor(Color.BLACK);
        if (Bomberman.DEBUG)
        {
            long time = bomb.getTime();
            // Range 2 with 1500 ms left shows "2,30". Text is placed from the bomb's own cell, not
            // from xx and yy.
            g.drawString(new StringBuilder().append(bomb.getRange()).append(",").append(time / 50)
                .toString(), bomb.getX() * 32 + 3, bomb.getY() * 32 + 20);
        }
    }
}
