/*
 * Builds the start screen: a name field, prefilled with the system user name, above Singleplayer
 * and Multiplayer buttons, all centered on a dark background. Callers attach listeners through the
 * setters and read the entered name with getPlayerName.
 */
package ch.lorraro.bmc.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class PnlStart extends JPanel {
	private JTextField txfName;
	private JButton btnSingle;
	private JButton btnMulti;

	public PnlStart() {
		this.setBackground(new Color(20, 20, 20));
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		String name = defaultName();

		txfName = new JTextField(name);
		btnSingle = new JButton("Singleplayer");
		btnMulti = new JButton("Multiplayer");

		txfName.setFont(new Font("SansSerif", Font.BOLD, 48));
		btnSingle.setFont(new Font("SansSerif", Font.BOLD, 48));
		btnMulti.setFont(new Font("SansSerif", Font.BOLD, 48));

		txfName.setBackground(new Color(140, 140, 140));
		txfName.setSelectionColor(Color.BLACK);
		txfName.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		btnSingle.setOpaque(false);
		btnMulti.setOpaque(false);

		// The whole default name is selected, so the first keystroke replaces it.
		txfName.select(0, Integer.MAX_VALUE);

		txfName.setHorizontalAlignment(JTextField.CENTER);
		((AbstractDocument) txfName.getDocument())
				.setDocumentFilter(new DocumentFilter() {
					@Override
					public void replace(FilterBypass fb, int offset,
							int length, String text, AttributeSet attrs)
							throws BadLocationException {

						// The resulting length is the current length plus the inserted text minus
						// the replaced span. For example, with 14 characters, replacing 2 with 4
						// gives 16 and is allowed, while replacing 2 with 5 gives 17 and is
						// dropped.
						if (fb.getDocument().getLength() + text.length()
								- length <= 16) {
							super.replace(fb, offset, length, text, attrs);
						}
					}
				});

		txfName.setOpaque(false);
		// The alpha of zero makes the field's background fully transparent.
		txfName.setBackground(new Color(0, 0, 0, 0));

		// The field and an empty button share grid cell 0,0 and both fill it. The field was added
		// first, so it has the higher z-order and sits over the button.
		JPanel pnlTrick = new JPanel(new GridBagLayout());
		pnlTrick.setOpaque(false);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		pnlTrick.add(txfName, gbc);
		pnlTrick.add(new JButton(""), gbc);

		JPanel pnl = new JPanel();
		pnl.setOpaque(false);
		pnl.setLayout(new GridLayout(3, 1, 0, 20));
		pnl.add(pnlTrick);
		pnl.add(btnSingle);
		pnl.add(btnMulti);
		// The maximum size is capped at the preferred size, so the glues keep the column centered
		// instead of stretching it.
		pnl.setMaximumSize(pnl.getPreferredSize());

		this.add(Box.createHorizontalGlue());
		this.add(pnl);
		this.add(Box.createHorizontalGlue());
	}

	public void setSinglePlayerListener(ActionListener al) {
		btnSingle.addActionListener(al);
	}

	/**
	 * Pressing Enter in the name field fires the same listener as the Multiplayer button.
	 */
	public void setMultiPlayerListener(ActionListener al) {
		btnMulti.addActionListener(al);
		txfName.addActionListener(al);
	}

	public String getPlayerName() {
		return txfName.getText();
	}

	/**
	 * If the security manager blocks reading the user name property, the name falls back to
	 * "Player".
	 */
	private String defaultName() {
		try {
			return System.getProperty("user.name");
		} catch (SecurityException e) {
			System.err
					.println("Security manager does not allow to read username. Use \"Player\" instead");
			return "Player";
		}
	}
}
