/*
 * Starts the game either as a standalone Swing application (main) or as an applet (init). Both
 * paths first settle the debug flags and set the Nimbus look and feel. They then build a
 * Controller around a Window on the event dispatch thread and start it. The public static flags
 * are global switches that other classes read; enableDebug can only clear the secondary flags,
 * never turn them back on.
 */
package ch.lorraro.bm;

import ch.lorraro.bm.gui.Window;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

public class Bomberman extends JApplet{

	private static final long serialVersionUID = 201007061502L;

	// debug
	public static boolean DEBUG = 				false;
	public static boolean DEBUG_PANELS = 		true;
	public static boolean DEBUG_RESS = 			false;
	public static boolean DEBUG_PLAYER_SCORE = 	true;
	public static boolean SHOWTIME = 			true;
	public static boolean SHOWSTEPMAX = 		true;
	
	// Logging
	public static boolean LOGGING = 			true;
	/**
	 * Computed once at class initialisation from LOGGING; enableDebug clears it separately later.
	 */
	public static boolean STRAT_LOG = 	LOGGING	&& true;
	
	// other
	public static boolean BORDERLESS_MAP = 		false;

	
	public static void main(String[] args) {
		
		// Debugging stays on if DEBUG is already true or the first argument is exactly "-debug";
		// with no arguments every flag is cleared.
		if(!DEBUG && (args.length < 1 || !"-debug".equals(args[0])))
			enableDebug(false);
		else
			enableDebug(true);
		
		setLookAndFeel();

		// Schedule a job for the event dispatch thread:
		// creating and showing this application's GUI.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {	@Override
			public void run() {
				JFrame frame = new JFrame("Bomberman");
				Controller controller = new Controller(new Window(frame), "Player1");
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				
				frame.pack();
				frame.setLocationRelativeTo(null); 		//center window
				frame.setVisible(true);
		        
				// Started only after the frame is visible, so the first timer ticks already have a
				// shown window to paint.
				controller.start();
			}
		});
	}

	@Override
	public void init() {
		// As in main: without -debug every debug flag goes off.
		enableDebug(DEBUG);
		setLookAndFeel();
		
		SwingUtilities.invokeLater(new Runnable() { @Override
			public void run() {
				final JPanel pnl = new JPanel(new BorderLayout());
				pnl.setBorder(new EtchedBorder());
				Window window = new Window(Bomberman.this, pnl);
				Controller controller = new Controller(window, "Player1");
				add(pnl);
				setSize(getPreferredSize());
				
				controller.start();
				
				// After a resize the panel asks for keyboard focus again.
				addComponentListener(new ComponentAdapter() {
					@Override
					public void componentResized(ComponentEvent e) {
						pnl.requestFocus();
						pnl.requestFocusInWindow();
					}
				});
			}
		});
	}
	
	private static void setLookAndFeel(){
		try {
			// On failure the stack trace is printed and Swing keeps its current look and feel.
			UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void enableDebug(boolean bol) {
		DEBUG = bol;
		// Each flag is ANDed with DEBUG, so it keeps its default only while debugging; for example
		// DEBUG_PANELS becomes false after enableDebug(false) and stays false after a later
		// enableDebug(true).
		DEBUG_PANELS &= DEBUG;
		DEBUG_RESS &= DEBUG;
		DEBUG_PLAYER_SCORE &= DEBUG;
		SHOWTIME &= DEBUG;
		SHOWSTEPMAX &= DEBUG;
		LOGGING &= DEBUG;
		STRAT_LOG &= DEBUG;
		BORDERLESS_MAP &= DEBUG;
	}

}
