/*
 * Draws an Explosion as a cross of 32x32 animated pieces: a centre, arm segments and end caps.
 * Frames are chosen by the inherited AnimatedUI timer, which starts at the explosion's elapsed
 * time. Frame count and period come from ExplosionImage, and the frames array stays null, so paint
 * is overridden and reads frames from ExplosionImage directly. Each end cap switches to its rock
 * variant when the model's obstacle grid holds a ROCK at that arm's end.
 */
package ch.lorraro.bm.ui;

import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.tiles.Explosion;
import ch.lorraro.bm.tiles.Obstacle;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class ExplosionUI extends AnimatedUI
{
    private Model     model;
    private Explosion expl;
    private ExplosionImage eimage;

    public ExplosionUI(Model model, Explosion explosion)
    {
        // The null frames, zero periode and zero count are replaced below before step runs. The
        // inherited paint, which would read the null array, is overridden.
        super(null, 0, 0, false);
        this.model = model;
        this.expl = explosion;
        // An explosion with 400 ms left starts the animation at offset 600.
        setTimeOffset(Explosion.DURATION - explosion.getTime());
        eimage = ImageCenter.getInstance().getExplosionImage();
        setPeriode(eimage.getPeriode());
        setCount(eimage.getCount());
    }
    
    public Explosion getExplosion()
    {
        return expl;
    }
    
    public void paint(Graphics g)
    {
        // The overriding paint ignores all four numbers and positions everything from the
        // explosion's centre, so their values and order have no effect.
        paint(g, expl.getX(), expl.getY(), expl.getH(), expl.getW());
    }
    
    @Override
    public void paint(Graphics g, int xx, int yy, int ww, int hh)
    {
        int pointer = getPointer();
        BufferedImage midd = eimage.getMidd(pointer);
        BufferedImage horz = eimage.getHorz(pointer);
        BufferedImage vert = eimage.getVert(pointer);
        BufferedImage top;
        BufferedImage rgt;
        BufferedImage btm;
        BufferedImage lft;
        
        // The grid is indexed [x][y], and each arm end must lie inside it. With an arm of length
        // 0, the check looks at the centre cell, but no cap is drawn for that arm.
        Obstacle o, obs[][] = model.getObstacles();
        
        if ((o = obs[expl.getMx()][expl.getMy() - expl.getTop()]) != null
            && o.getType() == Obstacle.Type.ROCK)
        {
            top = eimage.getTopRock(pointer);
        }
        else
        {
            top = eimage.getTop(pointer);
        }
        
        if ((o = obs[expl.getMx() + expl.getRgt()][expl.getMy()]) != null
            && o.getType() == Obstacle.Type.ROCK)
        {
            rgt = eimage.getRgtRock(pointer);
        }
        else
        {
            rgt = eimage.getRgt(pointer);
        }
        
        if ((o = obs[expl.getMx()][expl.getMy() + expl.getBtm()]) != null
            && o.getType() == Obstacle.Type.ROCK)
        {
            btm = eimage.getBtmRock(pointer);
        }
        else
        {
            btm = eimage.getBtm(pointer);
        }
        
        if ((o = obs[expl.getMx() - expl.getLft()][expl.getMy()]) != null
            && o.getType() == Obstacle.Type.ROCK)
        {
            lft = eimage.getLftRock(pointer);
        }
        else
        {
            lft = eimage.getLft(pointer);
        }
        
        g.drawImage(midd, expl.getMx() * 32, expl.getMy() * 32, null);
        
        // Segments fill positions 1 to length-1, and the cap goes at the full length. For lft=3,
        // segments sit at mx-1 and mx-2 and the left cap at mx-3.
        for (int i = 1; i < expl.getLft(); i++)
        {
            g.drawImage(horz, (expl.getMx() - i) * 32, expl.getMy() * 32, null);
        }
        
        for (int i = 1; i < expl.getRgt(); i++)
        {
            g.drawImage(horz, (expl.getMx() + i) * 32, expl.getMy() * 32, null);
        }
        
        for (int i = 1; i < expl.getTop(); i++)
        {
            g.drawImage(vert, expl.getMx() * 32, (expl.getMy() - i) * 32, null);
        }
        
        for (int i = 1; i < expl.getBtm(); i++)
        {
            g.drawImage(vert, expl.getMx() * 32, (expl.getMy() + i) * 32, null);
        }
        
        // Caps are drawn after all segments and only for arms longer than zero. For such arms, the
        // rock test above only chooses which image is used.
        if (expl.getTop() > 0)
        {
            g.drawImage(top, expl.getMx() * 32, (expl.getMy() - expl.getTop()) * 32,
                null);
        }
        
        if (expl.getRgt() > 0)
        {
            g.drawImage(rgt, (expl.getMx() + expl.getRgt()) * 32, expl.getMy() * 32,
                null);
        }
        
        if (expl.getBtm() > 0)
        {
            g.drawImage(btm, expl.getMx() * 32, (expl.getMy() + expl.getBtm()) * 32,
                null);
        }
        
        if (expl.getLft() > 0)
        {
            g.drawImage(lft, (expl.getMx() - expl.getLft()) * 32, expl.getMy() * 32,
                null);
        }
    }
}
