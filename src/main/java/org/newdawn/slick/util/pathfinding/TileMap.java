/*
 * Presents the model's grid to path finding: a cell is blocked by an obstacle or by the mover's
 * own check, and each step costs 1.
 */
package org.newdawn.slick.util.pathfinding;

import ch.lorraro.bm.model.Model;

public class TileMap implements TileBasedMap {
	private Model model;
	private int w, h;

	public TileMap(Model model) {
		this.model = model;
		w = model.getW();
		h = model.getH();
	}

	@Override
	public boolean blocked(PathFindingContext context, int x, int y) {
		// Obstacles are checked first, so the mover is consulted only for cells without one.
		if (model.getObstacles()[x][y] != null)
			return true;

		return context.getMover().isBlocked(x, y);
	}

	@Override
	public float getCost(PathFindingContext context, int tx, int ty) {
		return 1;
	}

	@Override
	public int getHeightInTiles() {
		return h;
	}

	@Override
	public int getWidthInTiles() {
		return w;
	}

	@Override
	public void pathFinderVisited(int x, int y) {
	}

}
