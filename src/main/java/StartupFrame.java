/*
 * Builds the window shown while the application starts, with a bold title, a status line and a
 * wait message, each centered and stacked in a GroupLayout. The constructor sets no window title
 * and does not make the frame visible.
 */
import java.awt.Image;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * This class creates the view displayed while the application is starting
 *
 */
public final class StartupFrame extends JFrame
{
    /**
     * These are instance fields, so each StartupFrame owns its own labels.
     */
    private JLabel titleLabel;
    private JLabel messageLabel;
    private JLabel statusLabel;

    public StartupFrame()
    {
        titleLabel = new JLabel();
        messageLabel = new JLabel();
        statusLabel = new JLabel();
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // The icon is loaded from the classpath, so the image must be packaged with the classes.
        Image logo = new ImageIcon(getClass().getResource("/images/Spidsoft-icone.png")).getImage();
        setIconImage(logo);
		
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText("<html><b>ACME Virtual Backup  ");
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        messageLabel.setText("Please wait.");
        statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        statusLabel.setText("is starting");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The title prefers 400 pixels and every label may grow to Short.MAX_VALUE, so the labels
        // widen with the frame.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(titleLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
            .addComponent(statusLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(messageLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            );
        // From top to bottom the layout is an 82-pixel gap, the 30-pixel title, an 18-pixel gap,
        // the status line, a 29-pixel gap and the message, then a bottom gap that prefers 113
        // pixels and can grow.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addGap(82, 82, 82)
            .addComponent(titleLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGap(18, 18, 18)
            .addComponent(statusLabel)
            .addGap(29, 29, 29)
            .addComponent(messageLabel)
            .addContainerGap(113, Short.MAX_VALUE))
            );
        // pack afterwards replaces the 416 by 339 size with the layout's preferred size, keeping
        // the 0,0 position.
        setBounds(0, 0, 416, 339);
        pack();
    }
}
