/*
 * Round-trip tests for the bmnet layer. Each message type is written to bytes and read back
 * through its ByteBuffer constructor. A server Model is encoded with ModelParser, both as a full
 * update and as a change set, then decoded into a ModelClient with ModelUnparser, and describe
 * must give the same text for both. Action byte codes are checked against a Human's velocity and
 * the model's bomb count.
 */
package ch.lorraro.bmnet;

import static org.junit.Assert.*;

import ch.lorraro.bm.Bomberman;
import ch.lorraro.bm.gui.View;
import ch.lorraro.bm.items.Item;
import ch.lorraro.bm.items.ItemRange;
import ch.lorraro.bm.items.ItemSpeed;
import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.player.Human;
import ch.lorraro.bm.player.Player;
import ch.lorraro.bm.player.PlayerColor;
import ch.lorraro.bm.player.Team;
import ch.lorraro.bm.tiles.Bomb;
import ch.lorraro.bm.tiles.Explosion;
import ch.lorraro.bm.tiles.Obstacle;
import ch.lorraro.bmc.PlayerManagerClient;
import ch.lorraro.bmc.model.ModelClient;
import ch.lorraro.bmc.unparser.ModelUnparser;
import ch.lorraro.bmnet.parser.ModelParser;
import ch.lorraro.bmnet.parser.ParserConstants;
import ch.lorraro.bmnet.parser.PlayerActionConverter;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

public class ProtocolTest {

	/** Writes the message and reads the header back, leaving the buffer at its body. */
	private static ByteBuffer bytes(Message msg) {
		// Fixed session and sequence numbers, which header later expects to survive the round
		// trip.
		msg.setSessionId(5);
		msg.setSeqNo(9);
		ByteBuffer buffer = ByteBuffer.allocate(4096);
		msg.toBytes(buffer);
		// flip limits reading to what toBytes wrote; the two getInt calls then consume the
		// protocol and type fields, which the message constructors do not read.
		buffer.flip();
		assertEquals(AbstractMessage.PROTOCOL, buffer.getInt());
		assertEquals(msg.getType(), buffer.getInt());
		return buffer;
	}

	/**
	 * Returns its argument so a decoded message can be checked and used in one expression.
	 */
	private static <M extends Message> M header(M msg) {
		assertEquals(5, msg.getSessionID());
		assertEquals(9, msg.getSeqNo());
		return msg;
	}

	@Test
	public void everyMessageReadsBackFromItsBytes() {
		RequestNewGame newGame = header(new RequestNewGame(bytes(new RequestNewGame("Ann", 2))));
		assertEquals("Ann", newGame.getName());
		assertEquals(2, newGame.getAttempt());

		RequestPlayerAction action = header(new RequestPlayerAction(bytes(new RequestPlayerAction(4, (byte) 10))));
		assertEquals(4, action.getPlayerID());
		assertEquals(10, action.getAction());

		// RequestFullUpdate carries no body, so only its header is checked.
		header(new RequestFullUpdate(bytes(new RequestFullUpdate())));
		assertTrue(header(new RequestProveAlive(bytes(new RequestProveAlive(true)))).isProveAlive());

		MessageGameJoined joined = header(new MessageGameJoined(bytes(new MessageGameJoined(1, 2, 3, 4))));
		assertEquals(Arrays.asList(1, 2, 3, 4), Arrays.asList(joined.getPlayerID(), joined.getTeamID(),
				joined.getPlayerColor(), joined.getAttempt()));

		MessageModelChange change = new MessageModelChange();
		change.setState(new byte[] { 1, 2, 3 });
		change.setRequestAlive(true);
		change = header(new MessageModelChange(bytes(change)));
		assertArrayEquals(new byte[] { 1, 2, 3 }, change.getState());
		assertTrue(change.isRequestAlive());

		MessageModelFullUpdate full = header(new MessageModelFullUpdate(bytes(new MessageModelFullUpdate(new byte[] { 7 }, true))));
		assertArrayEquals(new byte[] { 7 }, full.getState());
		assertTrue(full.isRestarted());
	}

	private static Human human(Model model, int id) {
		Human human = new Human("P" + id, model, id);
		human.setPlayerColor(new PlayerColor(id));
		Team team = new Team(id);
		human.setTeam(team);
		team.add(human);
		model.addTeam(team);
		model.addPlayer(human);
		return human;
	}

	/** What a client can see of a model, in a fixed order. */
	private static String describe(Model m) {
		// The grid is written row by row (y outer, x inner), one character per cell: '.' for
		// empty, otherwise the first letter of the obstacle type.
		StringBuilder sb = new StringBuilder(m.getW() + "x" + m.getH() + "\n");
		for (int y = 0; y < m.getH(); y++) {
			for (int x = 0; x < m.getW(); x++) {
				Obstacle o = m.getObstacles()[x][y];
				sb.append(o == null ? '.' : o.getType().name().charAt(0));
			}
			sb.append('\n');
		}
		// A sorted set makes the text independent of array order on either side, but it also
		// merges identical lines; two bombs on one cell would show once, which is why the test
		// also asserts bomb and item counts.
		TreeSet<String> parts = new TreeSet<>();
		for (Player p : m.getPlayers())
			parts.add("player " + p.getID() + " " + p.getName() + " " + p.getXX() + "," + p.getYY() + " v" + p.getVx()
					+ " alive " + p.isAlive() + " team " + p.getTeam().getID() + " score " + p.getScorePos() + "/"
					+ p.getScoreNeg() + " color " + p.getPlayerColor().id);
		for (Team t : m.getTeams())
			parts.add("team " + t.getID() + " " + Arrays.toString(t.getPlayerIDs()));
		for (Bomb b : m.getBombs())
			parts.add("bomb " + b.getX() + "," + b.getY());
		for (Explosion e : m.getExplosions())
			parts.add("explosion " + e.getMx() + "," + e.getMy() + " " + e.getTop() + e.getBtm() + e.getLft() + e.getRgt());
		for (Item i : m.getItems())
			parts.add("item " + i.getType() + " " + i.getX() + "," + i.getY());
		return sb + String.join("\n", parts) + "\nfinished " + m.isGameFinish();
	}

	/**
	 * Advances in 20 ms steps, rounding up: 1000 gives 50 steps, 2100 gives 105, and 30 would give
	 * 2 steps (40 ms).
	 */
	private static void run(Model model, long ms) {
		for (long t = 0; t < ms; t += 20)
			model.step(20);
	}

	@Test
	public void fullAndChangeEncodingsReadBackIntoTheClientModel() {
		Bomberman.enableDebug(false);
		Model model = new Model(13, 13);
		ModelParser parser = new ModelParser(model);
		Human a = human(model, 0);
		human(model, 1);
		model.restart();
		a.placeBomb();
		model.addItem(new ItemRange(6, 6));
		run(model, 1000);

		ModelClient client = new ModelClient();
		ModelUnparser unparser = new ModelUnparser(client, new PlayerManagerClient(client, new View(client), (p, c) -> {}));
		// The full encoding is read first; clearChanges then resets the change log, so the later
		// change encoding carries only what happens after this point.
		unparser.updateFullModel(parser.parseModel());
		parser.clearChanges();
		assertEquals(describe(model), describe(client));
		assertEquals(1, client.getBombs().length);
		assertEquals(1, client.getItems().length);

		// A third player, movement, a new item, a score change and a removed wall all go out
		// together in one change update.
		human(model, 2);
		a.moveDown();
		a.moveRight();
		model.addItem(new ItemSpeed(5, 5));
		model.getPlayers()[1].setScorePos(4);
		Obstacle wall = null;
		// Takes the last WALL found, scanning column by column.
		for (Obstacle[] column : model.getObstacles())
			for (Obstacle o : column)
				if (o != null && o.getType() == Obstacle.Type.WALL)
					wall = o;
		model.removeObstacle(wall.getX(), wall.getY());
		// With the earlier 1000 ms, this makes 3100 ms since the bomb was placed, and the next
		// line requires one explosion by then.
		run(model, 2100);
		assertEquals(1, model.getExplosions().length);
		unparser.updateModelChange(parser.parseModelChanges());
		assertEquals(describe(model), describe(client));
		assertEquals(3, client.getPlayers().length);

		// The same Team object must survive a later full update, so the check uses identity, not
		// equality.
		Team joined = client.getPlayers()[2].getTeam();
		unparser.updateFullModel(parser.parseModel());
		assertSame("the full update knows the team from the change", joined, client.getPlayers()[2].getTeam());
	}

	@Test
	public void playerActionCodesMoveHaltAndBomb() {
		Bomberman.enableDebug(false);
		Model model = new Model(13, 13);
		Human h = human(model, 0);
		model.restart();
		PlayerActionConverter converter = new PlayerActionConverter();
		converter.actionPerformed(h, ParserConstants.MOVE_RIGHT);
		assertTrue(h.getVx() > 0);
		converter.actionPerformed(h, ParserConstants.HALT_LEFT);
		// HALT_LEFT while moving right does not stop the player; only the halt for the current
		// direction or plain HALT sets the speed to zero.
		assertTrue("halting another way keeps the move", h.getVx() > 0);
		converter.actionPerformed(h, ParserConstants.HALT_RIGTH);
		assertEquals(0, h.getVx(), 0);
		converter.actionPerformed(h, ParserConstants.MOVE_UP);
		assertTrue(h.getVy() < 0);
		converter.actionPerformed(h, ParserConstants.HALT);
		assertEquals(0, h.getVy(), 0);
		// An unknown code and a null player must not throw; the bomb count still being 0 shows
		// that the null-player PLACE_BOMB had no effect.
		converter.actionPerformed(h, (byte) 99);
		converter.actionPerformed(null, ParserConstants.PLACE_BOMB);
		assertEquals(0, model.getBombs().length);
		converter.actionPerformed(h, ParserConstants.PLACE_BOMB);
		assertEquals(1, model.getBombs().length);
	}
}
