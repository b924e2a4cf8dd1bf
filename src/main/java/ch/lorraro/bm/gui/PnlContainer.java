/*
 * Dark panel that centres one component both ways: horizontal glue on each side of an inner
 * vertical box, and vertical glue above and below the content. Each setContent call replaces the
 * earlier content.
 */
package ch.lorraro.bm.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class PnlContainer extends JPanel {

	private JPanel panel;

	public PnlContainer() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setBackground(new Color(40, 40, 40));

		panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		add(Box.createHorizontalGlue());
		add(panel);
		add(Box.createHorizontalGlue());
	}

	public void setContent(Component cmp) {
		panel.removeAll();
		panel.add(Box.createVerticalGlue());
		panel.add(cmp);
		panel.add(Box.createVerticalGlue());
	}

}
