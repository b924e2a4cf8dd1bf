/*
 * Declares one callback for each kind of change a listener can be told about: teams, players, the
 * obstacle map, single obstacles, bombs, explosions, items and a restart.
 */
package ch.lorraro.bm.model;

import ch.lorraro.bm.items.Item;
import ch.lorraro.bm.player.Player;
import ch.lorraro.bm.player.Team;
import ch.lorraro.bm.tiles.Bomb;
import ch.lorraro.bm.tiles.Explosion;
import ch.lorraro.bm.tiles.Obstacle;

public interface ModelObserver
{
	void addedTeam(Team team);

	void removedTeam(Team team);

	void addedPlayer(Player player);

	void removedPlayer(Player player);

	/**
	 * Passes the whole obstacle matrix at once, indexed by x first and then by y.
	 */
	void createdmap(Obstacle[][] obstacles);
	
	void addedObstacle(Obstacle obstacle);

	void removedObstacle(Obstacle obstacle);

	void addedBomb(Bomb bomb);

	void removedBomb(Bomb bomb);

	void addedExplosion(Explosion expl);

	void removedExplosion(Explosion expl);

	void addedItem(Item item);

	void removedItem(Item item);

	void restarted();
}
