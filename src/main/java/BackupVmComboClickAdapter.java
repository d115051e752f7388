/*
 * Passes every mouse click on the component it is attached to on to the frame's activateVmHost.
 * Presses, releases and moves keep MouseAdapter's empty defaults.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener class for VM combo
 */
final class BackupVmComboClickAdapter extends MouseAdapter {

    private VmBackupFrame frame;

    BackupVmComboClickAdapter(VmBackupFrame frame) {
        this.frame = frame;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        frame.activateVmHost(e);
    }
}
