/*
 * Holds one player's pixel position, velocity, bomb stock, blast range, speed, vulnerability and
 * respawn timers, and scores, and sends observers a PlayerEvent when one of these changes. Input
 * calls the move and halt methods to set the velocity, and the game loop calls step with elapsed
 * milliseconds. While alive, step moves the player, clamped by maxstep, and counts down
 * invulnerability; while dead, it counts down to setting needRespawn. A cap set with setMaxstep
 * lasts for one step only, because step resets it after moving. Pixel positions map to 32-pixel
 * tiles through getX and getY.
 */
package ch.lorraro.bm.player;

import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.tiles.Bomb;

import java.util.Observable;

public abstract class Player extends Observable {

	private Model model;

	private int id;

	private Team team;

	/**
	 * Pixel coordinates; they are volatile, so a read on another thread sees the latest write.
	 */
	private volatile float xx = -32;
	private volatile float yy = -32;
	private float vx;
	private float vy;

	private float speed;
	/**
	 * Per-axis limit on distance moved in one step; Float.MAX_VALUE means no limit.
	 */
	private float maxstep;

	private int scorePos;
	private int scoreNeg;
	private int deaths;

	private int totalbombs;
	private int bombs;
	private int range;
	/**
	 * Milliseconds of protection left, counted down by step only while the player is not
	 * vulnerable.
	 */
	private int invulnerableTime;
	private boolean vulnerable;
	private int timeToRespawn;
	private boolean needRespawn;
	private boolean alive;

	private String name;

	private PlayerColor playerColor;

	public Player(Model model, int id) {
		this.model = model;
		this.id = id;
		reset();
	}

	/**
	 * Clears only scores and deaths; restart resets the per-round stats.
	 */
	public void reset() {
		scoreNeg = 0;
		scorePos = 0;
		deaths = 0;
	}

	/**
	 * Stops all motion and restores starting stats, with 6000 ms of invulnerability; the null
	 * argument tells observers nothing more specific than that the player changed.
	 */
	public void restart() {
		halt();
		totalbombs = 1;
		range = 1;
		speed = 100;
		setVulnerable(false);
		invulnerableTime = 6000;
		alive = true;
		needRespawn = false;
		bombs = totalbombs;
		resetMaxstep();
		fireNotification(null);
	}

	/**
	 * Respawn happens only after step has counted down 5000 ms; restart clears needRespawn again.
	 */
	public void kill() {
		deaths++;
		timeToRespawn = 5000;
		setAlive(false);
	}

	public void step(long dt) {
		// Rejects any step that would move more than one 32-pixel tile on either axis; at speed
		// 100 px/s, that allows dt up to 320 ms.
		if (Math.abs(vx) * dt / 1000 > 32 || Math.abs(vy) * dt / 1000 > 32) {
			throw new RuntimeException("Unexpected, invalid long delta time: dt=" + dt + ", vx=" + vx + ", vy=" + vy);
		}
		if (alive) {
			move(dt);
			resetMaxstep();
			if (!vulnerable) {
				// The long dt is narrowed back to int by the compound assignment.
				invulnerableTime -= dt;
				if (invulnerableTime <= 0) {
					setVulnerable(true);
				}
			}
		}
		else {
			timeToRespawn -= dt;
			if (timeToRespawn <= 0) {
				needRespawn = true;
			}
		}
	}

	public void move(long dt) {
		// Positions are rounded to whole pixels, so a step of less than half a pixel leaves them
		// unchanged: vx 100 and dt 4 give dx 0.4, which rounds back.
		setXX(Math.round(getNextXX(dt)));
		setYY(Math.round(getNextYY(dt)));
	}

	/**
	 * Computes the target without changing state: dx = vx*dt/1000, clamped to ±maxstep. For
	 * example, vx -100 and dt 50 give -5, and with maxstep 3 that becomes -3.
	 */
	public float getNextXX(long dt) {
		float dx = vx * dt / 1000;
		if (dx > maxstep) {
			dx = maxstep;
		}
		if (dx < -maxstep) {
			dx = -maxstep;
		}
		return xx + dx;
	}

	public float getNextYY(long dt) {
		float dy = vy * dt / 1000;
		if (dy > maxstep) {
			dy = maxstep;
		}
		if (dy < -maxstep) {
			dy = -maxstep;
		}
		return yy + dy;
	}

	public boolean placeBomb() {
		// A bomb needs the player alive, stock left and no bomb already on the current tile; the
		// stock is taken before the Bomb is added.
		if (isAlive() && getBombs() > 0 && !model.hasBomb(getX(), getY())) {
			decreaseBombs();
			model.addBomb(new Bomb(this));
			return true;
		}
		return false;
	}

	public void setTeam(Team team) {
		this.team = team;
	}

	public Team getTeam() {
		return team;
	}

	/**
	 * Each move clears the other axis, so motion is always along one axis; negative y is up.
	 */
	public void moveUp() {
		setVx(0);
		setVy(-speed);
	}

	public void moveDown() {
		setVx(0);
		setVy(speed);
	}

	public void moveLeft() {
		setVx(-speed);
		setVy(0);
	}

	public void moveRight() {
		setVx(speed);
		setVy(0);
	}

	/**
	 * Clears vy only while moving up, so halting one direction leaves motion in the opposite
	 * direction untouched.
	 */
	public void haltUp() {
		if (vy < 0) {
			setVy(0);
		}
	}

	public void haltDown() {
		if (vy > 0) {
			setVy(0);
		}
	}

	public void haltLeft() {
		if (vx < 0) {
			setVx(0);
		}
	}

	public void haltRight() {
		if (vx > 0) {
			setVx(0);
		}
	}

	public void halt() {
		setVx(0);
		setVy(0);
	}

	public int getX() {
		// Column of the tile holding the player's center: xx 48 gives 63/32 = 1, and xx 49 gives
		// 64/32 = 2.
		return (getXX() + 15) / 32;
	}

	public int getY() {
		return (getYY() + 15) / 32;
	}

	public void setXX(int xx) {
		this.xx = xx;
	}

	public int getXX() {
		return (int) Math.floor(xx);
	}

	public void setYY(int yy) {
		this.yy = yy;
	}

	public int getYY() {
		return (int) Math.floor(yy);
	}

	public void setVx(float vx) {
		// Observers are told only when the value actually changes.
		boolean change = this.vx != vx;
		this.vx = vx;
		if (change) {
			fireNotification(PlayerEvent.HORZ_DIRECTION);
		}
	}

	public float getVx() {
		return vx;
	}

	public void setVy(float vy) {
		boolean change = this.vy != vy;
		this.vy = vy;
		if (change) {
			fireNotification(PlayerEvent.VERT_DIRECTION);
		}
	}

	public float getVy() {
		return vy;
	}

	/**
	 * Grants 12000 ms, twice the 6000 ms given by restart.
	 */
	public void setInvulnerable() {
		invulnerableTime = 12000;
		setVulnerable(false);
	}

	public void setVulnerable(boolean b) {
		vulnerable = b;
		fireNotification(PlayerEvent.VULNERABLE);
	}

	public boolean isVulnerable() {
		return vulnerable;
	}

	public void setInvulnerableTime(int t) {
		invulnerableTime = t;
	}

	public int getInvulnerableTime() {
		return invulnerableTime;
	}

	public boolean needsRespawn() {
		return needRespawn;
	}

	public void increaseTotalBombs() {
		// Raising the total also adds one bomb to the stock in hand.
		setTotalBombs(totalbombs + 1);
		increaseBombs();
	}

	public void setTotalBombs(int tb) {
		totalbombs = tb;
		fireNotification(PlayerEvent.TOTAL_BOMBS);
	}

	public int getTotalBombs() {
		return totalbombs;
	}

	/**
	 * Unlike setTotalBombs, this fires no notification.
	 */
	public void setBombs(int bombs) {
		this.bombs = bombs;
	}

	public int getBombs() {
		return bombs;
	}

	public void decreaseBombs() {
		setBombs(bombs - 1);
	}

	public void increaseBombs() {
		setBombs(bombs + 1);
	}

	public void setAlive(boolean b) {
		alive = b;
		fireNotification(PlayerEvent.ALIVE);
	}

	public boolean isAlive() {
		return alive;
	}

	public int getRange() {
		return range;
	}

	public void setRange(int range) {
		this.range = range;
		fireNotification(PlayerEvent.RANGE);
	}

	public int getScorePos() {
		return scorePos;
	}

	public void setScorePos(int score) {
		this.scorePos = score;
		fireNotification(PlayerEvent.SCORE);
	}

	public int getScoreNeg() {
		return scoreNeg;
	}

	public void setScoreNeg(int score) {
		this.scoreNeg = score;
		fireNotification(PlayerEvent.SCORE);
	}

	public int getDeaths() {
		return deaths;
	}

	public int getID() {
		return id;
	}

	public PlayerColor getPlayerColor() {
		return playerColor;
	}

	public void setPlayerColor(PlayerColor playerColor) {
		this.playerColor = playerColor;
		fireNotification(PlayerEvent.PLAYERCOLOR);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
		fireNotification(PlayerEvent.SPEED);
	}

	public float getSpeed() {
		return speed;
	}

	public void resetMaxstep() {
		maxstep = Float.MAX_VALUE;
	}

	public float getMaxstep() {
		return maxstep;
	}

	public void setMaxstep(float maxstep) {
		// Stored as an absolute value, so a negative cap acts like a positive one.
		this.maxstep = Math.abs(maxstep);
	}

	public void increaseSpeed() {
		// Starting from 100, speed rises by 20 until it reaches 300, because 300 > 280 stops
		// further raises.
		if (speed <= 280) {
			setSpeed(speed + 20);
		}
	}

	public void increaseRange() {
		setRange(range + 1);
	}

	@Override
	public String toString() {
		return "[" + getName() + ",id=" + getID() +
			", pos=" + getXX() + "," + getYY() + "(=" + getX() + "," + getY() + ")" +
			", v=" + getVx() + "," + getVy() +
			" (with b=" + getBombs() + "/" + getTotalBombs() + ",s=" + getSpeed() + ",r=" + getRange() +
			",i=" + isVulnerable() +
			")]";
	}

	public abstract boolean isHuman();

	/**
	 * setChanged must come first, or Observable sends nothing.
	 */
	protected void fireNotification(Object arg) {
		setChanged();
		notifyObservers(arg);
	}

}
