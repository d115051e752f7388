/**
 * Runs one weekly backup with the due plan's values, taken when the thread is created.
 */
final class WeeklyBackupThread extends Thread {
	
	private BackupScheduler plan;

	WeeklyBackupThread(ScheduleThread s) {
		super();
		// the due plan's values, taken before the schedule thread reads the next plan
		this.plan = s.owner.copy();
	}

	@Override
	public final void run() {
		// Source - frequency - email - day - hour - minute - meridiem - retention. I run all backups to make them run to their respective times
		try {
			BackupManager b = new BackupManager();
			// Same call as the daily worker; only the stored frequency value tells the two apart.
			b.performBackup(this.plan.datastore, this.plan.vmName, VmBackupFrame.esxHost,
					VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, this.plan.backupName,
					this.plan.frequency,
					true,
					// run
					this.plan.retention, this.plan.extra);
		} catch (Exception ex) {
			System.out.println("send failed, exception: " + ex);
		}
	}

}
