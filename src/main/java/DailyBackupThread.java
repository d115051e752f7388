/**
 * Runs one daily backup with the due plan's values, taken when the thread is created.
 */
final class DailyBackupThread extends Thread {
	
	private ScheduleThread schedule;
	private String path, label, email, frequency, extra;
	private int retention;

	DailyBackupThread(ScheduleThread s) {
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
