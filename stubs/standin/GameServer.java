/*
 * Stand-in for the game server, which is not part of this project: it lets the network client
 * play on this machine. It speaks the bmnet protocol over UDP and leaves all game work to the
 * project's own Model, ModelParser and PlayerActionConverter.
 */
package standin;

import ch.lorraro.bm.Bomberman;
import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.model.ModelAdapter;
import ch.lorraro.bm.player.Human;
import ch.lorraro.bm.player.Player;
import ch.lorraro.bm.player.PlayerColor;
import ch.lorraro.bm.player.Team;
import ch.lorraro.bmc.SessionManagerClient;
import ch.lorraro.bmnet.AbstractMessage;
import ch.lorraro.bmnet.Message;
import ch.lorraro.bmnet.MessageConstants;
import ch.lorraro.bmnet.MessageGameJoined;
import ch.lorraro.bmnet.MessageModelChange;
import ch.lorraro.bmnet.MessageModelFullUpdate;
import ch.lorraro.bmnet.RequestFullUpdate;
import ch.lorraro.bmnet.RequestNewGame;
import ch.lorraro.bmnet.RequestPlayerAction;
import ch.lorraro.bmnet.RequestProveAlive;
import ch.lorraro.bmnet.ServerMessage;
import ch.lorraro.bmnet.ServerMessageExecuter;
import ch.lorraro.bmnet.parser.ModelParser;
import ch.lorraro.bmnet.parser.PlayerActionConverter;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GameServer implements ServerMessageExecuter {

	private static final int STEP_TIME = 20;

	private final DatagramSocket socket;
	private final Model model = new Model(13, 13);
	private final ModelParser parser = new ModelParser(model);
	private final PlayerActionConverter converter = new PlayerActionConverter();
	private final Map<SocketAddress, Client> clients = new LinkedHashMap<>();
	private final int sessionID = 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
	private final Timer timer = new Timer("GameServerSteps", true);
	private int nextPlayerID;
	private boolean restarted;

	private static class Client {
		private final SocketAddress address;
		private final Player player;
		private int seqno;

		private Client(SocketAddress address, Player player) {
			this.address = address;
			this.player = player;
		}
	}

	public GameServer(int port) throws IOException {
		socket = new DatagramSocket(port);
		model.addModelObserver(new ModelAdapter() {
			@Override
			public void restarted() {
				restarted = true;
			}
		});
		model.restart();
		restarted = false;
		parser.clearChanges();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				step();
			}
		}, STEP_TIME, STEP_TIME);
	}

	/** Receives datagrams until the socket is closed. */
	public void run() {
		byte[] data = new byte[SessionManagerClient.BUFFER_SIZE];
		while (!socket.isClosed()) {
			DatagramPacket datagram = new DatagramPacket(data, data.length);
			try {
				socket.receive(datagram);
				ByteBuffer buffer = ByteBuffer.wrap(data, 0, datagram.getLength());
				if (buffer.getInt() != AbstractMessage.PROTOCOL)
					continue;
				ServerMessage msg;
				switch (buffer.getInt()) {
				case MessageConstants.CREATE_GAME:
					msg = new RequestNewGame(buffer);
					break;
				case MessageConstants.PLAYER_UPDATE:
					msg = new RequestPlayerAction(buffer);
					break;
				case MessageConstants.REQUEST_FULLUPDATE:
					msg = new RequestFullUpdate(buffer);
					break;
				case MessageConstants.REQUEST_PROVE_ALIVE:
					msg = new RequestProveAlive(buffer);
					break;
				default:
					continue;
				}
				msg.setSource(datagram.getSocketAddress());
				synchronized (this) {
					msg.deliverTo(this);
				}
			} catch (Exception e) {
				if (!socket.isClosed())
					e.printStackTrace();
			}
		}
	}

	public void stop() {
		timer.cancel();
		socket.close();
	}

	private synchronized void step() {
		try {
			model.step(STEP_TIME);
			if (restarted) {
				restarted = false;
				parser.clearChanges();
				byte[] full = parser.parseModel();
				for (Client client : clients.values())
					send(client, new MessageModelFullUpdate(full, true));
			} else {
				sendChanges();
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private void sendChanges() {
		byte[] changes = parser.parseModelChanges();
		for (Client client : clients.values()) {
			MessageModelChange msg = new MessageModelChange();
			msg.setState(changes);
			send(client, msg);
		}
	}

	@Override
	public void receiveNewGame(RequestNewGame request) {
		Client client = clients.get(request.getSource());
		if (client == null) {
			int color = nextFreeColor();
			if (color < 0)
				return;
			Human human = new Human(request.getName(), model, nextPlayerID++);
			human.setPlayerColor(new PlayerColor(color));
			Team team = new Team(human.getID());
			human.setTeam(team);
			team.add(human);
			model.addTeam(team);
			model.addPlayer(human);
			// the clients already there learn of the newcomer before it joins the change stream
			sendChanges();
			client = new Client(request.getSource(), human);
			clients.put(client.address, client);
		}
		Player player = client.player;
		send(client, new MessageGameJoined(player.getID(), player.getTeam().getID(), player.getPlayerColor().id,
				request.getAttempt()));
		send(client, new MessageModelFullUpdate(parser.parseModel(), false));
	}

	@Override
	public void receivePlayerUpdate(RequestPlayerAction action) {
		Client client = clients.get(action.getSource());
		if (client != null)
			converter.actionPerformed(client.player, action.getAction());
	}

	@Override
	public void receiveRequestModeulUpdate(RequestFullUpdate request) {
		Client client = clients.get(request.getSource());
		if (client != null)
			send(client, new MessageModelFullUpdate(parser.parseModel(), false));
	}

	private int nextFreeColor() {
		boolean[] used = new boolean[8];
		for (Player player : model.getPlayers())
			used[player.getPlayerColor().id] = true;
		for (int i = 0; i < used.length; i++)
			if (!used[i])
				return i;
		return -1;
	}

	private void send(Client client, Message msg) {
		msg.setSessionId(sessionID);
		msg.setSeqNo(client.seqno++);
		ByteBuffer buffer = ByteBuffer.allocate(SessionManagerClient.BUFFER_SIZE);
		msg.toBytes(buffer);
		try {
			socket.send(new DatagramPacket(buffer.array(), buffer.position(), client.address));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) throws IOException {
		Bomberman.enableDebug(false);
		System.out.println("Game server stand-in listens on UDP port " + SessionManagerClient.PORT);
		new GameServer(SessionManagerClient.PORT).run();
	}
}
