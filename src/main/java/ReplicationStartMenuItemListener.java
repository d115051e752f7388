/*
 * Forwards each selection of the replication start menu item to the frame's
 * menuItemReplicationStartActionPerformed, passing the event unchanged; the frame holds all of the
 * logic.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener class for menu Item replication start
 */
final class ReplicationStartMenuItemListener implements ActionListener {

    private VmBackupFrame frame;

    ReplicationStartMenuItemListener(VmBackupFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.menuItemReplicationStartActionPerformed(e);
    }
}
