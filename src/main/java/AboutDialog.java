/*
 * Builds a modal About window for a parent frame. A JLayeredPane with no layout manager holds a
 * logo image and five centered text labels at fixed pixel bounds, and a menu bar offers a single
 * Close item. The Close item and the window-close event are wired to helper listener objects that
 * are given this dialog. The two package-private handler methods both end in closeDialog, which
 * hides and then disposes the window. Everything is built in the constructor, so the dialog is
 * complete once it returns.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

/**
 * About menu handling window
 */
public final class AboutDialog extends JDialog {

    private JLabel titleLabel;
    private JLabel logoLabel;
    private JLabel createdByLabel;
    private JLabel authorLabel;
    private JLabel versionLabel;
    private JLabel developerLabel;
    private JLayeredPane layeredPane;
    private JMenu helpMenu;
    private JMenuBar menuBar;
    private JMenuItem closeItem;

    public AboutDialog(Frame parent) {
        // Passing true makes the dialog modal, so showing it blocks input to the parent until it
        // closes.
        super(parent, true);
        layeredPane = new JLayeredPane();
        titleLabel = new JLabel();
        logoLabel = new JLabel();
        createdByLabel = new JLabel();
        authorLabel = new JLabel();
        versionLabel = new JLabel();
        developerLabel = new JLabel();
        menuBar = new JMenuBar();
        helpMenu = new JMenu();
        closeItem = new JMenuItem();

        setTitle("About");
        // Labels reach x 430 (210 + 220) and y 124 (104 + 20), so this minimum keeps every
        // fixed-bounds label inside the window when pack runs.
        setMinimumSize(new Dimension(450, 250));
        addWindowListener(new ViewerWindowClosingListener(this));

        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText("<html><b>EXAMPLESOFT Virtual Backup  ");

        layeredPane.add(titleLabel);
        // The layered pane lays nothing out itself, so a label without explicit bounds stays
        // zero-sized and never appears.
        titleLabel.setBounds(210, 10, 220, 30);

        // The image must be on the classpath at this path. If it is missing, getResource returns
        // null and the ImageIcon constructor throws, so the dialog is never built.
        logoLabel.setIcon(new ImageIcon(getClass().getResource("/images/Spidsoft_logo.png"))); // NOI18N
        layeredPane.add(logoLabel);
        logoLabel.setBounds(10, 10, 200, 100);

        createdByLabel.setHorizontalAlignment(SwingConstants.CENTER);
        createdByLabel.setText("Created by");
        layeredPane.add(createdByLabel);
        createdByLabel.setBounds(220, 60, 210, 14);

        authorLabel.setHorizontalAlignment(SwingConstants.CENTER);
        authorLabel.setText("@Examplesoft");
        layeredPane.add(authorLabel);
        authorLabel.setBounds(210, 104, 220, 20);

        versionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        versionLabel.setText("2.2.3.1");
        layeredPane.add(versionLabel);
        versionLabel.setBounds(210, 40, 220, 14);

        developerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        developerLabel.setText(" Alex Sample");
        layeredPane.add(developerLabel);
        developerLabel.setBounds(210, 80, 220, 14);

        getContentPane().add(layeredPane, BorderLayout.CENTER);

        helpMenu.setText("About");

        closeItem.setText("Close");
        closeItem.addActionListener(new ViewerActionListener(this));
        helpMenu.add(closeItem);

        menuBar.add(helpMenu);
        setJMenuBar(menuBar);
        // Called last, after every component and the menu bar are in place, so the computed size
        // accounts for all of them.
        pack();
    }

    /**
     * The Close menu item closes the dialog.
     */
    final void actionPerformed(ActionEvent ae) {
        closeDialog();
    }

    /**
     * Closing the window closes the dialog.
     */
    final void windowClosing(WindowEvent we) {
        closeDialog();
    }

    final void closeDialog() {

        setVisible(false);
        // Hiding first, then disposing, releases the window's native resources; the same object
        // can be shown again later.
        dispose();
    }
}
