/*
 * Switches the client's content area between the game view with its score panel and the connecting
 * or failure status panel. Each show method clears the panel, adds one of two prebuilt panels in
 * the center, and then revalidates.
 */
package ch.lorraro.bmc.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class PnlContentClient extends JPanel {
	private PnlView pnlView;
	private PnlConnecting pnlConnecting;

	public PnlContentClient(JComponent view, JComponent pnlScore) {
		this.setLayout(new BorderLayout());
		this.setOpaque(false);

		pnlConnecting = new PnlConnecting();
		pnlView = new PnlView(view, pnlScore);
	}

	public void showView() {
		removeAll();
		add(pnlView, BorderLayout.CENTER);
		// Focus is given to the view so that keyboard input reaches the game once it is shown.
		pnlView.view.requestFocusInWindow();
		revalidate();
	}

	public void showConnecting() {
		removeAll();
		pnlConnecting.setNotFailed();
		add(pnlConnecting, BorderLayout.CENTER);
		revalidate();
	}

	public void showConnectionFailed() {
		showConnectionFailed("Connection failed");
	}

	public void showConnectionFailed(String text) {
		removeAll();
		pnlConnecting.setFailed(true, text);
		add(pnlConnecting, BorderLayout.CENTER);
		revalidate();
	}

	/**
	 * The maximum size is capped at the preferred size, so a parent box layout keeps this panel at
	 * its natural size.
	 */
	@Override
	public Dimension getMaximumSize() {
		return this.getPreferredSize();
	}

	/**
	 * Places the view and the score panel side by side inside a raised etched border.
	 */
	private static class PnlView extends JPanel {
		private JComponent view;

		private PnlView(JComponent view, JComponent pnlScore) {
			this.view = view;

			this.setOpaque(false);
			this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
			this.setBorder(new EtchedBorder(EtchedBorder.RAISED));
			add(view);
			add(pnlScore);
		}

		@Override
		public Dimension getMaximumSize() {
			return this.getPreferredSize();
		}
	}
}
