/*
 * Built-in graphic settings held as Properties: the image root folder, comma-separated image file
 * lists for each element, and animation periods in milliseconds. restoreConfig writes these
 * defaults to GraphicConfig.PATH, replacing that file's contents, and main runs it as a standalone
 * tool. Write errors are printed to standard error and are not thrown.
 */
package ch.lorraro.bm.ui;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Default graphic config. The graphic config is stored in a properties file.
 */
public class DefaultGraphicConfig extends Properties
{
    public DefaultGraphicConfig()
    {
        // CHECKSTYLE:OFF
        setProperty("root", "ress/images/");
        // File names below are relative to the root folder.
        setProperty("backgrounds", "background.png");
        setProperty("explosions", "explosion1.png, explosion2.png");
        setProperty("explosions.periode", "750");
        setProperty("bomb", "bomb1.png, bomb2.png");
        // The same value as Bomb.DURATION.
        setProperty("bomb.periode", "3000");
        setProperty("players", "player/player1.png, player/player2.png, player/player3.png, player/player4.png, player/player5.png, player/player6.png, player/player7.png, player/player8.png, player/player9.png, player/player10.png, player/player11.png, player/player12.png, player/player13.png");
        setProperty("players.periode", "1000");
        setProperty("rocks", "rocks/rock1.png, rocks/rock2.png, rocks/rock3.png, rocks/rock4.png, rocks/rock5.png");
        setProperty("rocks.periode", "1000");
        setProperty("walls", "walls/wood1.png, walls/wood2.png");
        setProperty("walls.periode", "1000");
        setProperty("items.bomb", "items/itemBomb.png");
        setProperty("items.range", "items/itemRange.png");
        setProperty("items.speed", "items/itemSpeed.png");
        setProperty("items.periode", "1000");
        // CHECKSTYLE:ON
    }
    
    public static void restoreConfig()
    {
        System.err.println("Restore default graphics config");
        try
        {
            Properties p = new DefaultGraphicConfig();
            // Opening the stream truncates any existing config file before the new values are
            // stored.
            FileOutputStream fos = new FileOutputStream(GraphicConfig.PATH);
            p.store(fos, null);
            fos.close();
        }
        catch (IOException e)
        {
            System.err.println("Restoring failed");
            e.printStackTrace();
        }
    }
    
    public static void main(String[] args)
    {
        restoreConfig();
    }
}
