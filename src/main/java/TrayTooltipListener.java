/*
 * Sets the tray icon's tooltip to the fixed product title when the item is selected, and clears it
 * with null otherwise. A stateChange of 1 is ItemEvent.SELECTED.
 */
import java.awt.TrayIcon;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener class used for displaying the tooltip
 */
final class TrayTooltipListener implements ItemListener {

    private TrayIcon trayIcon;

    TrayTooltipListener(TrayIcon trayIcon) {

        this.trayIcon = trayIcon;
    }

    @Override
    public final void itemStateChanged(ItemEvent itemEvent) {

        int stateChange = itemEvent.getStateChange();
        if (stateChange == 1) {
            trayIcon.setToolTip("EXAMPLESOFT Virtual Backup");
        } else {
            trayIcon.setToolTip(null);
        }
    }
}
