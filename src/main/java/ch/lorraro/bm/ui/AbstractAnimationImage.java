/*
 * Base for animation image sets. It holds the number of frames and the period in milliseconds over
 * which they play, while subclasses hold the frames themselves.
 */
package ch.lorraro.bm.ui;

public abstract class AbstractAnimationImage
{
    private int count;
    private int periode;
    
    public AbstractAnimationImage(int count, int periode)
    {
        super();
        this.count = count;
        this.periode = periode;
    }
    
    public int getCount()
    {
        return count;
    }
    
    public int getPeriode()
    {
        return periode;
    }
    
}
