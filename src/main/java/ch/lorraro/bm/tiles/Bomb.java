/*
 * Bomb obstacle whose fuse counts down from DURATION milliseconds as step is called. It marks
 * itself exploded once the fuse reaches zero, handing a bomb back to its owning player if there is
 * one. isAffected reports the cross-shaped area within range, and only until the bomb has
 * exploded.
 */
package ch.lorraro.bm.tiles;

import ch.lorraro.bm.player.Player;

public class Bomb extends Obstacle
{
    public static final long DURATION = 3000;
    
    private Player           player;
    private int              range;
    private long             time;
    private boolean          exploaded;
    
    /**
     * Position and range are copied from the player at placement, so later changes to the player's
     * range don't alter this bomb.
     */
    public Bomb(Player player)
    {
        this(player.getX(), player.getY(), player.getRange());
        this.player = player;
    }
    
    /**
     * Range 0 and no owner, so only its own cell is affected and no player gets a bomb back.
     */
    public Bomb(int x, int y)
    {
        this(x, y, 0);
    }
    
    public Bomb(int x, int y, int range)
    {
        super(Type.BOMB, x, y);
        
        this.range = range;
        time = DURATION;
    }
    
    @Override
    public void step(long dt)
    {
        time -= dt;
        // The exploaded flag makes explode, and so increaseBombs, run once, even though time keeps
        // falling on later steps.
        if (time <= 0 && !exploaded)
            explode();
        
        super.step(dt);
    }
    
    public boolean isAffected(int x, int y)
    {
        if (exploaded)
            return false;
        
        // A bomb at (5,5) with range 2 covers x=5 for y from 3 to 7, and y=5 for x from 3 to 7.
        // The diagonal cell (6,6) is not covered.
        if ((x == getX() && getY() - range <= y && y <= getY() + range)
            || (y == getY() && getX() - range <= x && x <= getX() + range))
            return true;
        else
            return false;
    }
    
    private void explode()
    {
        exploaded = true;
        if (player != null)
            player.increaseBombs();
    }
    
    public Player getPlayer()
    {
        return player;
    }
    
    public boolean isExploaded()
    {
        return exploaded;
    }
    
    public int getRange()
    {
        return range;
    }
    
    public long getTime()
    {
        return time;
    }
    
    public void setTime(long time)
    {
        this.time = time;
    }
    
    public void setBeforeExplosion()
    {
        // Only ever shortens the fuse; a fuse already under 100 ms keeps its value.
        if (time > 100)
            time = 100;
    }
    
    @Override
    public String toString()
    {
        return new StringBuilder("bomb[").append(getX()).append(",").append(getY()).append("; ")
            .append(getRange()).append("]").toString();
    }
}
