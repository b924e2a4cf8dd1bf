/*
 * Reports whether the cell at x, y is impassable for whatever is moving.
 */
package org.newdawn.slick.util.pathfinding;

public interface Mover {
	boolean isBlocked(int x, int y);
}
