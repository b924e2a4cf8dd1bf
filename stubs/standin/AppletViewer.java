/*
 * Stand-in for the browser's applet host, which no longer exists: it creates the applet named on
 * the command line, puts it in a frame, calls init() and start() and shows the frame.
 */
package standin;

import java.applet.Applet;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class AppletViewer {

	/** Call on the event thread; the frame is shown once the work the applet queued is done. */
	public static JFrame open(String className) throws Exception {
		Applet applet = (Applet) Class.forName(className).getDeclaredConstructor().newInstance();
		JFrame frame = new JFrame(className);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(applet);
		applet.init();
		applet.start();
		SwingUtilities.invokeLater(() -> {
			frame.pack();
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		});
		return frame;
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			try {
				open(args[0]);
			} catch (Exception e) {
				e.printStackTrace();
				System.exit(1);
			}
		});
	}
}
