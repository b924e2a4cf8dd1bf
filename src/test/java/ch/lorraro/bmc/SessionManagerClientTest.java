/*
 * Binds a UDP socket on the port the client sends to and plays the server by hand. After the
 * client's join request arrives, it sends a join reply, a full update and five model changes, some
 * out of order and one from an older session. A ClientMessageExecutor records what the client
 * delivers, and the test expects sequence numbers 10 to 14, in order and each once.
 */
package ch.lorraro.bmc;

import static org.junit.Assert.*;

import ch.lorraro.bmnet.AbstractMessage;
import ch.lorraro.bmnet.ClientMessageExecutor;
import ch.lorraro.bmnet.Message;
import ch.lorraro.bmnet.MessageGameJoined;
import ch.lorraro.bmnet.MessageModelChange;
import ch.lorraro.bmnet.MessageModelFullUpdate;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/** The client's message ordering, against a server played by this test on the server's port. */
public class SessionManagerClientTest {

	private DatagramSocket server;
	private SocketAddress client;

	/**
	 * Stamps the session and sequence number, serializes into a buffer of the client's BUFFER_SIZE
	 * and sends only the bytes written, up to the buffer position.
	 */
	private void send(Message msg, int session, int seqno) throws Exception {
		msg.setSessionId(session);
		msg.setSeqNo(seqno);
		ByteBuffer buffer = ByteBuffer.allocate(SessionManagerClient.BUFFER_SIZE);
		msg.toBytes(buffer);
		server.send(new DatagramPacket(buffer.array(), buffer.position(), client));
	}

	private void change(int session, int seqno) throws Exception {
		MessageModelChange msg = new MessageModelChange();
		// The one-byte state is seqno plus 100 for each session below 7. A change from session 7
		// therefore records its plain seqno, while one from session 6 would show up as, for
		// example, 114 for seqno 14.
		msg.setState(new byte[] { (byte) (seqno + 100 * (7 - session)) });
		send(msg, session, seqno);
	}

	@Test
	public void oldMessagesAreDroppedAndLaterOnesHeldUntilTheGapFills() throws Exception {
		System.setProperty("bm.server", "127.0.0.1");
		server = new DatagramSocket(SessionManagerClient.PORT);
		List<Integer> delivered = new CopyOnWriteArrayList<>();
		SessionManagerClient smc = new SessionManagerClient(new ClientMessageExecutor() {
			public void executeTimeout() {}
			public void receiveGameJoined(MessageGameJoined msg) {
				delivered.add(msg.getSeqNo());
			}
			public void receiveModelFullUpdate(MessageModelFullUpdate msg) {
				delivered.add(msg.getSeqNo());
			}
			public void receiveModelChange(MessageModelChange msg) {
				// Changes are recorded by their state byte, which shows which session a delivered
				// change came from.
				delivered.add((int) msg.getState()[0]);
			}
		});
		new Thread(smc).start();
		// The client's first packet is its join request, and its source address is where every
		// reply is sent.
		smc.initiateNewGame("Ann");

		DatagramPacket request = new DatagramPacket(new byte[4096], 4096);
		server.receive(request);
		client = request.getSocketAddress();
		ByteBuffer buffer = ByteBuffer.wrap(request.getData());
		// The request must begin with the PROTOCOL int.
		assertEquals(AbstractMessage.PROTOCOL, buffer.getInt());

		// Session 7 begins at seqno 10 with the join reply, followed by 11 with the full update.
		send(new MessageGameJoined(3, 3, 3, 1), 7, 10);
		send(new MessageModelFullUpdate(new byte[0], false), 7, 11);
		change(7, 13); // held
		change(7, 11); // old, dropped
		change(7, 12); // delivered, then 13
		change(6, 14); // older session, dropped
		change(7, 14);
		// Waits up to five seconds for five deliveries, then 200 ms more so that any extra,
		// wrongly delivered message would also show in the list.
		long end = System.currentTimeMillis() + 5000;
		while (delivered.size() < 5 && System.currentTimeMillis() < end)
			Thread.sleep(20);
		Thread.sleep(200);
		smc.stop();
		server.close();
		assertEquals(List.of(10, 11, 12, 13, 14), delivered);
	}
}
