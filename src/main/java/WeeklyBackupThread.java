/**
 * Runs one weekly backup from the scheduler's shared fields, which can change before they are
 * read.
 */
final class WeeklyBackupThread extends Thread {
	
	private ScheduleThread schedule;

	WeeklyBackupThread(ScheduleThread s) {
		super();
		this.schedule = s;
	}

	@Override
	public final void run() {
		// Source - frequency - email - day - hour - minute - meridiem - retention. I run all backups to make them run to their respective times
		try {
			BackupManager b = new BackupManager();
			// Same call as the daily worker; only the stored frequency value tells the two apart.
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
