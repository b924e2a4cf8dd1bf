/*
 * Builds a mirrored grid map. Every interior cell is filled, with ROCK where both coordinates are
 * odd and WALL elsewhere, and the same pattern goes into all four quadrants. A border with gaps is
 * added last.
 */
package ch.lorraro.bm.maps;

import ch.lorraro.bm.tiles.Obstacle;

public class Atlantis extends AbstractMap {

	public Atlantis(int w, int h) {
		super(w, h);
	}

	public Obstacle[][] createTiles() {
		MapBuilder builder = new MapBuilder(w, h);
		Obstacle.Type[][] tiles = new Obstacle.Type[w][h];

		// Only the top-left quadrant is walked, and each cell is written together with its
		// horizontal, vertical and diagonal mirrors. Index 0 and the last row and column stay
		// empty here.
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

		// An odd width leaves a centre column that the quadrant loop misses. It gets ROCK only
		// where both w/2 and j are odd, so w=11 puts rocks in column 5 on odd rows, while w=13
		// makes column 6 all WALL.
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

		// The single centre cell exists only when both sides are odd, and it follows the same
		// odd/odd rule.
		if (w % 2 == 1 && h % 2 == 1) {
			if (w / 2 % 2 == 1 && h / 2 % 2 == 1)
				tiles[w / 2][h / 2] = Obstacle.Type.ROCK;
			else
				tiles[w / 2][h / 2] = Obstacle.Type.WALL;
		}

		// Runs after the interior is filled so that only the empty outer ring receives border
		// walls.
		builder.addDefaultBorder(tiles);

		return builder.convert2Tiles(tiles);
	}

}
