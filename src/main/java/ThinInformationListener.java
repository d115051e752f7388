import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the thin disk selection to the frame
 */
final class ThinInformationListener implements ActionListener {

    private VmBackupFrame frame;

    ThinInformationListener(VmBackupFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Delegates the thin disk selection to the frame.
        frame.activatethinInformation(e);
    }
}
