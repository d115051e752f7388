import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Thread class that runs a backup of the selected VM.
 */
final class ConnectionCheckThread extends Thread {

    private VmBackupFrame frame;

    ConnectionCheckThread(VmBackupFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        try {
            frame.backupAborted = false;
            frame.backupConfirmed = false;
            // Calling toString on a combo with no selection throws. The catch below logs that
            // failure and no backup runs.
            String target = frame.backupTargetCombo.getModel().getSelectedItem().toString();
            String vmName = frame.backupVmListCombo.getModel().getSelectedItem().toString();

            BackupManager backupManager = new BackupManager();
            // The first call always runs unconfirmed. A retry happens only if it reports an abort
            // and the user answered Yes during it, and the retry passes that confirmation.
            frame.backupAborted = backupManager.performBackup(target, vmName, VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, vmName, "none", false, 0, "none");

            if (frame.backupAborted && frame.backupConfirmed) {
                frame.backupAborted = backupManager.performBackup(target, vmName, VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, vmName, "none", frame.backupConfirmed, 0, "none");
            }
        } catch (Exception ex) {
            // Any failure is only logged, so the UI gets no message from this thread.
            Logger.getLogger(VmBackupFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
