/*
 * Broadcasts every PlayerObserver event to a list of registered observers, and is itself a
 * PlayerObserver, so one instance can stand wherever a single observer is expected. Every method
 * locks this instance, so adding or removing never interleaves with a broadcast from another
 * thread. Observers are called in the order they were added.
 */
package ch.lorraro.bm.player.obs;

import ch.lorraro.bm.player.Player;
import ch.lorraro.bm.player.Team;

import java.util.Collection;
import java.util.LinkedList;

public class PlayerObservable implements PlayerObserver
{
    private Collection<PlayerObserver> obs;
    
    public PlayerObservable()
    {
        obs = new LinkedList<>();
    }
    
    /**
     * Null is rejected with a NullPointerException. Adding an observer equal to one already
     * present is ignored, so each observer gets each event only once.
     */
    public synchronized void addObserver(PlayerObserver o)
    {
        if (o == null)
            throw new NullPointerException();
        if (!obs.contains(o))
            obs.add(o);
    }
    
    /**
     * Removing an observer that was never added changes nothing.
     */
    public synchronized void removeObserver(PlayerObserver o)
    {
        obs.remove(o);
    }
    
    /**
     * Callbacks run while this lock is held. An observer must not add or remove observers from
     * inside a callback, or the ongoing iteration fails.
     */
    @Override
    public synchronized void teamAdded(Team team)
    {
        for (PlayerObserver ob : obs)
        {
            ob.teamAdded(team);
        }
    }
    
    @Override
    public synchronized void teamRemoved(Team team)
    {
        for (PlayerObserver ob : obs)
        {
            ob.teamRemoved(team);
        }
    }
    
    @Override
    public synchronized void playerAdded(Player player)
    {
        for (PlayerObserver ob : obs)
        {
            ob.playerAdded(player);
        }
    }
    
    @Override
    public synchronized void playerRemoved(Player player)
    {
        for (PlayerObserver ob : obs)
        {
            ob.playerRemoved(player);
        }
    }
    
    @Override
    public synchronized void scoreChanged(Player player)
    {
        for (PlayerObserver ob : obs)
        {
            ob.scoreChanged(player);
        }
    }
}
