/*
 * Shows a modal About dialog whose body is an HTML page loaded from the class path. The page is
 * drawn transparently over a dark diagonal gradient panel, with a Close button below it. The
 * dialog itself listens to the page's hyperlinks and hands activated links to the desktop browser.
 * Closing the window or pressing Close disposes the dialog.
 */
package ch.lorraro.bm.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class DlgAbout extends JDialog implements HyperlinkListener {

        private static final long serialVersionUID = 200807122200L;

        public DlgAbout(java.awt.Window owner) {
                super(owner, "About Bomberman");
                setDefaultCloseOperation(DISPOSE_ON_CLOSE);
                // Because the dialog is modal, showing it blocks the caller until it is disposed.
                setModal(true);

                JEditorPane tep = new JEditorPane();
                tep.setEditable(false);
                tep.setFont(new JLabel().getFont());
                tep.addHyperlinkListener(this);
                // Non-opaque with a fully transparent background, so the gradient of PnlBackground
                // shows through behind the text.
                tep.setOpaque(false);
                tep.setBackground(new Color(0, 0, 0, 0));

                // The path is absolute, so getResource looks it up from the class-path root rather
                // than relative to this package.
                String path = "/ress/html/about.html";
                try {
                        System.out.println("Lese Html-Datei " + path);
                        URL url = DlgAbout.class.getResource(path);
                        tep.setPage(url);
                } catch (Exception e) {
                        System.err.println("Error while reading the html file " + path);
                        tep.setText("About cannot be displayed: " + e.toString());
                        e.printStackTrace();
                }

                JButton btnClose = new JButton("Close");
                btnClose.setOpaque(false);
                btnClose.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent event) {
                                dispose();
                        }
                });
                JPanel pnlClose = new JPanel(new FlowLayout());
                pnlClose.setOpaque(false);
                pnlClose.setBorder(new EmptyBorder(5, 5, 5, 5));
                pnlClose.add(btnClose);

                PnlBackground pnlBackground = new PnlBackground();
                pnlBackground.add(tep, BorderLayout.CENTER);
                pnlBackground.add(pnlClose, BorderLayout.SOUTH);
                add(pnlBackground);

                // The dialog has a fixed size, cannot be resized, and is centred over the owner
                // window.
                setSize(new Dimension(400, 270));
                setResizable(false);
                setLocationRelativeTo(owner);
        }

        @Override
        public void hyperlinkUpdate(HyperlinkEvent event) {
                try {
                        // handle only ACTIVATED typ hyperlink events
                        HyperlinkEvent.EventType typ = event.getEventType();
                        // Events such as ENTERED and EXITED are ignored; only an activated link is
                        // opened in the system browser.
                        if (typ == HyperlinkEvent.EventType.ACTIVATED)
                                Desktop.getDesktop().browse(event.getURL().toURI());
                } catch (Exception e) {
                        JOptionPane.showMessageDialog(this, "Page not found: "
                                        + event.getURL().toExternalForm() + "\n please visit www.bombergame.example",
                                        "Error", JOptionPane.ERROR_MESSAGE);
                }
        }

        private class PnlBackground extends JPanel {

                private static final long serialVersionUID = 200906170625L;

                private PnlBackground() {
                        super(new BorderLayout());
                }

                @Override
                public void paintComponent(Graphics g) {
                        // Default painting runs first and is then completely covered by the
                        // gradient.
                        super.paintComponent(g);

                        Graphics2D g2 = (Graphics2D) g;

                        // Create gradient used as background color
                        int x1 = 0;
                        int y1 = getHeight();
                        int x2 = getWidth();
                        int y2 = 0;
                        Color c1 = new Color(40, 40, 40);
                        Color c2 = new Color(20, 20, 20);
                        // The gradient runs from the bottom-left corner to the top-right and is
                        // recomputed from the current size on each paint.
                        GradientPaint gradient = new GradientPaint(x1, y1, c1, x2, y2, c2);

                        // Fill background with gradient
                        g2.setPaint(gradient);
                        g2.fillRect(0, 0, getWidth(), getHeight());
                }
        }
}
