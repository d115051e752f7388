import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the template menu item action to the frame
 */
final class TemplateMenuItemListener implements ActionListener {

    private VmBackupFrame frame;

    TemplateMenuItemListener(VmBackupFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Delegates to the frame, which holds the template menu handling.
        frame.menuItemTemplateActionPerformed(e);
    }
}
