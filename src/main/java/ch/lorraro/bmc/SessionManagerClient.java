package ch.lorraro.bmc;

import ch.lorraro.bmnet.AbstractMessage;
import ch.lorraro.bmnet.ClientMessage;
import ch.lorraro.bmnet.ClientMessageExecutor;
import ch.lorraro.bmnet.Message;
import ch.lorraro.bmnet.MessageConstants;
import ch.lorraro.bmnet.MessageGameJoined;
import ch.lorraro.bmnet.MessageModelChange;
import ch.lorraro.bmnet.MessageModelFullUpdate;
import ch.lorraro.bmnet.RequestFullUpdate;
import ch.lorraro.bmnet.RequestNewGame;
import ch.lorraro.bmnet.RequestProveAlive;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * SessionManagerClient implementiert auf der Client-Seite die Nachrichten
 * Verwaltung über das BombermanNet Protokoll. Die Zustände sind 'Expect Game
 * Joined', 'Expect Full Update' und 'Expect Modell Change'.
 * 
 * Die Prüfung des Protokolls erledigt receivePacket; die Prüfung der Session
 * und der Sequenznummern sowie das Setzen des eigenen Zustands bei Timeouts
 * werden durch die Zustände (State und ihre Unterklassen) erledigt.
 * 
 * <p>
 * Wurde die Nachricht korrekt erkannt, wird ihre Bearbeitungsmethode
 * (Instanzmethode 'receive*"() ) aufgerufen.
 * 
 * Die Interaktion mit der Anwendungslogik des Clients wird für die Nachrichten
 * durch den Aufruf bei erfolgreicher Verarbeitung geregelt.
 */
public class SessionManagerClient implements Runnable {

	/**
	 * address of server, set by the system property bm.server
	 */
	public static final String SERVER = System.getProperty("bm.server", "game-server.example");

	/**
	 * port of server
	 */
	public static final int PORT = 62928;

	/**
	 * Maximale Paketgröße
	 */
	public static final int BUFFER_SIZE = 4096;

	/**
	 * client and server timeout in ms
	 */
	public static final int TIMEOUT = 2000;

	/**
	 * flag for running state of the client local thread. Net activity is
	 * stopped, when set to false.
	 */
	private volatile boolean started = false;

	/**
	 * The player client for message execution
	 */
	private ClientMessageExecutor messageExecutor;

	/**
	 * UDP socket, once open until stopped
	 */
	private DatagramSocket socket;

	/**
	 * server address
	 */
	private InetAddress dest;

	/**
	 * Lock for all state processing. The network receiving thread and the
	 * timeout tasks synchronize on it to keep the state consistent.
	 */
	private final Object stateLock = new Object();

	/**
	 * Timer for future execution tasks (timeouts)
	 */
	private final Timer timer = new Timer(true);

	/*
	 * states of the client
	 */

	private State expectGameJoined = new StateExpectGameJoined();
	private State expectFullUpdate = new StateExpectFullUpdate();
	private State expectModelChange = new StateExpectModelChange();
	
	/**
	 * current state of client
	 */
	private State state;

	/**
	 * holds messages after drawing back for later reprocessing
	 */
	private List<ClientMessage> blockedMessages = new LinkedList<>();

	/**
	 * Inducates that one shall reprocess held messages
	 */
	private boolean reprocessMessages;

	/**
	 * my sequence number. Produced directly on sending. Starts at 5.
	 */
	private int myseqno;

	/**
	 * remote party's sequence number. Represents the number that is expected to
	 * be received next.
	 */
	private int rmseqno;

	/**
	 * On timeouts in state, increment the timeout-counter. On successful
	 * delivery to the client logic set it to zero.
	 */
	private int totalTimeoutCount;

	/**
	 * sessionID of the game. Encloses all client-server-communication of a
	 * single game. 0 indicates no sessionID and allows client yet to initiate a
	 * new game by sending a request new game request. For a game in progress
	 * this is set to the sessionID retrieved in the first message of this game,
	 * namely
	 * <ul>
	 * <li>{@link MessageGameJoined} (for clients)</li>
	 * <li>{@link RequestNewGame} (for the server)</li>
	 * </ul>
	 * Messages with lower IDs are simply dropped to support several games
	 * in time.
	 */
	private int sessionID;

	/**
	 * Enumerates new game requests to be able to check whether incoming
	 * packages are new or old. To reduce traffic, retried request contain this
	 * number starting at 1 and increasing at every retry. Processed requests
	 * are answered by echoing the attemptCount to grant the association.
	 */
	private int attemptCount;

	/**
	 * name of player, retrieved at request, and maybe used for retry new game
	 */
	private String name;

	public SessionManagerClient(ClientMessageExecutor msgExecutor)
			throws SocketException, UnknownHostException {
		this.messageExecutor = msgExecutor;
		System.out.println("Client connects to " + SERVER + ":" + PORT);
		dest = InetAddress.getByName(SERVER);
		socket = new DatagramSocket();

		myseqno = 5;
		rmseqno = 0; // will be set at receive of first gameJoined.
		sessionID = 0;
	}

	/**
	 * method to start a new game with the game server.
	 * 
	 * @param name
	 */
	public void initiateNewGame(final String name) {
		this.name = name;
		// Pre-increment, so the first request carries attempt 1 and every retry a higher one.
		RequestNewGame msg = new RequestNewGame(name, ++attemptCount);
		System.out.println("SessionManagerClient initiates NewGame attempt "
				+ attemptCount);
		send(msg);
	}

	/**
	 * (Thread) main part of receiver. Its main loop continues till
	 * {@link #started} is set false. Received network messages are processed.
	 */
	@Override
	public void run() {
		started = true;
		// Activating the first state starts its timeout. If no GameJoined arrives within 2000 ms,
		// the request is sent again with the next attempt number.
		setState(expectGameJoined);
		reprocessMessages = false;
		while (started) {
			byte[] buffer = new byte[BUFFER_SIZE];
			final DatagramPacket datagram = new DatagramPacket(buffer,
					buffer.length);
			try {
				socket.receive(datagram);
				// The same lock is taken by TimeoutTask.run, so timer callbacks and packet
				// handling never change state, sequence numbers or the held queue at the same
				// time.
				synchronized (stateLock) {
					// here datagram is processed
					receivePacket(datagram);
				}
			} catch (Exception e) {
				// Catching everything keeps the loop alive on malformed packets. After stop closes
				// the socket, receive throws, and the loop ends because started is already false.
				e.printStackTrace();
			}
		}
	}

	/**
	 * SessionManager client can be reliable stopped.
	 */
	public void stop() {
		// Cleared before closing the socket so the exception from the blocked receive ends the
		// loop.
		started = false;
		timer.cancel();
		socket.close();
	}

	/**
	 * gets an UDP datagram and reads the protocol id for the protocol check.
	 * If the check is passed, the buffer is given to the subclass Message
	 * selected by the message type to retrieve the rest of the data.
	 * 
	 * Afterwards the source is put in.
	 * 
	 * @param datagram
	 * @throws IOException
	 */
	private void receivePacket(final DatagramPacket datagram)
			throws IOException {
		// The packet was built with offset 0, so this copies exactly the received bytes and the
		// parsed message does not share the receive buffer.
		final byte[] data = Arrays.copyOfRange(datagram.getData(),
				datagram.getOffset(), datagram.getLength());
		final ByteBuffer buffer = ByteBuffer.wrap(data);
		// !!!!!!!!!!Protocol-Check!!!!!!!!!!!!!
		final int protocolID = buffer.getInt();
		// Packets whose first int is not the protocol ID are ignored without a reply.
		if (protocolID != AbstractMessage.PROTOCOL) {
			System.err.println("unknown protocol " + protocolID);
			return;
		}
		// protocol ok, further checks of message in visit
		// !!!!!!!!!!! Switch to appropriate Subclass !!!!!
		ClientMessage msg;
		final int type = buffer.getInt();
		// important decision on message:
		// dispatch by this type to correspondent kind of message
		// causes exceptions to be catched in outer context
		if (type == MessageConstants.GAME_JOINED) {
			msg = new MessageGameJoined(buffer);
		} else if (type == MessageConstants.MODEL_FULLUPDATE) {
			msg = new MessageModelFullUpdate(buffer);
		} else if (type == MessageConstants.MODEL_CHANGE) {
			msg = new MessageModelChange(buffer);
		} else {
			System.err
					.println("Cannot convert unknown type "
							+ MessageConstants.toString(type)
							+ " to message");
			return;
		}
		// set source because socketAdress could change during game
		msg.setSource(datagram.getSocketAddress());
		// now the appropriate state handles the msg and plays it to the player
		// logic or not.
		state.visit(msg);
		if (!msg.isProcessed()) {
			System.err.println("SessionManagerClient: state " + state
					+ " has not processed " + msg);
		}
		// reprocess messages
		while (reprocessMessages) {
			// Clear the flag before each pass. Any deliver or setState during the pass sets it
			// again and forces another pass, so the loop ends only after a pass that delivers
			// nothing and changes no state.
			reprocessMessages = false;
			// sort messages
			Collections.sort(blockedMessages, new Comparator<ClientMessage>(){
				@Override
				public int compare(ClientMessage m1, ClientMessage m2){
					return m1.getSeqNo() - m2.getSeqNo();
				}
			});
			// process sorted messages
			for (final ClientMessage m : blockedMessages.toArray(new ClientMessage[blockedMessages.size()])) {
				// remove before current execution of state (recursive!)
				blockedMessages.remove(m);
				// again through the state, but without extracting from datagram!
				// maybe remain blocked again!
				state.visit(m);
				// a delivery or state change during this pass requests a new
				// pass; get out and start over with a freshly sorted queue.
				if (reprocessMessages) {
					// let get out and reseque
					break;
				}
			}
		}
	}

	/**
	 * Set new SessionID. Must be done as the very first!!!
	 * 
	 * @param sessionID
	 */
	private void setSessionID(int sessionID) {
		this.sessionID = sessionID;
	}

	/**
	 * Setzt neuen Zustand im Clientprozess
	 * 
	 * @param newState
	 */
	private void setState(final State newState) {
		log("Client new state " + newState);
		if (state != null) {
			state.deactivate();
		}
		state = newState;
		// The old state's timeout is cancelled first, so exactly one state owns a pending timeout
		// task.
		state.activate();
		// every setting of state requires reprocessing of held messages
		reprocessMessages = true;
	}

	/**
	 * Halte Nachricht für spätere Verarbeitung zurueck.
	 * 
	 * @param msg
	 */
	private void insertQueue(final ClientMessage msg) {
		// Held messages count as processed, so receivePacket does not report them as unhandled.
		msg.setProcessed(true);
		log("Client " + state + " holds " + msg);
		blockedMessages.add(msg);
		assertBlockedMessagesSanityCheck();
	}

	/**
	 * print out message and forget it.
	 * 
	 * @param msg
	 */
	private void drop(final ClientMessage msg) {
		msg.setProcessed(true);
		// only log drop
		log("Client drops " + msg);
	}

	/**
	 * implements the state of the client at a specified server state. Contains
	 * timeout control
	 * <ul>
	 * <li>activation and deactivation</li>
	 * <li>starting of first timeout</li>
	 * <li>rearming of timeout manually (rearm when processing) but only if the
	 * code execution ends before timeout strikes</li>
	 * <li>rearming of timeout automatically (called in timeout task) to allow
	 * for waiting longer.</li>
	 * </ul>
	 * TimerTask is used to get a save "interrupt" if the expected message does
	 * not arrive. To fulfill the protocol, retransmission or user dialogue must
	 * happen. This is done by this task. On expection of a new Message, reset
	 * the timer.
	 */

	private abstract class State implements ClientMessageExecutor {

		/**
		 * manages the usually active state from activation to deactivation to
		 * remove dead time timeouts.
		 */
		private boolean active;

		/**
		 * is always renewed on activation and every time a message is processed
		 * successfully.
		 */
		private long timeoutStart;

		/**
		 * gives the net timeout in millis
		 */
		private long timeoutTime = TIMEOUT;

		/**
		 * holds the only timeout schedulable
		 */
		private TimeoutTask currentTimeout;

		private class TimeoutTask extends TimerTask {

			/**
			 * Classical timer task, but re-armed when necessary because yet
			 * running!
			 */
			@Override
			public void run() {
				synchronized (stateLock) {
					// only execute if still active (may not proper
					// deactivation)
					if (active) {
						// A task that was already running when deactivate cancelled it still
						// reaches this point after taking the lock. The active check keeps a stale
						// state from acting.
						checkTimeout();
					}
				}
			}
		}

		/**
		 * Prüfe Nachricht auf Session und leite weiter an Zustand; Nachrichten
		 * älterer Sessions werden verworfen.
		 * 
		 * @param msg
		 */
		public void visit(ClientMessage msg) {
			// Equal or newer sessions pass. Before the first GameJoined, sessionID is 0, so every
			// message passes.
			if (msg.getSessionID() >= sessionID) {
				msg.deliverTo(this);
			} else {
				// receive of old game packets is only drop
				drop(msg);
			}
		}

		// called within stateLock
		public void activate() {
			active = true;
			resetTimeoutStart();
			// start the timeout timer
			timer.schedule(currentTimeout = new TimeoutTask(), timeoutTime);
		}

		// called within stateLock
		public void deactivate() {
			// inhibit timeout
			active = false;
			// currentTimeout is set in activate, so deactivate must only follow an activate.
			// setState keeps this rule by deactivating only a previously set state.
			currentTimeout.cancel();
		}

		/**
		 * check, if timeout() shall execute the message or rearm the timeout if
		 * the timeout was reset since schedule of the timer. Saves processor
		 * power and prevents loops with deadly events (usually cancel/re-arm is
		 * fired immediately)
		 * <p>
		 * Executes the concrete timeout implementation only if timeout was
		 * disarmed since schedule and the timer takes no heed to this. After
		 * more than 5 timeouts in a row the client logic is informed instead.
		 */
		public void checkTimeout() {
			// check usual timeouts
			if (System.nanoTime() - timeoutStart > timeoutTime * (1000 * 1000)) {
				// Reached only when timeoutStart is older than timeoutTime. For example, 2000 ms
				// times 1,000,000 is 2,000,000,000 ns, computed in long because timeoutTime is
				// long.
				System.out
						.println("Client state " + toString() + " has timout"
								+ ", total: " + (totalTimeoutCount + 1));
				// if timeout is expired, execute
				if (++totalTimeoutCount <= 5) {
					// totalTimeoutCount belongs to the client, not the state, so the count carries
					// across state switches and only deliver resets it. The first five timeouts in
					// a row run the state's own handling; the sixth and every later one go to the
					// client logic. executeTimeout may switch state, as StateExpectModelChange
					// does, and the rearm below then schedules nothing for this inactive state.
					executeTimeout();
				} else {
					messageExecutor.executeTimeout();
				}
				// has timed out, reset and schedule again
				resetTimeoutStart();
			}
			// rearm if not otherwise
			rearmTimeout();
		}

		/**
		 * Timeout has occurred. Send message resending new game requests or
		 * whatever appropriate. Called within stateLock.
		 */
		@Override
		public abstract void executeTimeout();

		/**
		 * Schedule later, lowest allowed check delay is to restrict to the
		 * lower bound.
		 * <p>
		 * The next timeout is armed only if the state is still active.
		 * <p>
		 * This method is also called by {@link #checkTimeout()} to reactivate a
		 * waiting timeout.
		 */
		public void rearmTimeout() {
			// rearm timeout
			if (!active)
				return;
			// Worked example: with timeoutTime 2000 and the clock reset 500 ms ago, 2,000,000,000
			// + timeoutStart − now is 1,500,000,000 ns, giving 1500 ms. The max applies to
			// nanoseconds before dividing, so an overdue check yields 1 ns, which divides down to
			// 0 ms and runs at once instead of passing a negative delay that Timer.schedule
			// rejects.
			long timeUntilTimeout = Math.max(1, timeoutStart + timeoutTime
					* (1000 * 1000) - System.nanoTime())
					/ (1000 * 1000);
			timer.schedule(currentTimeout = new TimeoutTask(),
					timeUntilTimeout);
		}

		/**
		 * restarts the timeout clock
		 */
		public void resetTimeoutStart() {
			timeoutStart = System.nanoTime();
		}

		@Override
		public void receiveGameJoined(final MessageGameJoined msg) {
			defaultHandle(msg);
		}

		@Override
		public void receiveModelFullUpdate(final MessageModelFullUpdate msg) {
			defaultHandle(msg);
		}

		@Override
		public void receiveModelChange(final MessageModelChange msg) {
			defaultHandle(msg);
		}

		@Override
		public String toString() {
			return this.getClass().getSimpleName();
		}

		/*
		 * Drop old messages (seqNo < REM). If expected message (REM) is
		 * received directly deliver it. If message has too large sequence
		 * number (REM < seqNo), hold it for later reprocessing.
		 */
		private void defaultHandle(final ClientMessage msg) {
			final int seqno = msg.getSeqNo();
			// Example with rmseqno 7: seqno 6 is dropped, 7 is delivered and rmseqno becomes 8,
			// and 9 is held until 8 arrives or a full update passes it.
			if (seqno < rmseqno) {
				drop(msg);
			} else if (seqno == rmseqno) {
				rmseqno++;
				deliver(msg);
			} else {
				insertQueue(msg);
			}
		}
	}

	// #########################################
	// #### State expecting GameJoined
	// #########################################

	private class StateExpectGameJoined extends State {

		/**
		 * Plausibility check on received GAME_JOINED: only if seqno larger or
		 * equal REM and attemptCount matches that of the last RequestNewGame.
		 * Yet on success set game state retrieved by this message.
		 */
		@Override
		public void receiveGameJoined(final MessageGameJoined msg) {
			if (msg.getSeqNo() >= rmseqno) {
				// A different attempt number means the reply belongs to an earlier retry of the
				// new game request.
				if (msg.getAttempt() != attemptCount) {
					drop(msg);
				} else {
					// The session must be set before deliver and setState, so the reprocessing
					// pass that follows drops held messages of older sessions in visit.
					setSessionID(msg.getSessionID());
					// continue with the sequence number following the message
					rmseqno = msg.getSeqNo() + 1;
					deliver(msg);
					// switch to waiting for full update state
					setState(expectFullUpdate);
				}
			} else { // seqno not larger or equal rem, i.e. message to old
				drop(msg);
			}
		}

		/*
		 * timeout reached means, that inital packets sent by server go
		 * unnoticed. re-initiate request from start
		 */
		@Override
		public void executeTimeout() {
			// re-initiate request
			initiateNewGame(name);
		}

	}

	// #########################################
	// #### State expecting Full Update
	// #########################################

	private class StateExpectFullUpdate extends State {

		/**
		 * If seqno is larger/equal to REM deliver message and switch to
		 * expection of model change state, otherwise drop it.
		 */
		@Override
		public void receiveModelFullUpdate(final MessageModelFullUpdate msg) {
			if (msg.getSeqNo() >= rmseqno) {
				// A full update may skip a gap because it replaces the whole model. Held changes
				// below the new rmseqno are then dropped in the reprocessing pass.
				rmseqno = msg.getSeqNo() + 1;
				deliver(msg);
				setState(expectModelChange);
			} else {
				drop(msg);
			}
		}

		/*
		 * No full update has arrived in time: request it again.
		 */
		@Override
		public void executeTimeout() {
			// response lost, request a full update again
			final RequestFullUpdate msg = new RequestFullUpdate();
			send(msg);
			// remain in state
		}

	}

	// #########################################
	// #### State expecting ModelChange
	// #########################################

	private class StateExpectModelChange extends State {

		/**
		 * Delivers a full update with seqno larger or equal REM and restarts
		 * the timeout clock; older ones are dropped.
		 */
		@Override
		public void receiveModelFullUpdate(final MessageModelFullUpdate msg) {
			if (msg.getSeqNo() >= rmseqno) {
				rmseqno = msg.getSeqNo() + 1;
				deliver(msg);
				resetTimeoutStart();
			} else {
				drop(msg);
			}
		}

		/**
		 * Answers an alive request of the server. Messages with seqno below REM
		 * are too old and dropped, the expected one is delivered and later ones
		 * are held back.
		 */
		@Override
		public void receiveModelChange(final MessageModelChange msg) {
			// ################ Check is alive #####
			if (msg.isRequestAlive()) {

				/*
				 * Got Request "Are you alive?" from the server: prove it.
				 */
				send(new RequestProveAlive(true));
			}

			// The alive answer above is sent before this check, so even an old or early message
			// carrying the request gets answered.
			final int seqno = msg.getSeqNo();
			if (seqno < rmseqno) {
				drop(msg);
			} else if (seqno == rmseqno) {
				rmseqno++;
				deliver(msg);
				resetTimeoutStart();
			} else { // seqno larger than rem
				insertQueue(msg);
			}
		}

		/*
		 * no model change has arrived in time: request a full update
		 */
		@Override
		public void executeTimeout() {

			final RequestFullUpdate msg = new RequestFullUpdate();
			// The request is sent while still in this state; the switch then rearms the full
			// update timeout.
			send(msg);

			// behave like expecting FullUpdate
			setState(expectFullUpdate);

		}

	}

	/**
	 * deliver a message to the logic of the player client and state
	 * corresponding processes after message was processed.
	 * 
	 * @param msg
	 */
	private void deliver(final ClientMessage msg) {
		// when message is pulled through any state -> reset total timeout
		totalTimeoutCount = 0;
		msg.setProcessed(true);
		// Marked processed before delivery so receivePacket does not report it.
		msg.deliverTo(messageExecutor);
		// messages were delivered => reprocess my own held packages
		reprocessMessages = true;
	}

	/**
	 * Just sanity check: hold messagequeue resonable small. If it holds more
	 * than 100 messages, all but the last 10 are removed and reported to
	 * stderr.
	 */
	private void assertBlockedMessagesSanityCheck() {
		final int size = blockedMessages.size();
		// Example: at size 101 the first 91 entries are removed from the head, and for i 91 to 100
		// the index i − 101 + 10 reads the remaining entries 0 to 9.
		if (size > 100) {
			final StringBuffer report = new StringBuffer(
					"CLIENT ASSERTION FAILURE: blockedMessages size "
							+ size);
			for (int i = 0; i < size; i++) {
				// report and remove deep, keep back the last 10 messages
				if (i < size - 10) {
					report.append("\n deleted "
							+ blockedMessages.remove(0).toString());
				} else {
					report.append("\n remains "
							+ blockedMessages.get(i - size + 10));
				}
			}
			System.err.println(report);
		}
	}

	/**
	 * Send a message to the server
	 * 
	 * @param msg
	 */
	public void send(final Message msg) {
		try {
			// put in the sessionID of the game; on not yet started game
			// the sessionID 0 is put in.
			msg.setSessionId(sessionID);

			// set my sequence number accordingly
			msg.setSeqNo(myseqno++);

			final ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
			msg.toBytes(buffer);
			// Only the bytes written by toBytes, up to position, are sent.
			final DatagramPacket data = new DatagramPacket(buffer.array(),
					buffer.position(), dest, PORT);
			socket.send(data);
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * logs message if logging enabled
	 * 
	 * @param str
	 */
	private void log(String str) {
		if (BombermanClient.LOG_MSG) {
			System.out.println(str);
		}
	}

}
