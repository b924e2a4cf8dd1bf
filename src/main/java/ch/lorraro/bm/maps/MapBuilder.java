/*
 * Helpers that edit an Obstacle.Type grid of size w by h in place and then turn it into Obstacle
 * objects. Map classes fill the grid with these helpers and finish by calling convert2Tiles.
 */
package ch.lorraro.bm.maps;

import ch.lorraro.bm.tiles.Obstacle;

public class MapBuilder {

	private int	w;
	private int	h;

	public MapBuilder(int w, int h) {
		this.w = w;
		this.h = h;
	}

	/**
	 * Each ROCK or WALL cell becomes an Obstacle that carries its own coordinates. Null cells, and
	 * any other type, stay null in the result.
	 */
	public Obstacle[][] convert2Tiles(Obstacle.Type[][] tiles) {
		Obstacle[][] obstacles = new Obstacle[w][h];
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				Obstacle.Type type = tiles[i][j];
				if (type == Obstacle.Type.ROCK) {
					obstacles[i][j] = new Obstacle(Obstacle.Type.ROCK, i, j);
				} else if (type == Obstacle.Type.WALL) {
					obstacles[i][j] = new Obstacle(Obstacle.Type.WALL, i, j);
				}
			}
		}
		return obstacles;
	}

	/**
	 * Both corner bounds are inclusive, so (1,1,6,6) fills a 6 by 6 block.
	 */
	public void fillWalls(Obstacle.Type[][] tiles, int x1, int y1, int x2, int y2) {
		for (int i = x1; i <= x2; i++) {
			for (int j = y1; j <= y2; j++) {
				tiles[i][j] = Obstacle.Type.WALL;
			}
		}
	}

	/**
	 * Walls the outer ring but leaves open the two cells at each corner and the three cells around
	 * each side's middle, pairing each top or left cell with its point mirror on the bottom or
	 * right. For w=13 the top-row walls sit at x 2-4 and 8-10, leaving 0, 1, 5, 6, 7, 11 and 12
	 * open, which covers that row's spawn points.
	 */
	public void addDefaultBorder(Obstacle.Type[][] tiles) {
		for (int i = 2; i < ((w / 2) - 1); i++) {
			tiles[i][0] = Obstacle.Type.WALL;
			tiles[w - 1 - i][h - 1] = Obstacle.Type.WALL;
		}
		for (int i = (w / 2) + 2; i < (w - 2); i++) {
			tiles[i][0] = Obstacle.Type.WALL;
			tiles[w - 1 - i][h - 1] = Obstacle.Type.WALL;
		}
		for (int j = 2; j < ((h / 2) - 1); j++) {
			tiles[0][j] = Obstacle.Type.WALL;
			tiles[w - 1][h - 1 - j] = Obstacle.Type.WALL;
		}
		for (int j = (h / 2) + 2; j < (h - 2); j++) {
			tiles[0][j] = Obstacle.Type.WALL;
			tiles[w - 1][h - 1 - j] = Obstacle.Type.WALL;
		}
	}

	/**
	 * Nulls each of the eight spawn points from AbstractMap and its two neighbours along the
	 * border, whatever the layout put there.
	 */
	public void removeDefaultPositions(Obstacle.Type[][] tiles) {
		// clear three tiles at each corner
		tiles[0][0] = null;
		tiles[1][0] = null;
		tiles[0][1] = null;
		tiles[w - 2][0] = null;
		tiles[w - 1][0] = null;
		tiles[w - 1][1] = null;
		tiles[w - 1][h - 2] = null;
		tiles[w - 1][h - 1] = null;
		tiles[w - 2][h - 1] = null;
		tiles[1][h - 1] = null;
		tiles[0][h - 1] = null;
		tiles[0][h - 2] = null;
		// clear three tiles at the middle of each side
		tiles[w / 2 - 1][0] = null;
		tiles[w / 2][0] = null;
		tiles[w / 2 + 1][0] = null;
		tiles[w - 1][h / 2 - 1] = null;
		tiles[w - 1][h / 2] = null;
		tiles[w - 1][h / 2 + 1] = null;
		tiles[w / 2 + 1][h - 1] = null;
		tiles[w / 2][h - 1] = null;
		tiles[w / 2 - 1][h - 1] = null;
		tiles[0][h / 2 + 1] = null;
		tiles[0][h / 2] = null;
		tiles[0][h / 2 - 1] = null;
	}

	/**
	 * Copies each cell (i,j) of the inclusive rectangle to (w-1-j,i), (w-1-i,h-1-j) and (j,h-1-i).
	 * When w equals h, these are its images under a quarter, half and three-quarter turn about the
	 * grid centre.
	 */
	public void rotate(Obstacle.Type[][] tiles, int x1, int y1, int x2, int y2) {
		for (int i = x1; i <= x2; i++)
			for (int j = y1; j <= y2; j++) {
				tiles[w - 1 - j][i] = tiles[i][j];
				tiles[w - 1 - i][h - 1 - j] = tiles[i][j];
				tiles[j][h - 1 - i] = tiles[i][j];
			}
	}

}
