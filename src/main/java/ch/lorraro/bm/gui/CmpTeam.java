/*
 * Builds a team panel with a gradient header holding the team name on top, and below it one
 * CmpPlayer tile per team member. Each member gets its own new PlayerUI. The tiles fill a grid of
 * at most two columns.
 */
package ch.lorraro.bm.gui;

import ch.lorraro.bm.player.Player;
import ch.lorraro.bm.player.Team;
import ch.lorraro.bm.ui.PlayerUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

public class CmpTeam extends JPanel {
    
    private static final long serialVersionUID = 201107082231L;

    /**
     * Minimum size set on every team panel.
     */
    public static final Dimension MINIMUM_DIM = new Dimension(80, 90);
    
    private Team team;
    
    public CmpTeam(Team team) {
        super(new BorderLayout());
        this.team = team;
        
        setBorder(BorderFactory.createCompoundBorder(
            new BevelBorder(BevelBorder.RAISED),
            new EmptyBorder(0, 0, 0, 1)));
        setMinimumSize(MINIMUM_DIM);
        setBackground(new Color(60, 60, 60));
        
        Player[] players = team.getPlayers();
        int n = players.length;
        
        JPanel pnlPlayers = new JPanel();
        pnlPlayers.setBorder(new EmptyBorder(0, 2, 2, 1));
        pnlPlayers.setOpaque(false);
        // Rows are half the player count rounded up, with two columns once there are two or more
        // players: 3 players give 2 rows by 2 columns, and 1 player gives 1 by 1.
        pnlPlayers.setLayout(new GridLayout((n+1)/2, n>=2?2:1));
        
        for (Player player : players) {
            PlayerUI ui = new PlayerUI(player);
            pnlPlayers.add(new CmpPlayer(ui));
        }
        
        add(new TeamHeadder(), BorderLayout.NORTH);
        add(pnlPlayers, BorderLayout.CENTER);
    }
    
    private class TeamHeadder extends JPanel {
        
        private static final long serialVersionUID = 201107082327L;

        public TeamHeadder() {
            JLabel label = new JLabel(team.getName());
            label.setForeground(Color.WHITE);
            add(label);
        }
        
        @Override
        public void paintComponent(Graphics g) {
            // Fills the whole header with a vertical gradient instead of the normal background:
            // black at the top, brightest at the middle, a sharp step darker at 60 percent, and
            // nearly black at the bottom.
            Graphics2D g2 = (Graphics2D) g;
            
            g2.setPaint(new LinearGradientPaint(
                    0f, 0f,
                    0f, getHeight(),
                    new float[] {0.0f, 0.5f, 0.6f, 1.0f},
                    new Color[] {new Color(0, 0, 0), new Color(120, 120, 120),
                        new Color(87,87,87), new Color(20, 20, 20)},
                    MultipleGradientPaint.CycleMethod.NO_CYCLE));
            g2.fillRect(0, 0, getWidth(), getHeight());
        }
        
    }
}
