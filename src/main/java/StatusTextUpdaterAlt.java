/**
 * This class updates the status/log pane
 */

final class StatusTextUpdaterAlt extends Thread {

	public final void run() {

				
			// Replaces the whole log pane text with the current cleaned output rather than
			// appending.
			VmBackupFrame.logPane.setText(BackupManager.cleanOutput);
			
		

	}


			
}
