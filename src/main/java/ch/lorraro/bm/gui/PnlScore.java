/*
 * Side panel that shows one CmpTeam per model team in a two-column grid, with larger teams first
 * and then by name. The grid is rebuilt from scratch whenever a team notifies its observers, or
 * whenever the model reports a team added or removed. The width is fixed at 162 pixels, while the
 * height follows the rows.
 */
package ch.lorraro.bm.gui;

import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.model.ModelAdapter;
import ch.lorraro.bm.player.Team;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class PnlScore extends JPanel {

	private static final long serialVersionUID = 201007061321L;

	private JPanel panel;
	private Model model;

	public PnlScore(Model model) {
		this.model = model;

		setLayout(new BorderLayout());
		setBackground(new Color(20, 20, 20));
		setBorder(new EmptyBorder(0, 1, 2, 1));
		setAlignmentY(TOP_ALIGNMENT);

		panel = new JPanel(new GridBagLayout());
		panel.setOpaque(false);
		reconstructScorePanel();

		add(panel, BorderLayout.NORTH);

		// A single shared instance, so deleteObserver in removedTeam detaches exactly what was
		// added.
		final Observer teamObserver = new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				reconstructScorePanel();
			}
		};

		// Teams that exist before construction are attached here, and later ones are attached in
		// addedTeam.
		for (Team team : model.getTeams()) {
			team.addObserver(teamObserver);
		}

		model.addModelObserver(new ModelAdapter() {
			@Override
			public void addedTeam(Team team) {
				team.addObserver(teamObserver);
				reconstructScorePanel();
			}

			@Override
			public void removedTeam(Team team) {
				team.deleteObserver(teamObserver);
				reconstructScorePanel();
			}
		});
	}

	private void reconstructScorePanel() {
		panel.removeAll();

		Team teams[] = model.getTeams();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 0;
		// larger teams first, then by name
		Arrays.sort(teams, new Comparator<Team>() {
			@Override
			public int compare(Team t1, Team t2) {
				if (t2.getCount() != t1.getCount()) {
					return t2.getCount() - t1.getCount();
				}
				return t1.getName().compareTo(t2.getName());
			}
		});
		for (Team team : teams) {
			int n = team.getCount();
			// A wide team cannot start in column 1. The free right cell is padded with an empty
			// area of minimum team size, and the cursor moves to the next row.
			if (gbc.gridx == 1 && n >= 2) { // wrap to next line
				gbc.gridwidth = 1;
				panel.add(Box.createRigidArea(CmpTeam.MINIMUM_DIM), gbc);
				gbc.gridy++;
				gbc.gridx = 0;
			}
			if (n >= 2) {
				gbc.gridwidth = 2;
			} else {
				gbc.gridwidth = 1;
			}
			panel.add(new CmpTeam(team), gbc);
			// A team spanning both columns, or a single team in column 1, ends the row. A single
			// team in column 0 leaves column 1 free. For example, counts 3, 1, 1 put the
			// three-player team on row 0 and both single teams on row 1.
			if (gbc.gridx + n > 1) {
				gbc.gridx = 0;
				gbc.gridy++;
			} else {
				gbc.gridx = 1;
			}
		}

		// Lays out the replaced components; without this the panel would keep its old layout.
		revalidate();
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		// Only the width is overridden, so the height still grows with the number of rows.
		dim.width = 162;
		return dim;
	}
}
