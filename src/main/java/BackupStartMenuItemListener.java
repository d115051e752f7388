/*
 * Forwards each selection of the backup start menu item to the frame's
 * menuItemBackupStartActionPerformed, passing the event unchanged; the frame holds the logic.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener class for menu Item backup start
 */
final class BackupStartMenuItemListener implements ActionListener {

    private VmBackupFrame frame;

    BackupStartMenuItemListener(VmBackupFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.menuItemBackupStartActionPerformed(e);
    }
}
