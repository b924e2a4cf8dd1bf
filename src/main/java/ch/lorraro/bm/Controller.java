/*
 * Builds and drives one game. The constructor creates a 13x13 Model, a View and a PlayerManager,
 * fills teams from the ADD_PLAYER and ADD_BOTS tables, puts the panels into the window and sets up
 * a Swing Timer. Each timer tick measures the elapsed milliseconds and calls step, which advances
 * the model and then the view, scaled by the acceleration. The timer runs only after start is
 * called. reset, pause and resume notify the Observable's observers so menus or panels can
 * refresh.
 */
package ch.lorraro.bm;

import static ch.lorraro.bm.Bomberman.DEBUG;
import static ch.lorraro.bm.Bomberman.DEBUG_PANELS;

import ch.lorraro.bm.ai.BotTeam;
import ch.lorraro.bm.ai.Level;
import ch.lorraro.bm.gui.MbrBomberman;
import ch.lorraro.bm.gui.PnlContainer;
import ch.lorraro.bm.gui.PnlContent;
import ch.lorraro.bm.gui.PnlScore;
import ch.lorraro.bm.gui.View;
import ch.lorraro.bm.gui.Window;
import ch.lorraro.bm.gui.controller.DebugControl;
import ch.lorraro.bm.gui.controller.GameController;
import ch.lorraro.bm.model.Acceleration;
import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.player.Player;
import ch.lorraro.bm.player.PlayerManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class Controller extends Observable{
	
	// number of human players per team
	private static final int[] ADD_PLAYER = {
		
		1,	
		0,
		0,
		0,
		0,
		0,
		0,
		0
	};

	// number of bots per team
	private static final int[] ADD_BOTS = {

		0,	
		1,
		1, 
		1, 
		1, 
		1, 
		1, 
		1
	};

	
	// number of bots created at superhuman level
	private static final int SUPERHUMANS = 1;
	/**
	 * Timer period in milliseconds; twice this value (40 ms) also caps the measured dt of one
	 * tick.
	 */
	private static final int STEP_TIME = 20;

	// main structure
	private PlayerManager playerManager;
	private Model model;
	private View view;
	private Timer timer;

	/**
	 * Its acc factor multiplies every dt in step.
	 */
	private Acceleration acceleration = Acceleration.NORMAL;
	
	/**
	 * nanoTime of the previous tick; the Timer's start override resets it so the first tick does
	 * not measure from zero or across a pause.
	 */
	private long lasttimestamp;

	
	public Controller(Window window, String name) {
		
		model = new Model(13, 13);
		view = new View(model);
		playerManager = new PlayerManager(model, view);

		// Counted across all teams, so only the first SUPERHUMANS bots created anywhere get
		// Level.SUPERHUMAN; with the tables above, team index 1's bot is superhuman and teams 2 to
		// 7 get advanced bots.
		int superhumans = 0;
		// Loops over ADD_BOTS.length (8), so ADD_PLAYER must have at least as many entries.
		for (int i = 0; i < ADD_BOTS.length; i++) {
			// Teams with neither humans nor bots are skipped, so no empty team is created.
			if (ADD_PLAYER[i] + ADD_BOTS[i] != 0) {
				BotTeam team = playerManager.createTeam();

				for (int j = 0; j < ADD_PLAYER[i]; j++) {
					Player human = playerManager.createHuman(team);
					human.setName(name);
				}

				for (int j = 0; j < ADD_BOTS[i]; j++) {
					// The post-increment compares the old count: the first bot sees 0 < 1, and
					// every later bot sees a count of 1 or more.
					if(superhumans++ < SUPERHUMANS)
						playerManager.createBot(Level.SUPERHUMAN, team);
					else
						playerManager.createBot(Level.ADVANCED, team);
				}
			}
		}
		
		// view init
		view.setAlignmentY(Component.LEFT_ALIGNMENT);
		// Keys reach GameController through the view, so the view needs keyboard focus; the
		// deferred requestFocusInWindow below provides it.
		view.addKeyListener(new GameController(this));

		JPanel pnlScore = new PnlScore(model);
		JPanel pnlContent = new PnlContent();
		pnlContent.add(view);	
        pnlContent.add(pnlScore);

		PnlContainer container = new PnlContainer();
		container.setContent(pnlContent);

		window.setContentPane(container);
		
		window.setJMenuBar(new MbrBomberman(this, model));
		
		setupTimer();
		
		if(DEBUG_PANELS)
			new DebugControl(model, timer).run();
		
		// Deferred to a later event-dispatch turn so focus is requested after the current
		// construction has finished.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				view.requestFocusInWindow();
			}
		});
	}
	
	
	private void setupTimer(){
		timer = new Timer(STEP_TIME, new ActionListener() { @Override
			public void actionPerformed(ActionEvent e) {
				// Nanoseconds divided by one million give whole milliseconds; for example,
				// 25,300,000 ns gives 25.
				long dt = (System.nanoTime() - lasttimestamp) / (long)1e6; 
					//1e6 = 1 000 000 = nanoseconds to milliseconds
	            lasttimestamp = System.nanoTime();
	            // When the event's command equals DebugControl.DEBUG_STEP, the timer delay is used
	            // as dt instead of the measured time.
	            if(DebugControl.DEBUG_STEP.equals(e.getActionCommand()))
	            	step(timer.getDelay());		 			// manual dt
	            else step(Math.min(dt, 2*STEP_TIME)); 	// data driven dt
			}
		}){
			@Override
			public void start(){
				lasttimestamp = System.nanoTime();
				super.start();
			}
		};
	}
	
	private void desetup(){
		timer.stop();
	}

	
	// Controls ==============================================================
	public PlayerManager getPlayerManager(){
		return playerManager;
	}
	
	public void reset(){
		// Stops the old timer and builds a new Timer object before starting, so start runs the new
		// timer.
		desetup();
		model.reset();
		setupTimer();
		start();
		fireNotification();
	}
	
	public void exit() {
		desetup();
		System.exit(0);
	};
	
	public void start(){
		// The model is restarted before the timer runs, so no tick sees a half-reset model.
		model.restart();
		timer.start();
	}
	
	public void pause(){
		timer.stop();
		fireNotification();
	}
	
	public void resume(){
		timer.start();
		fireNotification();
	}
	
	public boolean isRunning(){
		return timer.isRunning();
	}

	public Acceleration getAcceleration() {
		return acceleration;
	}

	public void setAcceleration(Acceleration acc) {
		acceleration = acc;
	}
	
	private void step(long dt){
		long t0 = System.nanoTime();
		// Game time, not wall time, is scaled here; with acc 2, a 20 ms tick advances the game by
		// 40 ms.
		dt *= acceleration.acc;
		// An exception in a step is printed and play continues with the next tick; only in DEBUG
		// does the timer stop.
		try {
			model.step(dt);
			view.step(dt);
		} catch (Exception e) {
			e.printStackTrace();
			if(DEBUG){
				System.out.println("Debugmode: Controller stops timer");
				timer.stop();
			}
		}
		// Records how long the step itself took in wall-clock milliseconds, even when it threw,
		// not the game dt.
		model.setStepdt((System.nanoTime() - t0) / (long)1e6);
		view.repaint();
	}
	
	/** Notifies observer */
	private void fireNotification(){
		// Without setChanged, notifyObservers would not notify anyone.
		setChanged();
		notifyObservers();
	}
}
