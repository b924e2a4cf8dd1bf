/*
 * Picks a map layout for a given size. In debug mode it is Atlantis, or its borderless form when a
 * flag is set; otherwise it picks one of three layouts at random.
 */
package ch.lorraro.bm.maps;

import ch.lorraro.bm.Bomberman;

import java.util.Random;

public class MapFactory {

	private static Random rand = new Random();

	public static AbstractMap createMap(int w, int h) {
		if (Bomberman.DEBUG) {
			if (Bomberman.BORDERLESS_MAP)
				return new AtlantisBoderless(w, h);
			return new Atlantis(w, h);
		} else {
			// nextInt(3) yields only 0, 1 or 2, so the default branch is not reached.
			switch (rand.nextInt(3)) {
			case (0):
				return new Atlantis(w, h);
			case (1):
				return new Santorini(w, h);
			case (2):
				return new Therasia(w, h);
			default:
				return new Atlantis(w, h);
			}
		}
	}

}
