/*
 * Shows a ReloadFrame through the shared tray handle and builds and shows a new VmBackupFrame,
 * then hides the ReloadFrame. The order keeps it visible while the main frame is constructed.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener class used for displaying the main backup window
 */
final class ShowMainWindowListener implements ActionListener {

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        SystemTrayManager.trayHandle = new ReloadFrame();
        SystemTrayManager.trayHandle.setVisible(true);

        new VmBackupFrame().setVisible(true);

        SystemTrayManager.trayHandle.setVisible(false);
    }
}
