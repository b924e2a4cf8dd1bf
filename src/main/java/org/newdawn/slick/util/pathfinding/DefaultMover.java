/*
 * Treats a cell as blocked exactly when its entry in the supplied grid, indexed [x][y], is false.
 */
package org.newdawn.slick.util.pathfinding;

public class DefaultMover implements Mover {
	private boolean[][] accessMap;

	public DefaultMover(boolean accessMap[][]) {
		this.accessMap = accessMap;
	}

	@Override
	public boolean isBlocked(int x, int y) {
		return accessMap[x][y] == false;
	}

}
