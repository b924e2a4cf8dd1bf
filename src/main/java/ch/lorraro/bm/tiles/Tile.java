package ch.lorraro.bm.tiles;

/**
 * A rectangle of cells on the map, x,y being its top left cell; a single tile is 1x1.
 */
public class Tile
{
    private int x, y;
    private int w, h;
    
    public Tile(int x, int y)
    {
        this(x, y, 1, 1);
    }
    
    public Tile(int x, int y, int w, int h)
    {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }
    
    public void step(long dt)
    {}
    
    public int getX()
    {
        return x;
    }
    
    public int getY()
    {
        return y;
    }
    
    public int getW()
    {
        return w;
    }
    
    public int getH()
    {
        return h;
    }
}
