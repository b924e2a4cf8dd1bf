/*
 * Drives the bot to hunt one enemy it outpaces and box it in with bombs. isFeasable picks or keeps
 * a target through findEnemy and isFasterThan, and step reads that target, so step must follow a
 * true isFeasable, and restart must run first to allocate enemyAccessMap. step counts the enemy's
 * reachable neighbour cells. It then approaches, drops a first bomb to close one exit, or drops a
 * second bomb on the last exit and releases the target. hamperOszilation watches for direction
 * reversals across steps and can force a bomb or a pause through waituntil.
 */
package ch.lorraro.bm.ai.strategy;

import ch.lorraro.bm.ai.Bot;
import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.player.Player;

import java.util.Arrays;
import java.util.Comparator;

public class HuntungTactic extends AbstractTactic {
	/**
	 * Current target; null makes isFeasable search again, and it is cleared after a closing bomb
	 * or once the target stops qualifying.
	 */
	private Player enemy;
	private boolean[][] enemyAccessMap;

	/**
	 * Velocity from the previous hamperOszilation call, compared to detect an exact reversal.
	 */
	private float lastvx;
	private float lastvy;
	/**
	 * Consecutive reversal steps; reset by any step without a reversal.
	 */
	private int oszilations;
	/**
	 * isFeasable refuses until the step count reaches this; 0 means no pause.
	 */
	private int waituntil;

	/**
	 * Length of the next pause; it grows by 5 after each pause, giving 7, 12, 17 and so on.
	 */
	private int maxwaiting;
	private int maxoszillation;

	public HuntungTactic(Model model, Bot bot) {
		super(model, bot);
	}

	@Override
	public void restart() {
		this.enemyAccessMap = new boolean[model.getW()][model.getH()];
		this.enemy = null;

		this.oszilations = 0;
		this.waituntil = 0;

		this.maxwaiting = 7;
		this.maxoszillation = 10;
	}

	@Override
	public boolean isFeasable() {
		if (model.getStepCount() < waituntil) {
			log("waituntil " + waituntil + " with hunting");
			return false;
		}

		// Two bombs in total are needed because the two-exit case spends one per exit.
		if (areThereEnoughBombs()) {
			if (this.enemy != null) {
				// A held target is kept only while it is alive, exitable and slower; losing any of
				// these clears it so the next call searches afresh.
				if (this.enemy.isAlive() && bot.isExitable(enemy.getX(), enemy.getY())) {
					if (isFasterThan(this.enemy)) {
						log("enemy reachable: " + bot.getAccessMap()[enemy.getX()][enemy.getY()]);
						return bot.getAccessMap()[enemy.getX()][enemy.getY()];
					} else {
						log("not faster than enemy anymore, abort");
						dropEnemy();
						return false;
					}
				} else {
					log("enemy is dead or its location not exitable, try next");
					dropEnemy();
					return false;
				}
			} else {
				this.enemy = findEnemy();
				if (this.enemy != null) {
					log("found enemy to hunt: " + this.enemy);
				} else {
					log("found no enemy to hunt");
				}
				if (this.enemy != null) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			log("cannot hunt, dont have enough bombs");
			return false;
		}
	}

	@Override
	public void step(long dt) {
		log("hunt the enemy " + this.enemy);
		// Refreshed before the neighbour checks so the counts reflect this step's board.
		computeEnemyAccessMap();

		int ex = this.enemy.getX();
		int ey = this.enemy.getY();

		// are there access spots nexto to our enemy?
		boolean lf = (ex > 0) ? this.enemyAccessMap[ex - 1][ey] : false;
		boolean up = (ey > 0) ? this.enemyAccessMap[ex][ey - 1] : false;
		boolean rg = (ex < model.getW() - 1) ? this.enemyAccessMap[ex + 1][ey] : false;
		boolean dw = (ey < model.getH() - 1) ? this.enemyAccessMap[ex][ey + 1] : false;

		// Neighbours outside the grid count as closed, so open ranges 0 to 4 and selects the
		// branch below.
		int open = (lf ? 1 : 0) + (up ? 1 : 0) + (rg ? 1 : 0) + (dw ? 1 : 0);

		log("lf=" + lf + " up=" + up + " rg=" + rg + " dw=" + dw + " open=" + open);

		if (open == 0) {
			// enemy is trapped
			moveTo(enemy.getXX(), enemy.getYY());

		} else if (open == 1) {
			// enemy has only one spot we can reach.
			// place the bomb only after we made sure we are in a good position

			if (lf) {
				// The bot must stand on the single exit cell itself before bombing, so the bomb
				// sits on the enemy's last way out.
				if (ex - 1 == bot.getX() && ey == bot.getY()) {
					// yes, we are in position and can escape the explosion
					testAndSetSecondBomb();
				} else {
					// With cell c spanning pixels c*32-15 to c*32+16, (ex-1)*32+16 is the left
					// cell's edge next to the enemy. The bot keeps its own row pixel when already
					// on the enemy's row, otherwise it aligns with the enemy.
					moveTo((ex - 1) * 32 + 16, (bot.getY() == ey) ? bot.getYY() : enemy.getYY());
				}
			} else if (up) {
				if (ex == bot.getX() && ey - 1 == bot.getY()) {
					// testAndSetSecondBomb may set enemy to null, and the early return below keeps
					// hamperOszilation from then reading it.
					testAndSetSecondBomb();
				} else {
					moveTo((bot.getX() == ex) ? bot.getXX() : enemy.getXX(), (ey - 1) * 32 + 16);
				}
			} else if (rg) {
				if (ex + 1 == bot.getX() && ey == bot.getY()) {
					testAndSetSecondBomb();
				} else {
					moveTo((ex + 1) * 32 - 15, (bot.getY() == ey) ? bot.getYY() : enemy.getYY());
				}
			} else if (dw) {
				if (ex == bot.getX() && ey + 1 == bot.getY()) {
					testAndSetSecondBomb();
				} else {
					moveTo((bot.getX() == ex) ? bot.getXX() : enemy.getXX(), (ey + 1) * 32 - 15);
				}
			} else {
				System.err.println("HuntingStrategy Error");
			}
			// no oscillation handling in this case
			return;

		} else if (open == 2) {
			// select the spot with lowest distance to enemy which is already in
			// access map.

			int dlf = lf ? (enemy.getXX() + 15) % 32 + 1 : Integer.MAX_VALUE;
			// Each value is the pixel gap from the enemy to its cell's edge on an open side, or
			// MAX_VALUE for a closed side; (XX+15)%32 runs 0 to 31 across a cell, so XX=82 gives
			// dlf=2 and drg=31.
			int dup = up ? (enemy.getYY() + 15) % 32 + 1 : Integer.MAX_VALUE;
			int drg = rg ? 32 - (enemy.getXX() + 15) % 32 : Integer.MAX_VALUE;
			int ddw = dw ? 32 - (enemy.getYY() + 15) % 32 : Integer.MAX_VALUE;

			log("dlf=" + dlf + ", dup=" + dup + " drg=" + drg + " ddw=" + ddw);

			// Only a side that is strictly smallest and at most 5 pixels away is chosen; ties, or
			// all gaps above 5, fall through to chasing the enemy directly.
			int maxdist = 5;
			int disttomove = 5;

			int mymaxdist = 5;

			// get the access spot with minimal distance
			if (dlf < dup && dlf < drg && dlf < ddw && dlf <= disttomove) {
				// have a look at distance current
				if (dlf <= maxdist && ex - 1 == bot.getX() && ey == bot.getY()) {
					// Within 5 pixels along this axis the bot drops the first bomb and heads into
					// the enemy's cell at ex*32, ey*32; otherwise it closes in to the adjacent
					// edge.
					if (enemy.getXX() - bot.getXX() <= mymaxdist) {
						testAndSetFirstBomb();
						moveTo(ex * 32, ey * 32);
					} else {
						moveTo((ex - 1) * 32 + 16, (bot.getY() == ey) ? bot.getYY() : ey * 32);
					}
				} else {
					moveTo((ex - 1) * 32 + 16, (bot.getY() == ey) ? bot.getYY() : ey * 32);
				}
			} else if (dup < dlf && dup < drg && dup < ddw && dup <= disttomove) {
				if (dup <= maxdist && ex == bot.getX() && ey - 1 == bot.getY()) {
					if (enemy.getYY() - bot.getYY() <= mymaxdist) {
						testAndSetFirstBomb();
						moveTo(ex * 32, ey * 32);
					} else {
						moveTo((bot.getX() == ex) ? bot.getXX() : ex * 32, (ey - 1) * 32 + 16);
					}
				} else {
					moveTo((bot.getX() == ex) ? bot.getXX() : ex * 32, (ey - 1) * 32 + 16);
				}
			} else if (drg < dlf && drg < dup && drg < ddw && drg <= disttomove) {
				if (drg <= maxdist && ex + 1 == bot.getX() && ey == bot.getY()) {
					if (bot.getXX() - enemy.getXX() <= mymaxdist) {
						testAndSetFirstBomb();
						moveTo(ex * 32, ey * 32);
					} else {
						moveTo((ex + 1) * 32 - 15, (bot.getY() == ey) ? bot.getYY() : ey * 32);
					}
				} else {
					moveTo((ex + 1) * 32 - 15, (bot.getY() == ey) ? bot.getYY() : ey * 32);
				}
			} else if (ddw < dlf && ddw < dup && ddw < drg && ddw <= disttomove) {
				if (ddw <= maxdist && ex == bot.getX() && ey + 1 == bot.getY()) {
					if (bot.getYY() - enemy.getYY() <= mymaxdist) {
						testAndSetFirstBomb();
						moveTo(ex * 32, ey * 32);
					} else {
						moveTo((bot.getX() == ex) ? bot.getXX() : ex * 32, (ey + 1) * 32 - 15);
					}
				} else {
					moveTo((bot.getX() == ex) ? bot.getXX() : ex * 32, (ey + 1) * 32 - 15);
				}
			} else {
				log("open==2 but no min dist");
				moveTo(enemy.getXX(), enemy.getYY());
			}
		} else {
			log("too much open: " + open);
			// Three or four exits cannot be closed with two bombs, so the bot just follows.
			moveTo(enemy.getXX(), enemy.getYY());
		}

		hamperOszilation();

	}

	/**
	 * Both velocity components must flip sign exactly; since -0.0f equals 0.0f, a bot standing
	 * still for two steps also counts. After more than 10 reversals, on even counts or when
	 * sharing the enemy's cell, it bombs and halts if escapable, and otherwise starts a pause.
	 */
	private void hamperOszilation() {
		if (bot.getVx() == -lastvx && bot.getVy() == -lastvy) {
			log("hamperOszilation: osz=" + oszilations + ", max=" + maxoszillation + "; maxwait=" + maxwaiting);
			if (oszilations > maxoszillation && ((enemy.getX() == bot.getX() && enemy.getY() == bot.getY()) || ((oszilations % 2) == 0))) {
				if (bot.isEscapableWithBomb(bot.getX(), bot.getY())) {
					// yes, we can escape when placing a bomb
					log("place bomb to hamper oszillation");
					bot.placeBomb();
					bot.halt();
				} else {
					// wait some time so our enemy can get somewhere to camp for
					// some time
					waituntil = model.getStepCount() + maxwaiting;

					// the longer we wait the longer we wait at the next time
					maxwaiting += 5;
					log("wait until step " + waituntil + " and increase maxwait: " + maxwaiting);
				}
			}
			oszilations++;
		} else {
			// Any step without a reversal ends a pause and resets the count.
			waituntil = 0;
			oszilations = 0;
		}
		lastvx = bot.getVx();
		lastvy = bot.getVy();
	}

	/**
	 * Places a bomb only while the bot still holds at least two, so one remains for the last exit,
	 * and only on a bomb-free cell it can escape from.
	 */
	private void testAndSetFirstBomb() {
		log("test and set first bomb: " + "esc=" + bot.isEscapableWithBomb(bot.getX(), bot.getY()));
		// something in the way to plant a bomb?
		if (bot.getBombs() >= 2) {
			if (!model.hasBomb(bot.getX(), bot.getY()) && bot.isEscapableWithBomb(bot.getX(), bot.getY())) {
				log("do place bomb");
				bot.placeBomb();
			} else {
				log("no bomb possible. already there: " + model.hasBomb(bot.getX(), bot.getY()));
			}
		} else {
			log("no bomb, only have one, wait for second");
		}
	}

	/**
	 * Same cell checks as testAndSetFirstBomb, without the two-bomb rule; success drops the target
	 * so isFeasable chooses anew, and failure halts the bot.
	 */
	private void testAndSetSecondBomb() {
		log("test and set second bomb: " + "esc=" + bot.isEscapableWithBomb(bot.getX(), bot.getY()));
		// something in the way to plant a bomb?
		if (!model.hasBomb(bot.getX(), bot.getY()) && bot.isEscapableWithBomb(bot.getX(), bot.getY())) {
			log("do place bomb");
			boolean suc = bot.placeBomb();
			if (suc) {
				// found spot for bomb
				dropEnemy();
			}
		} else {
			log("no bomb possible. already there: " + model.hasBomb(bot.getX(), bot.getY()));
			bot.halt();
		}
	}

	private boolean areThereEnoughBombs() {
		// Counts the bot's total bombs, whereas testAndSetFirstBomb checks getBombs.
		int bombs = bot.getTotalBombs();
		if (bombs >= 2) {
			return true;
		} else {
			return false;
		}
	}

	private void dropEnemy() {
		this.enemy = null;
	}

	/**
	 * Returns the first enemy in sorted order that is slower, reachable and on an exitable cell,
	 * or null if none is.
	 */
	private Player findEnemy() {
		final boolean[][] accessMap = bot.getAccessMap();
		Player[] enemies = bot.getTeam().getEnemies();
		// reachable enemies first, nearest first
		Arrays.sort(enemies, new Comparator<Player>() {
			@Override
			public int compare(Player e1, Player e2) {
				if (!accessMap[e1.getX()][e1.getY()]) {
					if (!accessMap[e2.getX()][e2.getY()]) {
						return 0;
					} else {
						return 1;
					}
				} else {
					if (!accessMap[e2.getX()][e2.getY()]) {
						return -1;
					} else {
						// Both reachable: nearer walking distance sorts first; two unreachable
						// enemies compare equal and stay after reachable ones.
						return bot.getWalkingDistanceTo(e1.getX(), e1.getY()) - bot.getWalkingDistanceTo(e2.getX(), e2.getY());
					}
				}
			}
		});
		for (Player e : enemies) {
			if (isFasterThan(e) && accessMap[e.getX()][e.getY()] && bot.isExitable(e.getX(), e.getY())) {
				return e;
			}
		}
		return null;
	}

	private boolean isFasterThan(Player enemy) {
		// Needs a speed ratio above 1.125: 2.4 against 2.0 gives 1.2 and qualifies, 2.2 against
		// 2.0 gives 1.1 and does not.
		float myspeed = bot.getSpeed() / enemy.getSpeed();
		if (myspeed > 1.125f) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Maps a pixel target to cell (p+15)/32 and halts if the bot's access map excludes it. Inside
	 * the bot's own cell it moves along the axis with the larger offset, capping the step at that
	 * offset so it does not overshoot; XX 70 to target 80 gives dx=-10, maxstep 10, moveRight. For
	 * another cell it paths there if exitable, else halts.
	 */
	private void moveTo(int xx, int yy) {
		log("moveTo " + xx + " " + yy + " (" + ((xx + 15) / 32) + " " + ((yy + 15) / 32) + ")");
		if (!bot.getAccessMap()[(xx + 15) / 32][(yy + 15) / 32]) {
			System.err.println("impossible moveTo " + xx + " " + yy + " (" + ((xx + 15) / 32) + " " + ((yy + 15) / 32) + ")");
			log("impossible, halt");
			bot.halt();
			return;
		}
		if (((xx + 15) / 32) == bot.getX() && ((yy + 15) / 32) == bot.getY()) {
			// we are already there
			int dx = bot.getXX() - xx;
			int dy = bot.getYY() - yy;
			log("dx=" + dx + ", dy=" + dy);
			if (dx == 0 && dy == 0) {
				bot.halt();
			} else if (Math.abs(dx) > Math.abs(dy)) {
				log("go horizontal max " + dx);
				bot.setMaxstep(Math.abs(dx));
				if (dx < 0) {
					bot.moveRight();
				} else {
					bot.moveLeft();
				}
			} else {
				log("go vertical max " + dy);
				bot.setMaxstep(Math.abs(dy));
				if (dy < 0) {
					bot.moveDown();
				} else {
					bot.moveUp();
				}
			}
		} else {
			log("compute route to target");
			int x = ((xx + 15) / 32);
			int y = ((yy + 15) / 32);
			if (bot.isExitable(x, y)) {
				bot.moveTo(x, y);
			} else {
				log("enemy's loc not exitable, can't move there. halt");
				bot.halt();
			}
		}
	}

	private void computeEnemyAccessMap() {
		// Fills the array allocated in restart instead of allocating a new one each step.
		bot.createAccessMap(enemy, this.enemyAccessMap);
	}
}
