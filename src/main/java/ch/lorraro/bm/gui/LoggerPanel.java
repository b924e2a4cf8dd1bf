package ch.lorraro.bm.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * A panel to show the log messages of a logger.
 * @see java.util.logging.Logger
 */
public class LoggerPanel extends JComponent {
    
    private JCheckBox cbx;
    private JTextPane txp;
    private LoggerHandler handler;
    
    /**
     * Creates a new LoggerPanel.
     * @param logger The {@link java.util.logging.Logger Logger} that should be
     * connected to this LoggerPanel.
     */
    public LoggerPanel(Logger logger) {
        
        // Prevent duplicate output to former handlers
        logger.setUseParentHandlers(false);
        
        handler = new LoggerHandler();
        cbx = new JCheckBox("Display");
        txp = new JTextPane() {
            @Override
            public boolean getScrollableTracksViewportWidth() {
                Component parent = getParent();
                ComponentUI ui = getUI();

                return parent != null ? (ui.getPreferredSize(this).width <= parent.getSize().width) : true;
            }
        };
        
        final JScrollPane scr = new JScrollPane(txp);
        Dimension dim = new Dimension(150, 100);
        // The scroll area is fixed at 150 by 100 in all three sizes.
        scr.setMinimumSize(dim);
        scr.setPreferredSize(dim);
        scr.setMaximumSize(dim);
        
        cbx.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Toggling visibility and then packing resizes the window. The cast requires the
                // root pane's parent to be a JFrame.
                scr.setVisible(cbx.isSelected());
                scr.revalidate();
                ((JFrame)scr.getRootPane().getParent()).pack();
            }
        });
        
        setLayout(new BorderLayout());
        add(cbx, BorderLayout.NORTH);
        add(scr, BorderLayout.CENTER);
        // The log area stays hidden until the checkbox is selected.
        scr.setVisible(false);
        
        // Connect logger as last step as we can receive logs then already.
        addToLogger(logger);
    }
    
    /**
     * Connects the logger to this LoggerPanel.
     * @param logger The {@link java.util.logging.Logger Logger} that should be
     * connected to this LoggerPanel.
     */
    public void addToLogger(Logger logger) {
        // Each call adds the same handler again, so calling this twice for one logger shows every
        // message twice.
        logger.addHandler(handler);
    }
    
    /**
     * Appends a message to this LoggerPanel.
     * @param msg The message to append
     */
    private void append(String msg) {
        StyleContext sc = StyleContext.getDefaultStyleContext();

        AttributeSet aset = sc.addAttribute(SimpleAttributeSet.EMPTY,
                                            StyleConstants.Foreground, Color.BLACK);
        
        // Move the caret to the end and append the message there
        int len = txp.getDocument().getLength();
        // Moving the caret to the end makes replaceSelection append instead of overwriting a user
        // selection.
        txp.setCaretPosition(len);
        // Black is set as the input attributes for the text inserted next.
        txp.setCharacterAttributes(aset, false);
        txp.replaceSelection(msg);
    }
    
    /**
     * An additional LogHandler. It passes all log messages
     * to the {@link LoggerPanel}.
     */
    private class LoggerHandler extends Handler {
        
        @Override
        public void publish(LogRecord record) {
            // Only the raw message is appended, with no level, parameters or line break added.
            // Messages run together unless they contain their own newlines. The text pane is
            // changed on the event thread, whichever thread logs.
            final String msg = record.getMessage();
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    append(msg);
                }
            });
        }
        
        @Override
        public void flush() {
            
        }
        
        @Override
        public void close() throws SecurityException {
            
        }
    }
    
}
