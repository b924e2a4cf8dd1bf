/*
 * Opens each applet through AppletViewer.open and polls until its frame is visible. The game
 * applet must show a View and a PnlScore, hold 8 players, keep stepping on its own and leave
 * exactly one visible frame. The client applet must show a start panel whose name defaults to the
 * OS user name.
 */
package standin;

import static ch.lorraro.bm.Gui.*;
import static org.junit.Assert.*;

import ch.lorraro.bm.gui.PnlScore;
import ch.lorraro.bm.gui.View;
import ch.lorraro.bm.model.Model;
import ch.lorraro.bmc.gui.PnlStart;

import java.awt.Frame;

import javax.swing.JFrame;

import org.junit.Test;

/** Both applets, started the way the applet host stand-in starts them. */
public class AppletViewerTest {

	@Test
	public void gameAppletBuildsAndStartsTheGame() throws Exception {
		JFrame frame = edt(() -> AppletViewer.open("ch.lorraro.bm.Bomberman"));
		waitFor(() -> edt(() -> frame.isVisible() && !findAll(frame, View.class).isEmpty()));
		View view = edt(() -> find(frame, View.class));
		assertNotNull(edt(() -> find(frame, PnlScore.class)));
		// Reads the view's private model field by reflection.
		Model model = field(view, "model");
		assertEquals(8, model.getPlayers().length);
		int steps = model.getStepCount();
		// The step count must rise by more than 5 with no input, which shows the game loop runs by
		// itself.
		waitFor(() -> model.getStepCount() > steps + 5);
		int visible = 0;
		// Counts visible frames across the whole JVM, so a frame left open by another test would
		// break this count; each test therefore disposes its own frame.
		for (Frame f : Frame.getFrames())
			visible += f.isVisible() ? 1 : 0;
		assertEquals("no debug windows", 1, visible);
		edt(() -> frame.dispose());
	}

	@Test
	public void clientAppletShowsTheStartScreen() throws Exception {
		JFrame frame = edt(() -> AppletViewer.open("ch.lorraro.bmc.BombermanAppletClient"));
		waitFor(() -> edt(() -> frame.isVisible()));
		PnlStart start = edt(() -> find(frame, PnlStart.class));
		assertEquals(System.getProperty("user.name"), start.getPlayerName());
		edt(() -> frame.dispose());
	}
}
