import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Helpers for driving the program's windows from a test: starting it, waiting, finding windows,
 * buttons and menu items, and clicking them as a user would (a click that opens a modal dialog
 * does not return until the dialog closes, so clicks are queued on the event thread).
 */
final class Gui {

	/** Deletes the settings and records the program keeps in its working directory. */
	static void freshWorkingDirectory() {
		new File("conf.xml").delete();
		new File("backup.xml").delete();
	}

	/** Starts the program as vmstart does on this platform and returns its main window. */
	static VmBackupFrame startProgram() throws InterruptedException {
		// The window is looked up until it shows, not taken from the start call.
		VmBackupFrame.start2();
		waitFor("main window", () -> showing(VmBackupFrame.class) != null);
		return showing(VmBackupFrame.class);
	}

	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// The wait gives up after 90 s, checking every 100 ms.
		long end = System.currentTimeMillis() + 90_000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(100);
		}
	}

	/** Vm, Target and Backup in the main window. */
	static void clickBackup(VmBackupFrame frame, String vm, String target) throws Exception {
		onEdt(() -> {
			frame.backupVmListCombo.setSelectedItem(vm);
			frame.backupTargetCombo.setSelectedItem(target);
			// The log is cleared so waitForLog matches only this run's text.
			VmBackupFrame.logPane.setText("");
		});
		// The click is queued and returns at once, so a dialog the backup opens does not block the
		// test.
		click(button(frame.getContentPane(), "Backup"));
	}

	/** Configure → Configure, the host's address and login typed in and saved. */
	static void saveEsxSettings(VmBackupFrame frame, String host, String login, String password) throws Exception {
		click(menuItem(frame.getJMenuBar(), "Configure", "Configure"));
		waitFor("ESX settings dialog", () -> VmBackupFrame.esxConfigDialog.isShowing());
		onEdt(() -> {
			frame.esxHostField.setText(host);
			frame.esxLoginField.setText(login);
			frame.esxPasswordField.setText(password);
			// Save is pressed on the event thread right after the fields are set, so it reads the
			// typed values.
			button(VmBackupFrame.esxConfigDialog.getContentPane(), "Save").doClick();
		});
	}

	static void waitForLog(String text) throws InterruptedException {
		// The whole log text must equal the given text, not just contain it.
		waitFor(text, () -> text.equals(VmBackupFrame.logPane.getText()));
	}

	static void click(AbstractButton button) {
		// invokeLater is used so that a modal dialog opened by the click does not hold the test
		// thread.
		SwingUtilities.invokeLater(button::doClick);
	}

	static void onEdt(Runnable action) throws Exception {
		// This returns only after the action has run on the event thread.
		SwingUtilities.invokeAndWait(action);
	}

	static <T extends Window> T showing(Class<T> type) {
		for (Window window : Window.getWindows()) {
			// The first showing window of the type is returned.
			if (type.isInstance(window) && window.isShowing()) {
				return type.cast(window);
			}
		}
		return null;
	}

	static AbstractButton button(Container container, String text) {
		for (Component component : container.getComponents()) {
			if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
				return (AbstractButton) component;
			}
			// The search goes depth first in component order, and the first match wins. It returns
			// null when nothing matches.
			if (component instanceof Container && button((Container) component, text) != null) {
				return button((Container) component, text);
			}
		}
		return null;
	}

	static String[] items(JComboBox<?> combo) {
		String[] items = new String[combo.getItemCount()];
		for (int i = 0; i < items.length; i++) {
			// String.valueOf turns a null item into "null".
			items[i] = String.valueOf(combo.getItemAt(i));
		}
		return items;
	}

	static JMenuItem menuItem(JMenuBar bar, String menu, String item) {
		for (int i = 0; i < bar.getMenuCount(); i++) {
			if (bar.getMenu(i).getText().equals(menu)) {
				for (int j = 0; j < bar.getMenu(i).getItemCount(); j++) {
					if (bar.getMenu(i).getItem(j).getText().equals(item)) {
						return bar.getMenu(i).getItem(j);
					}
				}
			}
		}
		// This throws, unlike button(), which returns null.
		throw new AssertionError("no menu item " + menu + " > " + item);
	}
}
