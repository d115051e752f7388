/*
 * Passes every mouse click on the component it is attached to on to the frame's
 * activateReplicationVmHost. Other mouse events keep MouseAdapter's empty defaults.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener class for VM combo
 */
final class ReplicationVmComboClickAdapter extends MouseAdapter {

    private VmBackupFrame frame;

    ReplicationVmComboClickAdapter(VmBackupFrame frame) {
        this.frame = frame;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        frame.activateReplicationVmHost(e);
    }
}
