/**
 * Runs one daily backup using the scheduler's shared fields as they are when the thread runs.
 */
final class DailyBackupThread extends Thread {
	
	private ScheduleThread schedule;

	DailyBackupThread(ScheduleThread s) {
		super();
		this.schedule = s;
	}

	@Override
	public final void run() {
		// Source - frequency - email - day - hour - minute - meridiem - retention. I run all backups to make them run to their respective times
		try {
			BackupManager b = new BackupManager();
			// The fields are read after start, so a later pass of the schedule loop may already
			// have replaced them with another backup's values.
			b.performBackup(this.schedule.owner.path, this.schedule.owner.label, this.schedule.userName,
					this.schedule.password, this.schedule.address, this.schedule.owner.email,
					this.schedule.owner.frequency,
					true,
					// run
					this.schedule.owner.retention, this.schedule.owner.extra);
		} catch (Exception ex) {
			System.out.println("send failed, exception: " + ex);
		}
	}

}
