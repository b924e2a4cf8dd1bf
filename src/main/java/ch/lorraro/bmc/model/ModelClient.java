/*
 * Client side model that does not build its own map. On each step it moves only the players and
 * undoes any pixel move that would leave the grid or enter an obstacle tile. It also counts steps
 * and stores which player ID belongs to this client.
 */
package ch.lorraro.bmc.model;

import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.player.Player;
import ch.lorraro.bm.tiles.Obstacle;

public class ModelClient extends Model {
	private int myPlayerID;
	private int stepCounter;

	@Override
	public void step(long dt) {
		// This counter, not the superclass, backs getStepCount.
		stepCounter++;
		stepPlayer(dt);
	}

	private void stepPlayer(long dt) {
		int w = getW();
		int h = getH();
		Player[] players = getPlayers();
		Obstacle[][] obstacles = getObstacles();

		// Until the obstacle grid is present, players are not stepped.
		if (obstacles == null)
			return;

		for (int i = 0; i < players.length; ++i) {
			Player p = players[i];

			if (p.isAlive()) {
				int pxo = p.getX();
				int pyo = p.getY();
				int pxxo = p.getXX();
				int pyyo = p.getYY();

				p.step(dt);

				int pxn = p.getX();
				int pyn = p.getY();
				int pxxn = p.getXX();
				int pyyn = p.getYY();
				float pvx = p.getVx();
				float pvy = p.getVy();

				try {
					// Positions in pixels are divided by a tile size of 32. When moving right, the
					// leading edge is tested: at xx=70, (70+31)/32=3, so tile 3 is checked, and if
					// it is blocked or past the right border the old xx is restored. When moving
					// left, xx/32 is checked instead.
					if (pxo != pxn) {
						if (pvx > 0) {
							if ((w - 1) * 32 <= pxxn
									|| obstacles[(pxxn + 31) / 32][pyn] != null) {
								p.setXX(pxxo);
							}
						} else {
							if (pxxn < 0 || obstacles[pxxn / 32][pyn] != null) {
								p.setXX(pxxo);
							}
						}
					} else {
						// When the tile did not change, the pixel offset is only clamped at -16
						// from below.
						if (pxxn < -16) {
							p.setXX(-16);
						}
					}
					if (pyo != pyn) {
						if (pvy > 0) {
							if ((h - 1) * 32 <= pyyn
									|| obstacles[pxn][(pyyn + 31) / 32] != null) {
								p.setYY(pyyo);
							}
						} else {
							if (pyyn < 0 || obstacles[pxn][pyyn / 32] != null) {
								p.setYY(pyyo);
							}
						}
					} else {
						if (pyyn < -16) {
							p.setYY(-16);
						}
					}
				} catch (RuntimeException e) {
					System.err.println("Unexpected values: pxn=" + pxn
							+ ", pyn=" + pyn + ", pxxn=" + pxxn + ", pyyn="
							+ pyyn + ", pvx=" + pvx + ", pvy=" + pvy);
					throw e;
				}
			}
		}
	}

	@Override
	public void setupMap() {
		// Do not setup.
	}

	@Override
	public int getStepCount() {
		return stepCounter;
	}

	public void setMyPlayerID(int id) {
		myPlayerID = id;
	}

	public int getMyPlayerID() {
		return myPlayerID;
	}
}
