/*
 * Runs the game model without a window. setUp adds two humans, a and b, each in a team of its own,
 * restarts the round and then swaps in an empty 13 by 13 obstacle grid with one wall at 12,12.
 * Tests place players by tile, drive the model in 20 ms steps through run, and check bomb fuses,
 * explosions, scoring, respawn, items, round end and movement against fixed timings.
 */
package ch.lorraro.bm.model;

import static org.junit.Assert.*;

import ch.lorraro.bm.Bomberman;
import ch.lorraro.bm.items.Item;
import ch.lorraro.bm.items.ItemBomb;
import ch.lorraro.bm.items.ItemInvulnerable;
import ch.lorraro.bm.items.ItemRange;
import ch.lorraro.bm.items.ItemSpeed;
import ch.lorraro.bm.player.Human;
import ch.lorraro.bm.player.Player;
import ch.lorraro.bm.player.Team;
import ch.lorraro.bm.tiles.Bomb;
import ch.lorraro.bm.tiles.Explosion;
import ch.lorraro.bm.tiles.Obstacle;

import org.junit.Before;
import org.junit.Test;

public class ModelTest {

	private Model model;
	private Human a, b;
	private Obstacle[][] tiles;

	@Before
	public void setUp() {
		Bomberman.enableDebug(false);
		model = new Model(13, 13);
		a = addHuman(0);
		b = addHuman(1);
		model.restart();
		// an empty map of our own, with one wall that keeps the round going
		tiles = new Obstacle[13][13];
		// The grid is handed to the model and kept here as well, so the tests read obstacle
		// changes straight from tiles.
		model.setObstacles(tiles);
		wall(12, 12);
	}

	private Human addHuman(int id) {
		Team team = new Team(id);
		Human human = new Human(model, id);
		human.setTeam(team);
		team.add(human);
		model.addTeam(team);
		model.addPlayer(human);
		return human;
	}

	private void wall(int x, int y) {
		model.addObstacle(new Obstacle(Obstacle.Type.WALL, x, y), x, y);
	}

	/**
	 * A tile is 32 pixels, so tile x,y becomes the pixel position of that tile's corner; for
	 * example, tile 2 is pixel 64.
	 */
	private static void place(Player p, int x, int y) {
		p.setXX(x * 32);
		p.setYY(y * 32);
	}

	/**
	 * Advances in whole 20 ms steps, so a duration that is not a multiple of 20 is rounded up;
	 * run(30) takes two steps, 40 ms.
	 */
	private void run(long ms) {
		for (long t = 0; t < ms; t += 20)
			model.step(20);
	}

	@Test
	public void bombExplodesDestroysWallKillsAndPlayerRespawns() {
		run(6000); // past the invulnerable start
		assertTrue(b.isVulnerable());
		place(a, 2, 2);
		place(b, 4, 2);
		wall(2, 4);
		a.setRange(2);
		assertTrue(a.placeBomb());
		// A second bomb on the same tile is refused.
		assertFalse("one bomb per tile", a.placeBomb());
		place(a, 6, 6);
		// The bomb is still there and b is alive after 2980 ms, and within the next 40 ms it has
		// exploded, so the fuse lies between 2980 and 3020 ms.
		run(2980);
		assertEquals(1, model.getBombs().length);
		assertTrue(b.isAlive());
		run(40);
		assertEquals(0, model.getBombs().length);
		assertNull("wall in the cross is destroyed", tiles[2][4]);
		assertFalse(b.isAlive());
		// Killing an enemy raises a's positive score to 1 and gives a its bomb back.
		assertEquals(1, a.getScorePos());
		assertEquals(1, a.getBombs());
		// b is still dead 4960 ms after the blast step and alive within the next 40 ms, so it
		// respawns about five seconds after dying.
		run(4960);
		assertFalse(b.isAlive());
		run(40);
		assertTrue(b.isAlive());
	}

	@Test
	public void resetTakesTheBombsOffTheMap() {
		place(a, 2, 2);
		assertTrue(a.placeBomb());
		// reset takes away the placed bomb, and the bomb's tile at 2,2 stays empty in the grid.
		model.reset();
		assertEquals(0, model.getBombs().length);
		assertNull(tiles[2][2]);
	}

	@Test
	public void bombAndExplosionWithoutOwnerGoOffAndKill() {
		// Bomb and Explosion are built here with no owner. Stepping a bomb by its full DURATION
		// makes it explode, and an explosion of range 1 at 3,3 kills a vulnerable player standing
		// on 4,3.
		Bomb bomb = new Bomb(3, 3);
		bomb.step(Bomb.DURATION);
		assertTrue(bomb.isExploaded());
		Explosion expl = new Explosion(3, 3, 1);
		place(b, 4, 3);
		b.setVulnerable(true);
		expl.interract(b);
		assertFalse("the range reaches the neighbour", b.isAlive());
		// Half its DURATION later the explosion is still present.
		expl.step(Explosion.DURATION / 2);
		assertFalse(expl.isGone());
	}

	@Test
	public void teamkillLowersTheOwnersScore() {
		run(6000);
		// b joins a's team, so killing b is a teamkill: a's positive score stays 0 and its
		// negative score drops to -1.
		a.getTeam().add(b);
		place(a, 2, 2);
		place(b, 3, 2);
		a.placeBomb();
		place(a, 6, 6);
		run(3100);
		assertFalse(b.isAlive());
		assertEquals(0, a.getScorePos());
		assertEquals(-1, a.getScoreNeg());
	}

	@Test
	public void itemsRewardOnPickUp() {
		place(a, 3, 3);
		float speed = a.getSpeed();
		// All three items on a's tile are picked up in one step: total bombs go from 1 to 2, range
		// from 1 to 2, and speed up by 20.
		Item[] items = { new ItemBomb(3, 3), new ItemRange(3, 3), new ItemSpeed(3, 3) };
		for (Item item : items)
			model.addItem(item);
		run(20);
		assertEquals(0, model.getItems().length);
		assertEquals(2, a.getTotalBombs());
		assertEquals(2, a.getBombs());
		assertEquals(2, a.getRange());
		assertEquals(speed + 20, a.getSpeed(), 0);
		// At a speed of 300, increaseSpeed changes nothing, so 300 is the upper bound.
		a.setSpeed(300);
		a.increaseSpeed();
		assertEquals("speed stays at 300", 300, a.getSpeed(), 0);

		// Once the start protection is over, an ItemInvulnerable protects a; a is still protected
		// 11960 ms later and vulnerable again within the next 60 ms.
		run(6000);
		assertTrue(a.isVulnerable());
		model.addItem(new ItemInvulnerable(3, 3));
		run(11960);
		assertFalse(a.isVulnerable());
		run(60);
		assertTrue("invulnerable for 12 s", a.isVulnerable());
	}

	@Test
	public void itemInABlastIsDestroyed() {
		// A range item at 3,2, next to the bomb, is destroyed by the blast and not collected, so
		// a's range stays 1.
		place(a, 2, 2);
		model.addItem(new ItemRange(3, 2));
		a.placeBomb();
		place(a, 6, 6);
		run(3100);
		assertEquals(0, model.getItems().length);
		assertEquals(1, a.getRange());
	}

	@Test
	public void roundWithNoWallLeftFinishesAndRestarts() {
		final int[] restarts = { 0 };
		model.addModelObserver(new ModelAdapter() {
			@Override
			public void restarted() {
				restarts[0]++;
			}
		});
		// Removing the only wall finishes the round on the next step. The model restarts 3000 ms
		// after that finishing step, with a new obstacle grid and both players alive.
		model.removeObstacle(12, 12);
		run(20);
		assertTrue(model.isGameFinish());
		run(2980);
		assertTrue(model.isGameFinish());
		assertEquals(0, restarts[0]);
		run(20);
		assertFalse(model.isGameFinish());
		assertEquals(1, restarts[0]);
		assertNotSame(tiles, model.getObstacles());
		assertTrue(a.isAlive() && b.isAlive());
	}

	@Test
	public void roundFinishesAfterThreeMinutes() {
		// The round lasts 180000 ms: it is still on after 179980 ms and finished after the next 20
		// ms step.
		run(179980);
		assertFalse(model.isGameFinish());
		run(20);
		assertTrue(model.isGameFinish());
	}

	@Test
	public void explosionArmStopsOnFirstObstacleAndAtTheBorder() {
		// a's bomb has range 4 and sits at 1,5. To the right the arm stops at the first wall, 3,5,
		// with length 2, and only that wall goes. To the left the arm stops at the border after
		// one cell.
		place(a, 1, 5);
		a.setRange(4);
		wall(3, 5);
		wall(4, 5);
		a.placeBomb();
		place(a, 8, 8);
		run(3020);
		Explosion e = model.getExplosions()[0];
		assertEquals(2, e.getRgt());
		assertEquals(1, e.getLft());
		assertNull(tiles[3][5]);
		assertNotNull("the wall behind the first stays", tiles[4][5]);
	}

	@Test
	public void rockIsNotDestroyed() {
		place(a, 5, 5);
		// A ROCK next to the bomb survives the blast.
		model.addObstacle(new Obstacle(Obstacle.Type.ROCK, 6, 5), 6, 5);
		a.placeBomb();
		place(a, 8, 8);
		run(3020);
		assertNotNull(tiles[6][5]);
	}

	@Test
	public void bombInABlastGoesOffNext() {
		// a's bomb is placed 1000 ms before b's bomb on the next tile. When a's bomb goes off at
		// about 3000 ms, b's bomb would still have about 1000 ms left. Instead its time is cut to
		// at most 100 ms, and it explodes within the next 120 ms, which makes two explosions.
		place(a, 2, 2);
		a.placeBomb();
		run(1000);
		place(b, 3, 2);
		b.placeBomb();
		place(a, 8, 8);
		place(b, 8, 10);
		run(2020);
		assertEquals(1, model.getExplosions().length);
		Bomb second = model.getBombs()[0];
		assertTrue(second.getTime() <= 100);
		run(120);
		assertEquals(0, model.getBombs().length);
		assertEquals(2, model.getExplosions().length);
	}

	@Test
	public void playerDoesNotWalkIntoAWall() {
		place(a, 2, 2);
		wall(3, 2);
		// Walking right into the wall at 3,2 keeps a on tile 2, with its pixel x below 96 - 15 =
		// 81. Moving down for 320 ms then brings a to row 3.
		a.moveRight();
		run(1000);
		assertEquals(2, a.getX());
		assertTrue(a.getXX() < 3 * 32 - 15);
		a.moveDown();
		run(320);
		assertEquals(3, a.getY());
	}
}
