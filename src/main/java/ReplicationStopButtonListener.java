/*
 * Forwards each replication stop button click to the frame's replicationStopButtonActionPerformed,
 * passing the event unchanged; all of the replication logic lives in the frame.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener class for update stop replication button
 */
final class ReplicationStopButtonListener implements ActionListener {

    private VmBackupFrame frame;

    ReplicationStopButtonListener(VmBackupFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.replicationStopButtonActionPerformed(e);
    }
}
