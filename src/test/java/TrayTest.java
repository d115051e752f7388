import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The tray vmstart sets up on Windows, here in an X tray (Debian's trayer) under Xvfb.
 */
class TrayTest {

	static Process trayer;

	@BeforeAll
	static void startTray() throws Exception {
		// trayer gives the X display a system tray; SystemTray reports support only once one runs.
		trayer = new ProcessBuilder("trayer").inheritIO().start();
		Gui.waitFor("system tray", SystemTray::isSupported);
		Esxi.startHost("127.0.0.1");
	}

	@AfterAll
	static void stopTray() {
		trayer.destroy();
	}

	@Test
	void trayIconOffersAboutMaximizeExitAndOpensConnectedMainWindowsWithOneScheduler() throws Exception {
		SwingUtilities.invokeAndWait(new TrayInitTask(new SystemTrayManager()));
		Gui.startProgram();
		TrayIcon icon = SystemTray.getSystemTray().getTrayIcons()[0];
		PopupMenu popup = icon.getPopupMenu();
		String[] labels = new String[popup.getItemCount()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = popup.getItem(i).getLabel();
		}
		assertArrayEquals(new String[] {"About", "-", "Maximize", "Exit"}, labels);

		MenuItem maximize = popup.getItem(2);
		// Posting an ActionEvent with the menu item as source delivers it to the item's listeners
		// on the event thread, as a click would.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new ActionEvent(maximize, ActionEvent.ACTION_PERFORMED, "Maximize"));
		// One window from startProgram, one from Maximize.
		Gui.waitFor("second main window", () -> mainWindows().length == 2);
		// An action on the icon itself, as a double-click sends, opens the third window.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new ActionEvent(icon, ActionEvent.ACTION_PERFORMED, ""));
		Gui.waitFor("third main window", () -> mainWindows().length == 3);
		for (VmBackupFrame frame : mainWindows()) {
			assertArrayEquals(new String[] {"vm1", "vm2"}, Gui.items(frame.backupVmListCombo));
		}
		assertEquals("Connected.", VmBackupFrame.logPane.getText());
		// Three windows, yet only one schedule thread runs.
		assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof ScheduleThread).count());
		Gui.waitFor("reload window hidden", () -> !SystemTrayManager.trayHandle.isShowing());
	}

	static VmBackupFrame[] mainWindows() {
		return Arrays.stream(Window.getWindows()).filter(w -> w instanceof VmBackupFrame && w.isShowing()).toArray(VmBackupFrame[]::new);
	}
}
