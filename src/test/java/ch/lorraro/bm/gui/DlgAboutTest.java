/*
 * Opens the About dialog without an owner and waits until its editor pane has text. That text must
 * mention the NumBlock & Enter keys and must not hold the failure message.
 */
package ch.lorraro.bm.gui;

import static ch.lorraro.bm.Gui.*;
import static org.junit.Assert.*;

import javax.swing.JEditorPane;

import org.junit.Test;

public class DlgAboutTest {

	@Test
	public void showsTheAboutPage() throws Exception {
		DlgAbout dlg = edt(() -> new DlgAbout(null));
		JEditorPane pane = find(dlg, JEditorPane.class);
		// The document length is read on the event thread and polled until the page has text, for
		// up to ten seconds.
		waitFor(() -> edt(() -> pane.getDocument().getLength() > 0));
		String text = edt(() -> pane.getDocument().getText(0, pane.getDocument().getLength()));
		assertTrue(text, text.contains("NumBlock & Enter"));
		assertFalse(text.contains("About cannot be displayed"));
		edt(() -> dlg.dispose());
	}
}
