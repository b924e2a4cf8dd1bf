/*
 * A blast shaped as a cross, centred at (mx,my) with separate arm lengths top, btm, lft and rgt,
 * lasting DURATION ms as step is called. Its Tile bounds are the bounding box of that cross.
 * interract kills a living, vulnerable player standing in the cross and updates the owning
 * player's score. Killing a teammate lowers the owner's negative score by one, and killing anyone
 * else raises the positive score by one. Explosions without an owner score nothing.
 */
package ch.lorraro.bm.tiles;

import ch.lorraro.bm.player.Player;

public class Explosion extends Tile
{
    public static final int DURATION = 1000;
    
    private Player          player;
    private int             mx, my;
    private int             top, btm, lft, rgt;
    private int             time;
    private boolean         gone;
    
    /**
     * Arms are passed one by one, so each can be cut short. A bomb at (4,6) with top=1, btm=2,
     * lft=0 and rgt=3 gives a tile at (4,5) of size 4x4.
     */
    public Explosion(Bomb bomb, int top, int btm, int lft, int rgt)
    {
        super(bomb.getX() - lft, bomb.getY() - top, lft + rgt + 1, top + btm + 1);
        
        player = bomb.getPlayer();
        
        this.top = top;
        this.btm = btm;
        this.lft = lft;
        this.rgt = rgt;
        
        mx = bomb.getX();
        my = bomb.getY();
        
        time = DURATION;
    }
    
    public Explosion(int mx, int my, int top, int btm, int lft, int rgt)
    {
        super(mx - lft, my - top, lft + rgt + 1, top + btm + 1);
        
        player = null;
        
        this.top = top;
        this.btm = btm;
        this.lft = lft;
        this.rgt = rgt;
        
        this.mx = mx;
        this.my = my;
        
        time = DURATION;
    }
    
    /**
     * Equal arms on all sides and no owner, since player keeps its default null.
     */
    public Explosion(int x, int y, int range)
    {
        super(x - range, y - range, 2 * range + 1, 2 * range + 1);
        
        top = btm = lft = rgt = range;
        
        mx = x;
        my = y;
        
        time = DURATION;
    }
    
    @Override
    public void step(long dt)
    {
        super.step(dt);
        
        // Once gone is set, isAffected returns false, so the explosion no longer kills.
        time -= dt;
        if (time <= 0)
            gone = true;
    }
    
    public boolean isAffected(int x, int y)
    {
        if (gone)
            return false;
        
        // Same cross test as Bomb.isAffected, but each arm has its own length. With mx=4, my=6 and
        // top=1, cell (4,5) is hit but (4,4) is not.
        if ((x == mx && my - top <= y && y <= my + btm) || (y == my && mx - lft <= x && x <= mx + rgt))
            return true;
        else
            return false;
    }
    
    public void interract(Player plr)
    {
        // Dead or invulnerable players are skipped before the area test, so they are neither
        // killed nor scored.
        if (!plr.isAlive())
            return;
        if (!plr.isVulnerable())
            return;
        
        int px = plr.getX(), py = plr.getY();
        
        if (isAffected(px, py))
        {
            plr.kill();
            // An explosion without an owner scores for no one.
            if (player == null)
                return;
            // The score is set by reading the current value and writing it back changed by one, so
            // scoreNeg moves further below zero for each teammate killed.
            if (player.getTeam().isTeammate(plr))
            {
                player.setScoreNeg(player.getScoreNeg() - 1);
            }
            else
            {
                player.setScorePos(player.getScorePos() + 1);
            }
        }
    }
    
    public int getMx()
    {
        return mx;
    }
    
    public int getMy()
    {
        return my;
    }
    
    public boolean isGone()
    {
        return gone;
    }
    
    public int getTop()
    {
        return top;
    }
    
    public int getBtm()
    {
        return btm;
    }
    
    public int getLft()
    {
        return lft;
    }
    
    public int getRgt()
    {
        return rgt;
    }
    
    public int getTime()
    {
        return time;
    }
    
    public void setTime(int time)
    {
        this.time = time;
    }
    
}
