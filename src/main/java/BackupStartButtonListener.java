/*
 * Forwards each backup start button click to the frame's backupStartButtonActionPerformed, passing
 * the event unchanged; all of the logic lives in the frame.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener class for update start backup button
 */
final class BackupStartButtonListener implements ActionListener {

    private VmBackupFrame frame;

    BackupStartButtonListener(VmBackupFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.backupStartButtonActionPerformed(e);
    }
}
