import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the eager zeroed disk selection to the frame
 */
final class EagerZeroedInformationListener implements ActionListener {

    private VmBackupFrame frame;

    EagerZeroedInformationListener(VmBackupFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Delegates the eager zeroed disk selection to the frame.
        frame.activateeagerZeroedInformation(e);
    }
}
