/*
 * Builds the client's menu bar with a single Game menu: a Mute check box that writes its state
 * into the model each time it is toggled, and an Exit item that passes the request to the
 * controller.
 */
package ch.lorraro.bmc.gui;

import ch.lorraro.bm.model.Model;
import ch.lorraro.bmc.ControllerClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class MbrBombermanClient extends JMenuBar {
	public MbrBombermanClient(final ControllerClient controller,
			final Model model) {
		JMenu mnu = new JMenu("Game");
		this.add(mnu);

		// The box starts in the model's current mute state, so the menu matches the model when the
		// bar is built.
		final JCheckBoxMenuItem mniMute = new JCheckBoxMenuItem("Mute",
				model.isMute());
		mniMute.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				model.setMute(mniMute.isSelected());
			}
		});
		mnu.add(mniMute);

		JMenuItem mni = new JMenuItem("Exit");
		mni.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				controller.exit();
			}
		});
		mnu.add(mni);
	}
}
