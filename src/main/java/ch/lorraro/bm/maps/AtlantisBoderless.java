/*
 * Builds the same mirrored rock-and-wall interior as Atlantis but adds no border, so the outer
 * ring of cells carries no obstacles.
 */
package ch.lorraro.bm.maps;

import ch.lorraro.bm.tiles.Obstacle;

public class AtlantisBoderless extends AbstractMap {

	public AtlantisBoderless(int w, int h) {
		super(w, h);
	}

	public Obstacle[][] createTiles() {
		MapBuilder builder = new MapBuilder(w, h);
		Obstacle.Type[][] tiles = new Obstacle.Type[w][h];

		// Writes the top-left quadrant with its three mirror images. Index 0 and the last row and
		// column are never touched.
		for (int i = 1; i < (w / 2); i++) {
			for (int j = 1; j < (h / 2); j++) {
				if (i % 2 == 1 && j % 2 == 1) {
					tiles[i][j] = Obstacle.Type.ROCK;
					tiles[w - 1 - i][j] = Obstacle.Type.ROCK;
					tiles[i][h - 1 - j] = Obstacle.Type.ROCK;
					tiles[w - 1 - i][h - 1 - j] = Obstacle.Type.ROCK;
				} else {
					tiles[i][j] = Obstacle.Type.WALL;
					tiles[w - 1 - i][j] = Obstacle.Type.WALL;
					tiles[i][h - 1 - j] = Obstacle.Type.WALL;
					tiles[w - 1 - i][h - 1 - j] = Obstacle.Type.WALL;
				}
			}
		}

		if (w % 2 == 1) {
			for (int j = 1; j < (h / 2); j++) {
				if (w / 2 % 2 == 1 && j % 2 == 1) {
					tiles[w / 2][j] = Obstacle.Type.ROCK;
					tiles[w / 2][h - 1 - j] = Obstacle.Type.ROCK;
				} else {
					tiles[w / 2][j] = Obstacle.Type.WALL;
					tiles[w / 2][h - 1 - j] = Obstacle.Type.WALL;
				}
			}
		}

		if (h % 2 == 1) {
			for (int i = 1; i < (w / 2); i++) {
				if (i % 2 == 1 && h / 2 % 2 == 1) {
					tiles[i][h / 2] = Obstacle.Type.ROCK;
					tiles[w - 1 - i][h / 2] = Obstacle.Type.ROCK;
				} else {
					tiles[i][h / 2] = Obstacle.Type.WALL;
					tiles[w - 1 - i][h / 2] = Obstacle.Type.WALL;
				}
			}
		}

		if (w % 2 == 1 && h % 2 == 1) {
			if (w / 2 % 2 == 1 && h / 2 % 2 == 1)
				tiles[w / 2][h / 2] = Obstacle.Type.ROCK;
			else
				tiles[w / 2][h / 2] = Obstacle.Type.WALL;
		}

		// Null cells, including the whole outer ring, come out as null entries with no Obstacle.
		return builder.convert2Tiles(tiles);
	}

}
