import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the host menu item action to the frame
 */
final class HostMenuItemListener implements ActionListener {

    private VmBackupFrame frame;

    HostMenuItemListener(VmBackupFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Delegates to the frame, which holds the host menu handling.
        frame.menuItemHostActionPerformed(e);
    }
}
