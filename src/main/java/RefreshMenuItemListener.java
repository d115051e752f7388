/*
 * Forwards each selection of the refresh menu item to the frame's menuItemRefreshActionPerformed,
 * passing the event on unchanged.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener class for menu Item refresh
 */
final class RefreshMenuItemListener implements ActionListener {

    private VmBackupFrame frame;

    RefreshMenuItemListener(VmBackupFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.menuItemRefreshActionPerformed(e);
    }
}
