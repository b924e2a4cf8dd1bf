/*
 * Transparent horizontal box with a raised etched border. Its maximum size equals its preferred
 * size, so surrounding box layouts never stretch it.
 */
package ch.lorraro.bm.gui;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class PnlContent extends JPanel {

	public PnlContent() {
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setBorder(new EtchedBorder(EtchedBorder.RAISED));
	}

	@Override
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
}
