/**
 * Runnable that builds the system tray through SystemTrayManager.createTray.
 */
final class TrayInitTask implements Runnable {

	TrayInitTask(SystemTrayManager tray) {

	}

	@Override
	public final void run() {

		SystemTrayManager.createTray();

	}

}
