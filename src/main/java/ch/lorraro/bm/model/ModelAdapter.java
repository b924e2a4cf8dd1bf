/*
 * Gives every ModelObserver callback an empty body, so a subclass overrides only the events it
 * needs and inherits silent no-ops for all the others. Because the class is abstract, it is used
 * only through such subclasses.
 */
package ch.lorraro.bm.model;

import ch.lorraro.bm.items.Item;
import ch.lorraro.bm.player.Player;
import ch.lorraro.bm.player.Team;
import ch.lorraro.bm.tiles.Bomb;
import ch.lorraro.bm.tiles.Explosion;
import ch.lorraro.bm.tiles.Obstacle;

/**
 * ModelAdapter is an abstract default version of the interface ModelObserver.
 * It is used to implement only the methods, which are needed by the observer.
 */
public abstract class ModelAdapter implements ModelObserver 
{
	/**
	 * Sets up no state; it exists so that subclass constructors can call it implicitly.
	 */
	public ModelAdapter() {}
	
	@Override
	public void addedTeam(final Team team) {}

	@Override
	public void removedTeam(final Team team) {}

	@Override
	public void addedPlayer(final Player player) {}

	@Override
	public void removedPlayer(final Player player) {}

	/**
	 * The default ignores the matrix, so a subclass that needs the map layout must override this
	 * callback.
	 */
	@Override
	public void createdmap(final Obstacle[][] obstacles) {}

	@Override
	public void addedObstacle(final Obstacle obstacle) {}

	@Override
	public void removedObstacle(final Obstacle obstacle) {}

	@Override
	public void addedBomb(final Bomb bomb) {}

	@Override
	public void removedBomb(final Bomb bomb) {}

	@Override
	public void addedExplosion(final Explosion expl) {}

	@Override
	public void removedExplosion(final Explosion expl) {}

	@Override
	public void addedItem(final Item item) {}

	@Override
	public void removedItem(final Item item) {}

	@Override
	public void restarted() {}
}
