/*
 * Forwards each replication start button click to the frame's
 * replicationStartButtonActionPerformed, passing the event unchanged; all of the replication logic
 * lives in the frame.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener class for update start replication button
 */
final class ReplicationStartButtonListener implements ActionListener {

    private VmBackupFrame frame;

    ReplicationStartButtonListener(VmBackupFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.replicationStartButtonActionPerformed(e);
    }
}
