/*
 * Starts from a fully walled grid and places short rock bars in a pattern that is point-symmetric
 * about the centre. The spawn areas are cleared before conversion.
 */
package ch.lorraro.bm.maps;

import ch.lorraro.bm.tiles.Obstacle;

public class Santorini extends AbstractMap {

	public Santorini(int w, int h) {
		super(w, h);
	}

	public Obstacle[][] createTiles() {
		MapBuilder builder = new MapBuilder(w, h);
		Obstacle.Type[][] tiles = new Obstacle.Type[w][h];
		int w2 = w / 2, h2 = h / 2;

		builder.fillWalls(tiles, 0, 0, w - 1, h - 1);

		// In the top-left and bottom-right quadrants, odd columns get vertical rock bars two cells
		// long at rows where j%3 is 1 or 2. This leaves rows 0, 3, 6 and so on as WALL between the
		// bars.
		for (int i = 0; i <= w2; i++) {
			for (int j = 0; j < h2; j++) {
				if ((j % 3 == 1 || j % 3 == 2) && i % 2 != 0) {
					tiles[i][j] = Obstacle.Type.ROCK;
					tiles[w - i - 1][h - j - 1] = Obstacle.Type.ROCK;
				}
			}
		}
		// The top-right and bottom-left quadrants get the same pattern turned sideways: odd rows
		// get horizontal bars where i%3 is 1 or 2.
		for (int i = 0; i < w2; i++) {
			for (int j = 0; j <= h2; j++) {
				if ((i % 3 == 1 || i % 3 == 2) && j % 2 != 0) {
					tiles[w - 1 - i][j] = Obstacle.Type.ROCK;
					tiles[i][h - j - 1] = Obstacle.Type.ROCK;
				}
			}
		}

		// odd
		if (w % 2 == 1 && h % 2 == 1) {
			// When both sides are odd, the four cells next to the centre are set back to WALL.
			tiles[w2 - 1][h2] = Obstacle.Type.WALL;
			tiles[w2][h2 - 1] = Obstacle.Type.WALL;
			tiles[w2 + 1][h2] = Obstacle.Type.WALL;
			tiles[w2][h2 + 1] = Obstacle.Type.WALL;
		}

		// Runs after all the rock placement, so the spawn cells end up empty even though the grid
		// started fully walled.
		builder.removeDefaultPositions(tiles);

		return builder.convert2Tiles(tiles);
	}
}
