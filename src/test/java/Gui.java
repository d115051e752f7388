import java.awt.Window;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Helpers for driving the program's windows from a test: waiting, finding windows and menu items.
 */
final class Gui {

	/** Deletes the settings and records the program keeps in its working directory. */
	static void freshWorkingDirectory() {
		new File("conf.xml").delete();
		new File("backup.xml").delete();
	}

	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 180_000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(100);
		}
	}

	static <T extends Window> T showing(Class<T> type) {
		for (Window window : Window.getWindows()) {
			if (type.isInstance(window) && window.isShowing()) {
				return type.cast(window);
			}
		}
		return null;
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
		throw new AssertionError("no menu item " + menu + " > " + item);
	}
}
