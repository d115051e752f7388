/**
 * Opens a new main window and hides the status window
 */
final class ShowMainWindowRunnable implements Runnable {

    @Override
    public final void run() {
        // Opens a new main window first, then hides the shared status window.
        new VmBackupFrame().setVisible(true);
        VmBackupFrame.statusWindow.setVisible(false);
    }
}
