/**
 * Runs one weekly backup with the due plan's values, taken when the thread is created.
 */
final class WeeklyBackupThread extends Thread {
	
	private ScheduleThread schedule;
	private String path, label, email, frequency, extra;
	private int retention;

	WeeklyBackupThread(ScheduleThread s) {
		super();
		this.schedule = s;
		// the due plan's values, taken before the schedule thread reads the next plan
		this.path = s.owner.path;
		this.label = s.owner.label;
		this.email = s.owner.email;
		this.frequency = s.owner.frequency;
		this.retention = s.owner.retention;
		this.extra = s.owner.extra;
	}

	@Override
	public final void run() {
		// Source - frequency - email - day - hour - minute - meridiem - retention. I run all backups to make them run to their respective times
		try {
			BackupManager b = new BackupManager();
			// Same call as the daily worker; only the stored frequency value tells the two apart.
			b.performBackup(this.path, this.label, VmBackupFrame.esxHost,
					VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, this.email,
					this.frequency,
					true,
					// run
					this.retention, this.extra);
		} catch (Exception ex) {
			System.out.println("send failed, exception: " + ex);
		}
	}

}
