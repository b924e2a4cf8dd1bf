/*
 * Shows a centered status display with a progress bar above a large white label. It is used while
 * connecting to the server and when connecting fails.
 */
package ch.lorraro.bmc.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class PnlConnecting extends JPanel {
	private JPanel pnl;
	private JLabel lbl;
	private JProgressBar pgr;

	public PnlConnecting() {
		setOpaque(false);

		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		pgr = new JProgressBar();
		pgr.setOpaque(false);

		lbl = new JLabel();
		lbl.setHorizontalAlignment(JLabel.CENTER);
		lbl.setFont(new Font("SansSerif", Font.BOLD, 48));
		lbl.setForeground(Color.WHITE);

		pnl = new JPanel(new GridLayout(2, 1, 0, 20));
		pnl.setOpaque(false);
		pnl.add(pgr);
		pnl.add(lbl);

		this.add(Box.createHorizontalGlue());
		this.add(pnl);
		this.add(Box.createHorizontalGlue());

		// The label text is set before measuring, so the inner panel's size includes it. Fixing
		// its preferred and maximum size stops the box layout from stretching it, which keeps it
		// centered between the two glues.
		setNotFailed();
		Dimension dim = this.pnl.getPreferredSize();
		this.pnl.setPreferredSize(dim);
		this.pnl.setMaximumSize(dim);
	}

	public void setNotFailed() {
		setFailed(false, "Connecting to server...");
	}

	public void setFailed(boolean failed, String text) {
		lbl.setText(text);

		// On failure the endless animation stops, leaving a still bar under the error text.
		if (failed) {
			pgr.setIndeterminate(false);
		} else {
			pgr.setIndeterminate(true);
		}

		// Revalidate and repaint are queued on the event thread, so this method can be called from
		// any thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				PnlConnecting.this.revalidate();
				PnlConnecting.this.repaint();
			}
		});
	}
}
