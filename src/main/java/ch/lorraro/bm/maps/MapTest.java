/*
 * Opens one window for each test size, and each window shows a freshly generated map.
 */
package ch.lorraro.bm.maps;

import ch.lorraro.bm.gui.View;
import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.tiles.Obstacle;

import javax.swing.JFrame;

public class MapTest {



	public static void main(String[] args) {
		// The pairs 13x12, 12x11 and 11x13 cover an odd width, an odd height and both sides odd,
		// so each centre-line branch of the layouts runs.
		int[] ws = { 13, 12, 11 }, hs = { 12, 11, 13 };
		for (int i = 0; i < ws.length; i++) {
			View view = createMap(ws[i], hs[i]);
			JFrame frame = new JFrame();
			frame.add(view);
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.pack();
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		}
	}
	
	private static View createMap(int w, int h) {
		final Obstacle[][] tiles = MapFactory.createMap(w, h).createTiles();
		// A minimal Model that answers only with the generated obstacles and the size, which is
		// what View is given here.
		Model model = new Model() {
			public Obstacle[][] getObstacles() {
				return tiles;
			}

			public int getW() {
				return w;
			}

			public int getH() {
				return h;
			}
		};
		View view = new View(model);
		view.createdmap(tiles);
		return view;
	}

}
