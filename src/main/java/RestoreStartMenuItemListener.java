/*
 * Forwards each selection of the restore start menu item to the frame's
 * menuItemRestoreStartActionPerformed, passing the event on unchanged.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener class for menu Item restore start
 */
final class RestoreStartMenuItemListener implements ActionListener {

    private VmBackupFrame frame;

    RestoreStartMenuItemListener(VmBackupFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.menuItemRestoreStartActionPerformed(e);
    }
}
