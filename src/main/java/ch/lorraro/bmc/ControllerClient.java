/*
 * Drives a networked game on the client. connect starts a session thread that delivers server
 * messages to gamejoined, modelFullUpdate, modelchange and timeout, which update the local model
 * through the unparser. Meanwhile a Swing timer advances model and view about fifty times a
 * second, and local key actions reach the server through playerActionPerformed. Model and view
 * keep separate clocks: each server message resets the model clock, so the next tick measures
 * model time from the latest state rather than from the previous tick.
 */
package ch.lorraro.bmc;

import ch.lorraro.bm.gui.PnlContainer;
import ch.lorraro.bm.gui.PnlScore;
import ch.lorraro.bm.gui.View;
import ch.lorraro.bm.gui.Window;
import ch.lorraro.bm.player.Human;
import ch.lorraro.bm.player.Player;
import ch.lorraro.bmc.gui.MbrBombermanClient;
import ch.lorraro.bmc.gui.PnlContentClient;
import ch.lorraro.bmc.model.ModelClient;
import ch.lorraro.bmc.model.PlayerListener;
import ch.lorraro.bmc.unparser.ModelUnparser;
import ch.lorraro.bmnet.ClientMessageExecutor;
import ch.lorraro.bmnet.MessageGameJoined;
import ch.lorraro.bmnet.MessageModelChange;
import ch.lorraro.bmnet.MessageModelFullUpdate;
import ch.lorraro.bmnet.RequestPlayerAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.SocketException;

import javax.swing.Timer;

public class ControllerClient {
	
	private static final int STEP_TIME = 1000/50;	// 50 steps per second
	
	
	// Networking
	
	private SessionManagerClient sessionManager;
	private ModelUnparser modelUnparser;
	 private PlayerManagerClient playermanager;
	
	// UI
	
	private PnlContentClient pnlContent;
	
	// Model / View / Timer
	
	private ModelClient model;
	private View view;

	private Timer timer;

	/**
	 * Nanosecond timestamps of the last view and model steps.
	 */
	private long currViewTime;
	private long currModelTime;

	
	public ControllerClient(Window window) {

		model = new ModelClient();
		model.reset();
		view = new View(model);

		playermanager = new PlayerManagerClient( model, view, new PlayerListener() {
			public void actionPerformed(Player source, byte command) {
				playerActionPerformed(source, command); }
		});

		modelUnparser = new ModelUnparser(model,playermanager);

		view.setAlignmentY(0);
		pnlContent = new PnlContentClient(view, new PnlScore(model));
		pnlContent.showConnecting();
		
		// Container holding gameBoard
		
		PnlContainer pnlContainer  = new PnlContainer();
		pnlContainer.setContent(pnlContent);

		// holding everything together
		
		window.setJMenuBar(new MbrBombermanClient(this,model));
		window.setContentPane(pnlContainer);
	
		
		timer = new Timer(STEP_TIME, new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				
				// Elapsed time is capped at two steps, 40 ms, so after a 150 ms stall the model
				// and view each advance only 40 ms.
				long dt = (System.nanoTime() - currModelTime)/1000000;
				currModelTime = System.nanoTime();
				model.step(Math.min(dt, 2*STEP_TIME));

				dt = (System.nanoTime() - currViewTime)/1000000;
				currViewTime = System.nanoTime();
				
				view.step(Math.min(dt, 2*STEP_TIME));
				view.repaint();
			}
		}) {

			// Both clocks are reset on start so the first tick measures from now instead of from
			// zero.
			public void start() {
				currViewTime = System.nanoTime();
				currModelTime = System.nanoTime();
				super.start();
			}
		};
	}


	public void connect(String name) {
		if (name == null)
			throw new NullPointerException();
		
		try {
			// An empty name is replaced by "Player", while a null name throws before anything
			// starts.
			if (name.isEmpty()) name = "Player";
			sessionManager = new SessionManagerClient(
					new ClientMessageExecutor() {

					public void receiveGameJoined(
							MessageGameJoined msg) {
						ControllerClient.this.gamejoined(msg);
					}

					public void receiveModelFullUpdate(
							MessageModelFullUpdate msg) {
						ControllerClient.this.modelFullUpdate(msg);
					}

					public void receiveModelChange(
							MessageModelChange msg) {
						ControllerClient.this.modelchange(msg);
					}

					public void executeTimeout() {
						ControllerClient.this.timeout();
					}
			});

			// The receiver thread runs before the join request is sent, so the reply can be picked
			// up; the timer starts only once the request has gone out.
			new Thread(sessionManager,"MessageReceiverSenderThread").start();

			sessionManager.initiateNewGame(name);
			
			timer.start();

		} catch (SocketException e) {
			e.printStackTrace();
			pnlContent.showConnectionFailed("Socket denied");
		} catch (Exception e) {
			e.printStackTrace();
			pnlContent.showConnectionFailed();
		}
	}

	public void exit() {
		System.exit(0);
	}

	// serverMsg
	
	public void gamejoined(MessageGameJoined msg) {
		currModelTime = System.nanoTime();
		System.out.println("ControllerClient: receive GameJoined with player " + msg.getPlayerID());
		// Records which player is controlled locally, then creates it with keyboard, color and
		// team and registers both player and team with the unparser.
		model.setMyPlayerID(msg.getPlayerID());
		
		Human human = playermanager.createHuman(msg.getPlayerID(),msg.getTeamID(),msg.getPlayerColor());
		model.addPlayer(human);
		
		// handle unparser
		modelUnparser.addPlayer(human);
		modelUnparser.addTeam(human.getTeam());

		pnlContent.showView();
	}

	public void modelFullUpdate(MessageModelFullUpdate msg) {
		System.out.println("ClientController: receive fullupdate (restarted = " + msg.isRestarted() + ")");
		
		currModelTime = System.nanoTime();

		// handle restart
		if (msg.isRestarted()) {
			model.restart();
		}
		
		// handle model
		byte[] fullstate = msg.getState();
		modelUnparser.updateFullModel(fullstate);
	}

	public void modelchange(MessageModelChange msg) {
		currModelTime = System.nanoTime();
	
		// handle model
		byte[] state = msg.getState();
		modelUnparser.updateModelChange(state);
	}

	
	// events 
	
	public void playerActionPerformed(Player player, byte action) {
		// Requires connect to have created the session manager.
		RequestPlayerAction msg = new RequestPlayerAction(player.getID(),action );
		sessionManager.send( msg );
	}
	
	public void timeout() {
		
        try {
			System.out.println("SessionManager has reached timeoutmax. ControllerClient timeouts.");
        	sessionManager.stop();
			pnlContent.showConnectionFailed();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
