/*
 * Removes its tray icon from the system tray, then ends the JVM with status 0. The removal comes
 * first because System.exit does not return.
 */
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener class that removes the tray icon and exits
 */
final class TrayExitListener implements ActionListener {

    private SystemTray tray;
    private TrayIcon trayIcon;

    TrayExitListener(SystemTray tray, TrayIcon trayIcon) {

        this.tray = tray;
        this.trayIcon = trayIcon;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {

        tray.remove(trayIcon);
        System.exit(0);
    }
}
