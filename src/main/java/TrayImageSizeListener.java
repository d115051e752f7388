/*
 * Turns automatic scaling of the tray icon's image on when the item is selected and off otherwise.
 * A stateChange of 1 is ItemEvent.SELECTED, so a deselect event (2) switches it off.
 */
import java.awt.TrayIcon;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener class used for changing tray icon size
 */
final class TrayImageSizeListener implements ItemListener {

    private TrayIcon trayIcon;

    TrayImageSizeListener(TrayIcon trayIcon) {

        this.trayIcon = trayIcon;
    }

    @Override
    public final void itemStateChanged(ItemEvent itemEvent) {

        int stateChange = itemEvent.getStateChange();
        if (stateChange == 1) {
            trayIcon.setImageAutoSize(true);
        } else {
            trayIcon.setImageAutoSize(false);
        }
    }
}
