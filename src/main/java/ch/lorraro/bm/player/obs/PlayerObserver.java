/*
 * Callbacks for changes to teams, players and player scores. PlayerObservable forwards each call
 * to many observers.
 */
package ch.lorraro.bm.player.obs;

import ch.lorraro.bm.player.Player;
import ch.lorraro.bm.player.Team;

public interface PlayerObserver
{
    void teamAdded(Team team);
    
    void teamRemoved(Team team);
    
    void playerAdded(Player player);
    
    void playerRemoved(Player player);
    
    void scoreChanged(Player player);
}
