/*
 * Entry point for the client. It shows a start panel and, depending on the button pressed, either
 * starts a local game through Controller or connects to a server through ControllerClient, both
 * drawing into the same Window. main builds the frame on the Swing event thread.
 * startClientFromExternalClass skips the start panel and connects straight away.
 */
package ch.lorraro.bmc;

import ch.lorraro.bm.Bomberman;
import ch.lorraro.bm.Controller;
import ch.lorraro.bm.gui.Window;
import ch.lorraro.bmc.gui.PnlStart;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class BombermanClient {

	public static final boolean DEBUG = Bomberman.DEBUG;
	public static final boolean LOG_MSG = DEBUG;
	
	private Window window;
	private PnlStart pnlStart;
	
	public BombermanClient(Window window) {
		
		this.window = window;
		
		// initialize pnl and listener
		pnlStart = new PnlStart();
		// Fixed start panel size, which pack in main uses to size the frame.
		pnlStart.setPreferredSize(new Dimension(582,443));

		pnlStart.setSinglePlayerListener(new SinglePlayerListener());
		pnlStart.setMultiPlayerListener(new MultiPlayerListener());
		
		// display pnl
		window.setContentPane(pnlStart);
	}
	
	// Inner classes
	
	private class SinglePlayerListener implements ActionListener {

		/**
		 * The name is read at click time, so edits made on the start panel before pressing are
		 * used.
		 */
		public void actionPerformed(ActionEvent e) {
			// retrieve player name
			String name = pnlStart.getPlayerName();
			// initialize ctrl
			Controller controller = new Controller(window, name);
			controller.start();
		}
	}
	private class MultiPlayerListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			// retrieve player name
			String name = pnlStart.getPlayerName();
			// initialize ctrl
			ControllerClient controller = new ControllerClient(window);
			controller.connect(name);
		}
		
	}

	// main-method
	
	public static void main(String[] args) {
		Bomberman.enableDebug(DEBUG);

		// launch client app
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {      

				// setLookAndFeel
				setLookAndFeel();
				
				JFrame frame = new JFrame("Bomberman");

				// build UI
				new BombermanClient(new Window(frame));
				
				// finalize frame
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.pack();				
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
			}
		});
	}

	public static JFrame startClientFromExternalClass() {
		
		// build UI
		JFrame frame = new JFrame("Bomberman");
		ControllerClient controller = new ControllerClient(new Window(frame));
		
		// finalize
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(598, 481);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	
		// connect client
		try {
			// The player name is the system user name with a fixed suffix.
			String name = System.getProperty("user.name") + "bla";
			controller.connect(name);
			
			return frame;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	// static lookAndFeel set
	
	public static void setLookAndFeel() {

		try {
			// A failure to set Nimbus is only logged; Swing keeps its current look and feel.
			UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
