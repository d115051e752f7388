/*
 * Receives action events and ignores them, so any component it is attached to triggers nothing
 * through this listener when it fires.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that does nothing.
 */
final class ProgressDialogNoOpListener implements ActionListener {

    private VmBackupFrame frame;

    ProgressDialogNoOpListener(VmBackupFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }
}
