/*
 * Builds the window shown while the application reloads, with a bold title, a status line and a
 * wait message, each centered and stacked top to bottom in a GroupLayout. The constructor does not
 * make the frame visible.
 */
import java.awt.Image;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * This class contains a JFrame which will be displayed when the application is reloading.
 */
public final class ReloadFrame extends JFrame
{
	/**
	 * These are static, so every ReloadFrame shares these labels, and each constructor call
	 * replaces them with new ones.
	 */
	private static JLabel titleLabel;
	private static JLabel messageLabel;
	private static JLabel statusLabel;
	 
	/**
	 * Builds the reload window.
	 */
	public ReloadFrame() 
	{
		statusLabel = new JLabel();
		messageLabel = new JLabel();
		titleLabel = new JLabel();
		// Closing this window ends the whole process, not just the frame.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setTitle("ACME reloading");
		Image logo = new ImageIcon(getClass().getResource("/images/Spidsoft-icone.png")).getImage();  
        setIconImage(logo);
        this.setName("Acme reload");
		statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		statusLabel.setText("is reloading");

		messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		messageLabel.setText("Please wait.");

		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setText("<html><b>ACME Virtual Backup  ");

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Minimum, preferred and maximum all follow the 400-pixel preferred size, so each label
		// stays 400 pixels wide.
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(titleLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 400, javax.swing.GroupLayout.PREFERRED_SIZE)
				   .addComponent(statusLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 400, javax.swing.GroupLayout.PREFERRED_SIZE)
				   .addComponent(messageLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 400, javax.swing.GroupLayout.PREFERRED_SIZE));
		layout.setVerticalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addGap(60, 60, 60)
						.addComponent(titleLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(30, 30, 30)
						.addComponent(statusLabel)
						.addGap(26, 26, 26)
						.addComponent(messageLabel)));
		// pack runs last and resizes the frame to the layout's preferred size, so only the 0,0
		// position from setBounds remains.
		this.setBounds(0, 0, 416, 339);
		pack();
	}

}
