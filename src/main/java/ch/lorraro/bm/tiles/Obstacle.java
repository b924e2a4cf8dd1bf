/*
 * Grid tile whose destructibility and aliveness come from its Type constant, so every obstacle of
 * one type answers the same.
 */
package ch.lorraro.bm.tiles;

public class Obstacle extends Tile
{
    
    public static enum Type
    {
        /**
         * WALL is destructible and alive; ROCK and BOMB are neither.
         */
        WALL(true, true), ROCK(false, false), BOMB(false, false);
        
        private boolean destructible;
        private boolean alive;
        
        private Type(boolean destructible, boolean alive)
        {
            this.destructible = destructible;
            this.alive = alive;
        }
    }
    
    private Type     type;
    
    public Obstacle(Type type, int x, int y)
    {
        super(x, y);
        
        this.type = type;
    }
    
    public Type getType()
    {
        return type;
    }
    
    public boolean isDestructable()
    {
        return type.destructible;
    }
    
    public boolean isAlive()
    {
        return type.alive;
    }
}
