/*
 * Opens a DebugControl window for a 13 by 13 model and a Swing Timer whose listener counts actions
 * that carry the DEBUG_STEP command. The test then types 7 and clicks Step. It expects exactly
 * seven debug steps and the timer not running afterwards.
 */
package ch.lorraro.bm.gui.controller;

import static ch.lorraro.bm.Gui.*;
import static org.junit.Assert.*;

import ch.lorraro.bm.Bomberman;
import ch.lorraro.bm.model.Model;

import java.awt.Frame;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.Test;

public class DebugControlTest {

	@Test
	public void stepFiresTheTypedNumberOfDebugSteps() throws Exception {
		Bomberman.enableDebug(false);
		AtomicInteger steps = new AtomicInteger();
		// Only actions that carry the DEBUG_STEP command are counted.
		Timer timer = new Timer(20, e -> {
			if (DebugControl.DEBUG_STEP.equals(e.getActionCommand()))
				steps.incrementAndGet();
		});
		edt(() -> new DebugControl(new Model(13, 13), timer).run());
		// The control window is taken to be a visible frame that contains a text field.
		JFrame frame = null;
		for (Frame f : Frame.getFrames())
			if (f.isVisible() && !findAll(f, JTextField.class).isEmpty())
				frame = (JFrame) f;
		JFrame control = frame;
		edt(() -> {
			find(control, JTextField.class).setText("7");
			for (JButton b : findAll(control, JButton.class))
				if ("Step".equals(b.getText()))
					b.doClick();
		});
		waitFor(() -> steps.get() == 7);
		// Once the count reaches seven, a further 100 ms pass so that an eighth step would be
		// caught.
		Thread.sleep(100);
		assertEquals(7, steps.get());
		assertFalse(timer.isRunning());
		edt(() -> control.dispose());
	}
}
