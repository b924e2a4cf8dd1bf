/*
 * Tests the client start panel inside a real client window. One test presses Enter in the name
 * field with no server configured and expects a "Connection failed" label. The other checks that
 * the name defaults to the OS user, that the name is capped at 16 characters, and that
 * Singleplayer swaps the start panel for a game view labelled with the typed name.
 */
package ch.lorraro.bmc.gui;

import static ch.lorraro.bm.Gui.*;
import static org.junit.Assert.*;

import ch.lorraro.bm.Bomberman;
import ch.lorraro.bm.gui.View;
import ch.lorraro.bm.gui.Window;
import ch.lorraro.bmc.BombermanClient;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

public class PnlStartTest {

	/**
	 * Turns debug off before building the window; every test disposes the frame it gets from here.
	 */
	private static JFrame openClient() throws Exception {
		Bomberman.enableDebug(false);
		return edt(() -> {
			JFrame f = new JFrame("Bomberman");
			new BombermanClient(new Window(f));
			f.pack();
			f.setVisible(true);
			return f;
		});
	}

	@Test
	public void enterWithAnUnknownServerHostShowsConnectionFailed() throws Exception {
		// no bm.server setting here: the default host name does not resolve
		JFrame frame = openClient();
		// Posting an action event on the text field stands in for pressing Enter; the labels are
		// searched right after, with no wait.
		edt(() -> find(frame, JTextField.class).postActionEvent());
		boolean failed = false;
		for (JLabel label : findAll(frame, JLabel.class))
			failed |= "Connection failed".equals(label.getText());
		assertTrue(failed);
		edt(() -> frame.dispose());
	}

	@Test
	public void nameKeepsSixteenCharactersAndSingleplayerStartsTheGame() throws Exception {
		JFrame frame = openClient();
		PnlStart start = find(frame, PnlStart.class);
		JTextField name = find(start, JTextField.class);
		assertEquals(System.getProperty("user.name"), start.getPlayerName());
		edt(() -> name.setText("Zed"));
		// "Zed" is 3 characters, so inserting 16 more would make 19, and the whole insertion is
		// rejected rather than cut; the 13 inserted next make exactly 16 and are kept.
		edt(() -> name.replaceSelection("0123456789abcdef"));
		assertEquals("an edit past 16 characters is dropped", "Zed", start.getPlayerName());
		edt(() -> name.replaceSelection("0123456789abc"));
		assertEquals("Zed0123456789abc", start.getPlayerName());
		// Resets to a short known name so the score label checked below can be matched exactly.
		edt(() -> name.setText("Zed"));

		edt(() -> {
			for (JButton b : findAll(start, JButton.class))
				if ("Singleplayer".equals(b.getText()))
					b.doClick();
		});
		assertTrue(edt(() -> findAll(frame, PnlStart.class).isEmpty() && find(frame, View.class) != null));
		boolean named = false;
		for (JLabel label : findAll(frame, JLabel.class))
			named |= label.getText() != null && label.getText().trim().equals("Zed:");
		assertTrue("the score panel shows the typed name", named);
		edt(() -> frame.dispose());
	}
}
