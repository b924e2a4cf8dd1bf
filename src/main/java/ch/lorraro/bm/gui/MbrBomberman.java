/*
 * Builds the game's menu bar: a Game menu whose items pass speed, mute, pause, restart and exit
 * choices to the Controller or the Model, a Player menu drawn from the PlayerManager's current
 * humans, bots and teams, and a Help menu that opens the about dialog. The Player menu is never
 * edited in place. createMnuPlayer clears and rebuilds it whenever the PlayerManager notifies its
 * observers, so each item's listener holds the player, team or level that was current at build
 * time. A Controller observer keeps the Pause checkbox in step with the running state.
 */
package ch.lorraro.bm.gui;

import ch.lorraro.bm.Controller;
import ch.lorraro.bm.ai.Bot;
import ch.lorraro.bm.ai.Level;
import ch.lorraro.bm.gui.controller.KeyboardController;
import ch.lorraro.bm.model.Acceleration;
import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.player.Human;
import ch.lorraro.bm.player.PlayerManager;
import ch.lorraro.bm.player.Team;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

public class MbrBomberman extends JMenuBar {

	/**
	 * Taken from the controller once in the constructor and read by every rebuild of the Player
	 * menu.
	 */
	private PlayerManager playerManager;
	/**
	 * Kept as a field because the controller observer sets its check state from outside its own
	 * listener.
	 */
	private JCheckBoxMenuItem mciPause;
	/**
	 * Keeps its place in the bar between Game and Help, while all of its children are replaced on
	 * each rebuild.
	 */
	private JMenu mnuPlayer;

	public MbrBomberman(final Controller controller, final Model model) {
		playerManager = controller.getPlayerManager();

		JMenu mnu = new JMenu("Game");
		add(mnu);

		JMenu mnusub = new JMenu("Speed");
		mnu.add(mnusub);

		// One group makes the speed items mutually exclusive, and the item equal to the
		// controller's current acceleration starts selected.
		ButtonGroup bgr = new ButtonGroup();
		for (final Acceleration acc : Acceleration.values()) {
			JMenuItem mni = new JRadioButtonMenuItem(acc.getTitle());
			if (controller.getAcceleration() == acc) {
				mni.setSelected(true);
			}
			bgr.add(mni);
			mni.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					controller.setAcceleration(acc);
				}
			});
			mnusub.add(mni);
		}

		// Starts from the model's mute flag and writes the checkbox state back on each click, so
		// the model holds the value.
		final JCheckBoxMenuItem muteItem = new JCheckBoxMenuItem("Mute", model.isMute());
		muteItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				model.setMute(muteItem.isSelected());
			}
		});
		mnu.add(muteItem);
		mnu.addSeparator();

		mciPause = new JCheckBoxMenuItem("Pause");
		mciPause.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// The checkbox state after the click decides the call: checked pauses, unchecked
				// resumes.
				if (mciPause.isSelected()) {
					controller.pause();
				} else {
					controller.resume();
				}
			}
		});
		mnu.add(mciPause);
		mnu.addSeparator();

		JMenuItem mni = new JMenuItem("Restart");
		mni.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				controller.reset();
			}
		});
		mnu.add(mni);
		mnu.addSeparator();

		mni = new JMenuItem("Exit");
		mni.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.exit();
			}
		});
		mnu.add(mni);

		mnuPlayer = new JMenu("Player");
		this.add(mnuPlayer);

		mnu = new JMenu("Help");
		this.add(mnu);

		mni = new JMenuItem("About");
		mni.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// A new dialog with no owner frame is created on every click.
				DlgAbout dlg = new DlgAbout(null);
				dlg.setVisible(true);
			}
		});
		mnu.add(mni);

		// Must run after mnuPlayer is created above, because it fills that menu for the first
		// time.
		createMnuPlayer();

		controller.addObserver(new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				// The box is checked exactly when the game is not running, including after a pause
				// or resume from other code. setSelected fires no ActionEvent, so this does not
				// call pause or resume again.
				mciPause.setSelected(!controller.isRunning());
			}
		});

		// Any change the manager reports rebuilds the whole Player menu, so enabled states, names
		// and selections always come from the manager.
		playerManager.addObserver(new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				createMnuPlayer();
			}
		});
	}

	/**
	 * Rebuilds the Player menu from the manager's state: add entries enabled only while more
	 * players are possible, a Remove submenu, a bulk bot difficulty submenu, then one submenu per
	 * human (team, keyboard) and per bot (team, difficulty).
	 */
	private void createMnuPlayer() {
		// Clearing first keeps items from piling up across rebuilds.
		mnuPlayer.removeAll();

		JMenuItem mni = new JMenuItem("Add Human");
		mni.setEnabled(playerManager.areMoreHumansPossible());
		mni.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				playerManager.createHuman();
			}
		});
		mnuPlayer.add(mni);

		JMenu mnu = new JMenu("Add Bot");
		mnu.setEnabled(playerManager.areMoreBotsPossible());
		mnuPlayer.add(mnu);
		// Walks the levels from last to first, so the last Level constant is listed at the top.
		// With three levels the order is index 2, 1, 0.
		for (int i = Level.values().length - 1; i >= 0; i--) {
			final Level level = Level.values()[i];
			mni = new JMenuItem(level.getTitel());
			mni.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					playerManager.createBot(level);
				}
			});
			mnu.add(mni);
		}

		// Humans come first, then a separator, then bots, then bulk removals. "All Player"
		// recycles the humans before the bots.
		mnu = new JMenu("Remove");
		mnuPlayer.add(mnu);
		for (final Human h : playerManager.getHumans()) {
			mni = new JMenuItem(h.getName());
			mni.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					playerManager.recycleHuman(h);
				}
			});
			mnu.add(mni);
		}
		mnu.addSeparator();
		for (final Bot b : playerManager.getBots()) {
			mni = new JMenuItem(b.getName());
			mni.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					playerManager.recycleBot(b);
				}
			});
			mnu.add(mni);
		}
		mnu.addSeparator();
		mni = new JMenuItem("All Player");
		mni.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				playerManager.recycleAllHumans();
				playerManager.recycleAllBots();
			}
		});
		mnu.add(mni);
		mni = new JMenuItem("All Humans");
		mni.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				playerManager.recycleAllHumans();
			}
		});
		mnu.add(mni);
		mni = new JMenuItem("All Bots");
		mni.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				playerManager.recycleAllBots();
			}
		});
		mnu.add(mni);

		mnu = new JMenu("All Bots");
		mnuPlayer.add(mnu);
		JMenu mnusub;
		// Plain items rather than radio items, because there is no single current level for all
		// bots.
		mnusub = new JMenu("Difficulty");
		mnu.add(mnusub);
		for (int i = Level.values().length - 1; i >= 0; i--) {
			final Level level = Level.values()[i];
			mni = new JMenuItem(level.getTitel());
			mni.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					playerManager.setAllBotLevel(level);
				}
			});
			mnusub.add(mni);
		}

		mnuPlayer.addSeparator();
		for (final Human h : playerManager.getHumans()) {
			mnu = new JMenu(h.getName());
			mnuPlayer.add(mnu);

			// Each human gets its own groups, so a selection in one player's lists does not clear
			// another player's.
			ButtonGroup bgr = new ButtonGroup();

			mnusub = new JMenu("Team");
			mnu.add(mnusub);

			// Creates a team and moves this player into it with one click.
			mni = new JMenuItem("new Team");
			mni.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Team team = playerManager.createTeam();
					playerManager.setTeam(h, team);
				}
			});
			mnusub.add(mni);
			for (final Team team : playerManager.getTeams()) {
				mni = new JRadioButtonMenuItem(team.getName());
				bgr.add(mni);
				// An identity comparison marks the team this human belongs to. If the human is in
				// none of the listed teams, no item is selected.
				if (team == h.getTeam()) {
					mni.setSelected(true);
				}
				mni.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						playerManager.setTeam(h, team);
					}
				});
				mnusub.add(mni);
			}

			// A fresh group keeps the keyboard choices apart from the team choices above.
			bgr = new ButtonGroup();
			mnusub = new JMenu("Controller");
			mnu.add(mnusub);
			for (final KeyboardController kb : playerManager.getKeyboardControllers()) {
				mni = new JRadioButtonMenuItem(kb.getTitle());
				bgr.add(mni);
				// The keyboard the manager maps to this human starts selected.
				if (playerManager.getKeyBoard(h) == kb) {
					mni.setSelected(true);
				}
				mni.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						playerManager.setKeyBoard(h, kb);
					}
				});
				mnusub.add(mni);
			}
		}

		mnuPlayer.addSeparator();
		// Same layout as for humans, except that the second submenu sets difficulty instead of
		// keyboard.
		for (final Bot b : playerManager.getBots()) {
			mnu = new JMenu(b.getName());
			mnuPlayer.add(mnu);

			ButtonGroup bgr = new ButtonGroup();

			mnusub = new JMenu("Team");
			mnu.add(mnusub);

			mni = new JMenuItem("new Team");
			mni.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Team team = playerManager.createTeam();
					playerManager.setTeam(b, team);
				}
			});
			mnusub.add(mni);
			for (final Team team : playerManager.getTeams()) {
				mni = new JRadioButtonMenuItem(team.getName());
				bgr.add(mni);
				if (team == b.getTeam()) {
					mni.setSelected(true);
				}
				mni.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						playerManager.setTeam(b, team);
					}
				});
				mnusub.add(mni);
			}

			bgr = new ButtonGroup();

			mnusub = new JMenu("Difficulty");
			mnu.add(mnusub);
			for (int i = Level.values().length - 1; i >= 0; i--) {
				final Level level = Level.values()[i];
				mni = new JRadioButtonMenuItem(level.getTitel());
				if (b.getLevel() == level) {
					mni.setSelected(true);
				}
				bgr.add(mni);
				mni.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Unlike the team items, this sets the level on the bot itself rather than
						// through the manager.
						b.setLevel(level);
					}
				});
				mnusub.add(mni);
			}
		}

	}
}
