/*
 * Plays frames over periode milliseconds. step adds elapsed time and derives the frame index, and
 * paint draws that frame at xx, yy, ignoring ww and hh. In repeat mode the time wraps modulo
 * periode. Otherwise the animation stops on the last frame once periode has passed.
 */
package ch.lorraro.bm.ui;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class AnimatedUI implements UI
{
    private BufferedImage[] frames;
    private long            periode;
    private long            curTime;
    private boolean         repeat;
    private int             pointer;
    private int             count;
    
    public AnimatedUI(SimpleAnimationImage aimage)
    {
        this(aimage.getImages(), aimage.getPeriode());
    }
    
    public AnimatedUI(BufferedImage[] frames, long periode)
    {
        this(frames, periode, frames.length, true);
    }
    
    /**
     * count may differ from frames.length. The pointer stays below count, so count must not exceed
     * the frame array's length, and periode must be above zero for the division and modulo in
     * step.
     */
    public AnimatedUI(BufferedImage[] frames, long periode, int count, boolean repeat)
    {
        this.frames = frames;
        this.periode = periode;
        this.repeat = repeat;
        this.count = count;
    }
    
    @Override
    public void paint(Graphics g, int xx, int yy, int ww, int hh)
    {
        g.drawImage(frames[pointer], xx, yy, null);
    }
    
    @Override
    public void step(long dt)
    {
        if (isRepeat())
        {
            curTime = (curTime + dt) % periode;
            // With count=2, periode=3000 and curTime=1600, the pointer is 2*1600/3000 = 1.
            pointer = (int) (count * curTime / periode);
        }
        else
        {
            curTime += dt;
            // With count=4 and periode=1000, curTime=999 gives 4*999/1000 = 3, and any curTime
            // from 1000 upward is held at 3.
            pointer = curTime >= periode ? count - 1 : (int) (count * curTime / periode);
        }

        // A negative dt or time offset can push curTime, and so the pointer, below zero, which
        // throws here.
        if (pointer < 0 || pointer >= count)
            throw new IllegalArgumentException(new StringBuilder(
                "pointer is wrong: pointer=").append(pointer).append(", dt=").append(dt)
                .append(", curTime=").append(curTime).append(", isRepeat=").append(isRepeat())
                .append(", periode=").append(periode).append(", count=").append(count).toString());
    }

    public int getPointer()
    {
        return pointer;
    }
    
    public boolean isRepeat()
    {
        return repeat;
    }
    
    /**
     * Sets the elapsed time so an animation can begin partway through its cycle.
     */
    public void setTimeOffset(long offset)
    {
        curTime = offset;
    }

    public long getPeriode()
    {
        return periode;
    }
    
    public void setPeriode(long periode)
    {
        this.periode = periode;
    }
    
    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }
}
