/**
 * Run backups in the background
 */

final class BackupRunner extends Thread {

	private BackupScheduler plan;

	BackupRunner(ScheduleThread configurator)
	{
		super();
			
		// the due plan's values, taken before the schedule thread reads the next plan
		this.plan = configurator.owner.copy();
	}
	
	public final void run() {

        try {
		
		BackupManager runBackup = new BackupManager();
		
		// The plan's values were taken when the thread was created; the login is the one saved
		// in the main window when the run starts.
		runBackup.performBackup(this.plan.datastore, this.plan.vmName, 
				VmBackupFrame.esxHost, VmBackupFrame.esxLogin, 
				VmBackupFrame.esxPassword, this.plan.backupName, 
				this.plan.frequency, true, this.plan.retention, 
				this.plan.extra);
		
        } catch (Exception e) { }

		
	}

}
