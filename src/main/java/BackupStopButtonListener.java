/*
 * Forwards each backup stop button click to the frame's backupStopButtonActionPerformed, passing
 * the event unchanged; all of the logic lives in the frame.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener class for update stop backup button
 */
final class BackupStopButtonListener implements ActionListener {

    private VmBackupFrame frame;

    BackupStopButtonListener(VmBackupFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.backupStopButtonActionPerformed(e);
    }
}
