/*
 * Draws a pattern in the top-left quadrant, copies it to the other three by rotation, then adds
 * the standard border.
 */
package ch.lorraro.bm.maps;

import ch.lorraro.bm.tiles.Obstacle;

public class Therasia extends AbstractMap {

	public Therasia(int w, int h) {
		super(w, h);
	}

	public Obstacle[][] createTiles() {
		MapBuilder builder = new MapBuilder(w, h);
		Obstacle.Type[][] tiles = new Obstacle.Type[w][h];

		// Walls fill the quadrant, including row h/2 and column w/2, before the rock lines
		// overwrite part of it.
		builder.fillWalls(tiles, 1, 1, w / 2, h / 2);
		// Odd columns get rock from the diagonal downward, and odd rows get rock from the diagonal
		// rightward, forming nested L shapes. For example, column 3 runs from row 3 and row 3 runs
		// from column 3.
		for (int i = 1; i < (w / 2); i++) {
			if (i % 2 == 1) {
				for (int j = i; j < (h / 2); j++)
					tiles[i][j] = Obstacle.Type.ROCK;
			}
		}
		for (int j = 1; j < (h / 2); j++) {
			if (j % 2 == 1) {
				for (int i = j; i < (w / 2); i++)
					tiles[i][j] = Obstacle.Type.ROCK;
			}
		}
		// WALL on the diagonal from (3,3) replaces the corner rock of each inner L, and (1,3) and
		// (3,1) do the same for the outermost L.
		for (int i = 3; i < Math.min(w / 2, h / 2) - 1; i++)
			tiles[i][i] = Obstacle.Type.WALL;
		tiles[1][3] = Obstacle.Type.WALL;
		tiles[3][1] = Obstacle.Type.WALL;

		// Passes w/2 for both bounds, so a square block is copied to its three rotated positions.
		builder.rotate(tiles, 1, 1, w / 2, w / 2);

		builder.addDefaultBorder(tiles);

		return builder.convert2Tiles(tiles);
	}

}
