/*
 * Checks the map code. MapTest.main must show three frames whose views have their map's size at 32
 * pixels a cell. Every map class, at four sizes, must keep its eight spawn points distinct and
 * free of obstacles. MapBuilder's border, wall fill, cleared start positions and conversion to
 * Obstacle tiles must match fixed patterns on a 13 by 13 grid.
 */
package ch.lorraro.bm.maps;

import static ch.lorraro.bm.Gui.*;
import static org.junit.Assert.*;

import ch.lorraro.bm.gui.View;
import ch.lorraro.bm.tiles.Obstacle;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class MapsTest {

	@Test
	public void mapTestOpensThreeFramesWithAViewOfEachMapsSize() throws Exception {
		edt(() -> MapTest.main(new String[0]));
		Set<Dimension> sizes = new HashSet<>();
		for (Frame frame : Frame.getFrames())
			if (frame.isVisible())
				for (View view : findAll(frame, View.class))
					sizes.add(view.getPreferredSize());
		// Each expected size is the cell count times 32; for example, 13 by 12 cells is 416 by 384
		// pixels.
		assertEquals(Set.of(new Dimension(13 * 32, 12 * 32), new Dimension(12 * 32, 11 * 32),
				new Dimension(11 * 32, 13 * 32)), sizes);
		// Every frame known to the JVM is disposed, not only the three just opened.
		for (Frame frame : Frame.getFrames())
			edt(() -> frame.dispose());
	}

	@Test
	public void everyMapLeavesTheEightSpawnPointsFree() {
		int[][] sizes = { { 13, 13 }, { 13, 12 }, { 12, 11 }, { 11, 13 } };
		for (int[] size : sizes) {
			int w = size[0], h = size[1];
			AbstractMap[] maps = { new Atlantis(w, h), new AtlantisBoderless(w, h), new Santorini(w, h),
					new Therasia(w, h) };
			for (AbstractMap map : maps) {
				Obstacle[][] tiles = map.createTiles();
				Set<Point> spawns = new HashSet<>();
				// getNextSpawn is called eight times per map. The set must end with eight distinct
				// points, and the obstacle grid must be null at each of them.
				for (int i = 0; i < 8; i++) {
					Point p = map.getNextSpawn();
					spawns.add(p);
					assertNull(map.getClass().getSimpleName() + " " + w + "x" + h + " at " + p, tiles[p.x][p.y]);
				}
				assertEquals(8, spawns.size());
			}
		}
	}

	@Test
	public void builderBorderAndClearedPositions() {
		MapBuilder builder = new MapBuilder(13, 13);
		Obstacle.Type[][] tiles = new Obstacle.Type[13][13];
		builder.addDefaultBorder(tiles);
		StringBuilder top = new StringBuilder(), left = new StringBuilder();
		for (int i = 0; i < 13; i++) {
			top.append(tiles[i][0] == null ? '.' : 'W');
			left.append(tiles[0][i] == null ? '.' : 'W');
		}
		// In the top row and in the left column, the default border walls cells 2 to 4 and 8 to
		// 10, which leaves two free cells at each corner and three in the middle.
		assertEquals("..WWW...WWW..", top.toString());
		assertEquals("..WWW...WWW..", left.toString());
		assertNull("the inside stays free", tiles[1][1]);

		// After every cell is filled with walls, removing the default positions frees exactly 24
		// cells, among them 12,11 and 6,12, while 1,1 stays a wall.
		builder.fillWalls(tiles, 0, 0, 12, 12);
		builder.removeDefaultPositions(tiles);
		int free = 0;
		for (Obstacle.Type[] column : tiles)
			for (Obstacle.Type t : column)
				if (t == null)
					free++;
		assertEquals(24, free);
		assertNull(tiles[12][11]);
		assertNull(tiles[6][12]);
		assertEquals(Obstacle.Type.WALL, tiles[1][1]);
		assertEquals(Obstacle.Type.WALL, tiles[2][0]);
		// convert2Tiles leaves an empty cell such as 0,0 null and turns each type into an Obstacle
		// of that type.
		Obstacle[][] obstacles = builder.convert2Tiles(tiles);
		assertNull(obstacles[0][0]);
		assertEquals(Obstacle.Type.WALL, obstacles[2][0].getType());
	}
}
