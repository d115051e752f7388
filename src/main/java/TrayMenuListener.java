/*
 * Dispatches tray popup-menu clicks by the clicked item's label text. Maximize repeats the
 * main-window sequence: a ReloadFrame is shown while a new VmBackupFrame is built, then hidden.
 * Warning, Info and None show a tray balloon of the matching message type, and any other label
 * does nothing. The event source must be an AWT MenuItem, or the cast throws ClassCastException.
 */
import java.awt.MenuItem;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener class used for handling tray icon menu
 */
final class TrayMenuListener implements ActionListener {

    private TrayIcon trayIcon;

    TrayMenuListener(TrayIcon trayIcon) {

        this.trayIcon = trayIcon;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {

        MenuItem menuItem = (MenuItem) (actionEvent.getSource());

        if ("Maximize".equals(menuItem.getLabel())) {
            SystemTrayManager.trayHandle = new ReloadFrame();
            SystemTrayManager.trayHandle.setVisible(true);

            new VmBackupFrame().setVisible(true);

            SystemTrayManager.trayHandle.setVisible(false);
        } else if ("Warning".equals(menuItem.getLabel())) {
            trayIcon.displayMessage("EXAMPLESOFT Virtual Backup", "This is a warning message", TrayIcon.MessageType.WARNING);
        } else if ("Info".equals(menuItem.getLabel())) {
            trayIcon.displayMessage("EXAMPLESOFT Virtual Backup", "This is an info message", TrayIcon.MessageType.INFO);
        } else if ("None".equals(menuItem.getLabel())) {
            trayIcon.displayMessage("EXAMPLESOFT Virtual Backup", " ", TrayIcon.MessageType.NONE);
        }
    }
}
