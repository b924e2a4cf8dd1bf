/*
 * Opens debug windows around the game timer: a control window that starts, pauses or manually
 * steps the timer and shows the Model log, and, when logging is on, one window per bot that draws
 * its access map above its log. The constructor puts a listener on the timer that repaints every
 * panel in torepaint, which launchBotControl fills. Bot views therefore refresh on each tick and
 * on each manual step. Windows only appear once run is called.
 */
package ch.lorraro.bm.gui.controller;

import ch.lorraro.bm.Bomberman;
import ch.lorraro.bm.ai.Bot;
import ch.lorraro.bm.gui.LoggerPanel;
import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.player.Player;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.Timer;

public class DebugControl {
	
	/**
	 * Action command of the events that the Step button fires in place of the timer.
	 */
	public static final String DEBUG_STEP = "debug_step";
	
	private static final boolean DEBUG_CONTROLLER = true;
	private static final boolean DEBUG_BOTS = Bomberman.LOGGING;
	
	private Timer timer;
	private Model model;
	
	/**
	 * Bot map panels that are repainted on every timer tick.
	 */
	private ArrayList<Component> torepaint = new ArrayList<>();
	/**
	 * X position for the next window, which grows by the width of each frame shown.
	 */
	private int fx = 0;
	
	
	
	public DebugControl(Model model, Timer timer) {
		this.timer = timer;
		this.model = model;
		
		timer.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				for (Component c : torepaint) {
					c.repaint();
				}
			}
		});
	}
	
	
	
	public void run() {
		if (DEBUG_CONTROLLER) {
			launchController();
		}
		if (DEBUG_BOTS) {
			launchBotControl();
		}
	}
	
	
	
	private void launchController() {
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setLayout(new BorderLayout());
		
		JPanel pnlCtrl = new JPanel(new GridLayout(2 ,1));
		final JTextField txf = new JTextField("1");
		pnlCtrl.add(txf);
		
		JPanel pnl = new JPanel(new GridLayout(1, 3));
		JButton btnGo = new JButton("Go");
		JButton btnStep = new JButton("Step");
		JButton btnStop = new JButton("Pause");
		
		
		btnGo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				timer.start();
			}
		});
		
		btnStep.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread() {
					@Override
					public void run() {
						long t0 = System.nanoTime();
						// Non-numeric text throws NumberFormatException here, which ends this
						// worker thread before any step runs.
						int n = Integer.parseInt(txf.getText());
						// fire n timer ticks directly, bypassing the timer
						for (int i = 0; i < n; i ++) {
							// Every listener on the timer gets the event, including the repaint
							// listener from the constructor, so bot views also redraw on each
							// step.
							for (ActionListener al : timer.getActionListeners()) {
								al.actionPerformed(new ActionEvent(this, 0, DEBUG_STEP));
							}
						}
						// Statistics are printed only for runs of more than one step and are
						// summed over all players.
						if (n > 1) {
							long dt = System.nanoTime() - t0;
							int pos = 0, neg = 0, deaths = 0;
							for (Player p : model.getPlayers()) {
								pos += p.getScorePos();
								neg += p.getScoreNeg();
								deaths += p.getDeaths();
							}
							// Integer division truncates, so 2,700,000,000 ns prints as 2 s.
							System.out.println("Time elapsed for " + n + " steps: " + (dt / 1000000000) + " s");
							// When teamkills are zero, the float division gives infinity or NaN
							// instead of throwing.
							System.out.println("kills: " + pos + ", teamkills: " + neg + ", deaths: " + deaths + ", ratio: " + (-((float)pos / neg)));
						}
						System.gc();
					}
				}.start();
			}
		});
		
		btnStop.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				timer.stop();
			}
		});
		
		pnl.add(btnGo);
		pnl.add(btnStep);
		pnl.add(btnStop);
		pnlCtrl.add(pnl);
		
		
		// This replaces the DISPOSE_ON_CLOSE set above, so closing this window exits the
		// application.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(pnlCtrl, BorderLayout.NORTH);
		frame.add(new JScrollPane(new LoggerPanel(Logger.getLogger(Model.class.getName()))));
		frame.pack();
		setVisible(frame);
	}
	
	
	private void launchBotControl() {
		for (Player p : model.getPlayers()) {
			if (p instanceof Bot) {
				final Bot bot = (Bot)p;
				
				JPanel pnlBot = new JPanel() {
					private static final long serialVersionUID = 1L;
					@Override
					public void paintComponent(Graphics g) {
						super.paintComponent(g);
						// The map is indexed [x][y], with j as the column drawn at j*12 and i as
						// the row at i*12. A null map leaves the panel blank.
						boolean[][] map = bot.getAccessMap();
						
						if (map == null) {
							return;
						}
						for (int i = 0; i < map[0].length; i ++) {
							for (int j = 0; j < map.length; j ++) {
								g.setColor(map[j][i] ? Color.GREEN : Color.RED);
								g.fillRect(j * 12, i * 12, 12, 12);
								// The bot's own cell gets an inner blue outline; a bot at x=3, y=2
								// outlines a 10-pixel square at (37, 25).
								if (i == bot.getY() && j == bot.getX()) {
									g.setColor(Color.BLUE);
									g.drawRect(j * 12 + 1, i * 12 + 1, 10, 10);
								}
								g.setColor(Color.BLACK);
								g.drawRect(j * 12, i * 12, 12, 12);
							}
						}
					}
				};
				
				Logger logger = Logger.getLogger(bot.getName());
				JComponent cmpLog = new LoggerPanel(logger);
				
				pnlBot.setPreferredSize(new Dimension(model.getW() * 12, model.getH() * 12));
				pnlBot.setMinimumSize(pnlBot.getPreferredSize());
				
				torepaint.add(pnlBot);
				JFrame frame = new JFrame(bot.getName() + ":\n");
				frame.setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));
				frame.add(pnlBot);
				frame.add(cmpLog);
				
				frame.pack();
				setVisible(frame);
			}
		}
	}
	
	/**
	 * Frames are laid out left to right along the top edge: a 300-pixel-wide first frame sits at
	 * x=0 and the next at x=300.
	 */
	private void setVisible(JFrame frame) {
		frame.setLocation(fx, 0);
		frame.setVisible(true);
		fx += frame.getWidth();
	}
}
