import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the 2gb sparse disk selection to the frame
 */
final class SparseInformationListener implements ActionListener {

    private VmBackupFrame frame;

    SparseInformationListener(VmBackupFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Delegates the 2gb sparse disk selection to the frame.
        frame.activatesparse2gbInformation(e);
    }
}
