import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the status menu item action to the frame
 */
final class StatusMenuItemListener implements ActionListener {

    private VmBackupFrame frame;

    StatusMenuItemListener(VmBackupFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Delegates to the frame, which holds the status menu handling.
        frame.menuItemStatusActionPerformed(e);
    }
}
