/*
 * Holds a map's size and hands out spawn points in a shuffled order. Subclasses supply the tile
 * layout through createTiles.
 */
package ch.lorraro.bm.maps;

import ch.lorraro.bm.tiles.Obstacle;

import java.awt.Point;
import java.util.Random;

public abstract class AbstractMap {

	protected int	w;
	protected int	h;

	private int		spawnCount	= 8;
	private int[]	spawnOrder;
	private int[]	spawnXs;
	private int[]	spawnYs;
	private int		spawnPointer;

	public AbstractMap(int w, int h) {
		this.w = w;
		this.h = h;

		// The eight spawn points are the corners and side middles: index 0 (0,0), 1 (w/2,0), 2
		// (w-1,0), 3 (0,h/2), 4 (w-1,h/2), 5 (0,h-1), 6 (w/2,h-1), 7 (w-1,h-1), with unset entries
		// left at 0.
		spawnXs = new int[spawnCount];
		spawnXs[1] = w / 2;
		spawnXs[2] = w - 1;
		spawnXs[4] = w - 1;
		spawnXs[6] = w / 2;
		spawnXs[7] = w - 1;

		spawnYs = new int[spawnCount];
		spawnYs[3] = h / 2;
		spawnYs[4] = h / 2;
		spawnYs[5] = h - 1;
		spawnYs[6] = h - 1;
		spawnYs[7] = h - 1;

		spawnOrder = getPermutation(spawnCount);
	}

	public Point getNextSpawn() {
		// The pointer is raised before use, so the first call returns the point at spawnOrder[1],
		// and the sequence repeats after eight calls.
		++spawnPointer;
		return new Point(spawnXs[spawnOrder[(spawnPointer) % spawnCount]], spawnYs[spawnOrder[(spawnPointer) % spawnCount]]);
	}

	public abstract Obstacle[][] createTiles();

	public int getW() {
		return w;
	}

	public int getH() {
		return h;
	}

	private int[] getPermutation(int n) {
		Random rand = new Random();
		int j, tmp;
		int[] array = new int[n];
		for (int i = 0; i < n; i++) {
			array[i] = i;
		}
		// Swaps each position i with a random position at or below it, which shuffles 0..n-1.
		for (int i = 0; i < n; i++) {
			j = rand.nextInt(i + 1);
			tmp = array[j];
			array[j] = array[i];
			array[i] = tmp;
		}
		return array;
	}

}
