import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Listener class used for showing the product name in a message dialog
 */
final class ShowMessageListener implements ActionListener {

    @Override
    public final void actionPerformed(ActionEvent event) {
        // A null parent centres the dialog on the screen instead of over a window.
        JOptionPane.showMessageDialog(null, "EXAMPLESOFT Virtual Backup");
    }
}
