/*
 * Shows one player as a tile on a dark raised panel: a picture on top, and the name with the score
 * below it. The tile registers itself as an observer of the player. Each notification runs
 * updateText, which rewrites the score label and tooltip, fetches a fresh image from the PlayerUI
 * and repaints. The nested ImageLabel reads the player's alive state at paint time and draws the
 * picture at half opacity once the player is dead.
 */
package ch.lorraro.bm.gui;

import ch.lorraro.bm.Bomberman;
import ch.lorraro.bm.player.Player;
import ch.lorraro.bm.ui.PlayerUI;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

class CmpPlayer extends JPanel implements Observer {

    private static final long serialVersionUID = 201007061334L;
    /**
     * Source of both the player and its images; it is set once in the constructor and read on
     * every update and paint.
     */
    private PlayerUI ui;
    
    private ImageLabel lblImage;
    private JLabel lblScore;
    
    public CmpPlayer(PlayerUI ui) {
        super();
        this.ui = ui;
        
        // Add this component as observer to the player
        Player player = ui.getPlayer();
        player.addObserver(this);
        
        // Create subcomponents
        lblScore = new JLabel();
        // With the debug flag the name is cut to its first letter and the colon is dropped; spaces
        // pad both sides in either mode.
        JLabel lblName = new JLabel(" " + (Bomberman.DEBUG_PLAYER_SCORE ? player.getName().substring(0, 1) : player.getName() + ":") + " ");
        lblImage = new ImageLabel(new ImageIcon(ui.getRandomImage()));
        
        lblScore.setForeground(Color.LIGHT_GRAY);
        lblName.setForeground(Color.LIGHT_GRAY);
        
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createCompoundBorder(new BevelBorder(BevelBorder.RAISED), new EmptyBorder(4, 2, 2, 2)));
        setBackground(new Color(40, 40, 40));
        // Fills the score label before the sizes below are taken, so the minimum size of the
        // name-and-score panel already includes the score text.
        updateText();
        
        JPanel p = new JPanel(new BorderLayout());
        p.setOpaque(false);
        p.add(lblScore,"East");
        p.add(lblName,"Center");
        // Right-to-left orientation makes the labels align their text to the right, so the name
        // text ends right next to the score.
        p.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        // FIXME: This layout is too hacky, make it nicer!
        p.setMaximumSize(p.getMinimumSize());
        p.setPreferredSize(p.getMinimumSize());
        // Centres the name-and-score panel horizontally inside the vertical BoxLayout of pnlDown.
        p.setAlignmentX(0.5f);

        JPanel pnlDown = new JPanel();
        pnlDown.setOpaque(false);
        pnlDown.setLayout(new BoxLayout(pnlDown, BoxLayout.Y_AXIS));
        pnlDown.add(p);
        
        add(lblImage, BorderLayout.NORTH);
        add(pnlDown, BorderLayout.SOUTH);
        
        // FIXME: This is a hack!
        // Force the lower panel to be as thin as possible
        Dimension dim = new Dimension(64, pnlDown.getPreferredSize().height);
        pnlDown.setMinimumSize(dim);
        pnlDown.setPreferredSize(dim);
    }
    
    @Override
    public void update(Observable o, Object arg) {
        updateText();
    }
    
    private void updateText() {
        Player player = ui.getPlayer();
        
        if (Bomberman.DEBUG_PLAYER_SCORE) {
            lblScore.setText(player.getScorePos() + "," + player.getScoreNeg());
        } else {
            // The single score is the positive part plus the negative part: getScorePos 5 and
            // getScoreNeg -2 show 3.
            lblScore.setText("" + getScore());
        }
        
        if (Bomberman.DEBUG_PLAYER_SCORE) {
            setToolTipText(
                "<html>" +
                "Kills: " + player.getScorePos() +
                "<br/>Teamkills: " + (-player.getScoreNeg()) +
                "<br/>Deaths: " + player.getDeaths() +
                "<br/>Bombs: " + player.getTotalBombs() +
                "<br/>Speed: " + player.getSpeed() +
                "<br/>Range: " + player.getRange() +
                "</html>");
        } else {
            setToolTipText(
                "<html>" +
                "Kills: " + player.getScorePos() +
                "<br/>Teamkills: " + (-player.getScoreNeg()) +
                "<br/>Deaths: " + player.getDeaths() +
                "</html>");
        }
        
        // A new random image is fetched on every update, so the picture can change whenever the
        // player notifies its observers.
        lblImage.setIcon(new ImageIcon(ui.getRandomImage()));
        repaint();
    }
    
    private int getScore() {
        Player player = ui.getPlayer();
        return player.getScorePos()+player.getScoreNeg();
    }
    
    /**
     * Paints a label with reduced alpha if the player is dead.
     */
    private class ImageLabel extends JLabel {
        private static final long serialVersionUID = 201107121705L;
        
        public ImageLabel(ImageIcon icon) {
            super(icon);
        }
        
        @Override
        public void paint(Graphics g) {
            Player player = CmpPlayer.this.ui.getPlayer();
            if (player.isAlive()) {
                super.paint(g);
            } else {
                // Works on a copy of the Graphics so the half-alpha composite does not carry over
                // to later painting with the caller's context; the copy is disposed afterwards.
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setComposite(AlphaComposite.SrcOver.derive(0.5f));
                super.paint(g2);
                g2.dispose();
            }
        }
    }
}
