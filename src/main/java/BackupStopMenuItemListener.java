/*
 * Forwards each selection of the backup stop menu item to the frame's
 * menuItemBackupStopActionPerformed, passing the event unchanged; the frame holds the logic.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener class for menu Item backup stop
 */
final class BackupStopMenuItemListener implements ActionListener {

    private VmBackupFrame frame;

    BackupStopMenuItemListener(VmBackupFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.menuItemBackupStopActionPerformed(e);
    }
}
