package ch.lorraro.bm.gui;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 * Fenster Klasse für die objektorientierte Handhabung von Gui Frames. Damit wird das Erzeugen von Fenstern für
 * Applets sowie Application erleichtert.
 * 
 */
public class Window {

	private WindowImplementation implementation;

	/**
	 * das JFrame ist die Implementation für applications
	 * 
	 * @param frame
	 */
	public Window(JFrame frame) {
		// The frame gets its own BorderLayout panel; panels added to it without a constraint go to
		// CENTER and fill it.
		JPanel content = new JPanel(new BorderLayout());
		frame.add(content);
		implementation = new WindowImplementation() {
			public void setJMenuBar(JMenuBar menubar) {
				frame.setJMenuBar(menubar);
			}

			public void setContentPane(JPanel panel) {
				// removeAll keeps at most one panel shown; revalidate relays out after the swap.
				content.removeAll();
				content.add(panel);
				content.revalidate();
			}
		};
	}

	/**
	 * das JApplet ist die Implementation für applets
	 * 
	 * @param applet
	 * @param container
	 */
	public Window(final JApplet applet, final Container container) {
		// In an applet, panels go into the given container while the menu bar is set on the applet
		// itself.
		implementation = new WindowImplementation() {
			public void setJMenuBar(JMenuBar menubar) {
				applet.setJMenuBar(menubar);
			}

			public void setContentPane(JPanel panel) {
				container.removeAll();
				container.add(panel);
				container.revalidate();
			}
		};
	}

	public void setJMenuBar(JMenuBar menubar) {
		implementation.setJMenuBar(menubar);
	}

	public void setContentPane(JPanel panel) {
		implementation.setContentPane(panel);
	}

	/****************************************************************************************
	 * Intern
	 ****************************************************************************************/

	/**
	 * Interface für die Implementationen
	 */
	private interface WindowImplementation {
		void setJMenuBar(JMenuBar menubar);

		void setContentPane(JPanel panel);
	}
}
