/*
 * Runs the client inside an applet: it sets debug mode and the look and feel, then mounts the
 * start screen in a bordered panel and sizes the applet to its preferred size.
 */
package ch.lorraro.bmc;

import ch.lorraro.bm.Bomberman;
import ch.lorraro.bm.gui.Window;

import java.awt.BorderLayout;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class BombermanAppletClient extends JApplet {

	public static final boolean DEBUG = false; 
	
	@Override
	public void init() {
		Bomberman.enableDebug(DEBUG);

		// setLookAndFeel
		BombermanClient.setLookAndFeel();
		
		// build UI
		JPanel pnl = new JPanel(new BorderLayout());
		pnl.setBorder(new EtchedBorder());

		new BombermanClient(new Window(this, pnl));
		pnl.setBorder(new EtchedBorder());
		this.add(pnl);
		
		setSize(getPreferredSize());
	}
}
