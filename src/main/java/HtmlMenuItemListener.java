import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the HTML menu item action to the frame
 */
final class HtmlMenuItemListener implements ActionListener {

    private VmBackupFrame frame;

    HtmlMenuItemListener(VmBackupFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Delegates to the frame, which holds the HTML menu handling.
        frame.menuItemHtmlActionPerformed(e);
    }
}
