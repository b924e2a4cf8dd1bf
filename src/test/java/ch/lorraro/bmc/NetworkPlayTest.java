package ch.lorraro.bmc;

import static ch.lorraro.bm.Gui.*;
import static org.junit.Assert.*;

import ch.lorraro.bm.Bomberman;
import ch.lorraro.bm.gui.View;
import ch.lorraro.bm.gui.Window;
import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.player.Player;
import ch.lorraro.bmc.model.ModelClient;

import java.awt.event.KeyEvent;

import javax.swing.JFrame;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.GameServer;

public class NetworkPlayTest {

	private static GameServer server;
	private static Model serverModel;

	@BeforeClass
	public static void startServer() throws Exception {
		// bm.server names the host the clients contact; it is set before any client is created.
		System.setProperty("bm.server", "127.0.0.1");
		Bomberman.enableDebug(false);
		server = new GameServer(SessionManagerClient.PORT);
		// The server's model is read by reflection from its private field named model.
		serverModel = field(server, "model");
		new Thread(server::run).start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static Player onServer(String name) {
		// Scans the server's players under the server's lock; returns null when no player has that
		// name.
		synchronized (server) {
			for (Player p : serverModel.getPlayers())
				if (name.equals(p.getName()))
					return p;
		}
		return null;
	}

	@Test
	public void clientJoinsAndItsKeysMoveItsPlayerOnTheServer() throws Exception {
		JFrame frame = edt(() -> new JFrame("Bomberman"));
		ControllerClient client = edt(() -> new ControllerClient(new Window(frame)));
		edt(() -> {
			frame.setSize(598, 481);
			frame.setVisible(true);
			client.connect("Ann");
		});
		ModelClient model = field(client, "model");
		// The client counts as joined once its model has obstacles and at least one player; the
		// first player in its list is expected to be its own.
		waitFor(() -> model.getObstacles() != null && model.getPlayers().length > 0);
		assertEquals(13, model.getW());
		assertEquals(13, model.getH());
		Player me = model.getPlayers()[0];
		assertEquals(model.getMyPlayerID(), me.getID());
		Player mine = onServer("Ann");
		assertNotNull(mine);
		assertEquals(mine.getID(), me.getID());

		View view = edt(() -> find(frame, View.class));
		// The key points away from the left border: a player at x 0 is sent right and any other
		// left, so the edge cannot block the move.
		int key = mine.getX() == 0 ? KeyEvent.VK_RIGHT : KeyEvent.VK_LEFT;
		edt(() -> view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED)));
		// The client moves its own player at once, before the server answers; the server's copy
		// follows later.
		assertTrue("the local player moves at once", me.getVx() != 0);
		waitFor(() -> mine.getVx() != 0);
		// Releasing the key must stop the player on the server too.
		edt(() -> view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_RELEASED, 0, 0, key, KeyEvent.CHAR_UNDEFINED)));
		waitFor(() -> mine.getVx() == 0);
		edt(() -> frame.dispose());
	}

	@Test
	public void startClientFromExternalClassJoins() throws Exception {
		JFrame frame = edt(() -> BombermanClient.startClientFromExternalClass());
		assertNotNull(frame);
		// The external start joins under the system user name followed by bla.
		waitFor(() -> onServer(System.getProperty("user.name") + "bla") != null);
		waitFor(() -> edt(() -> !findAll(frame, View.class).isEmpty()));
		edt(() -> frame.dispose());
	}
}
