/**
 * Run backups in the background
 */

final class LoggingBackupRunner extends Thread {

	private BackupScheduler plan;

	LoggingBackupRunner(ScheduleThread configurator)
	{
		
		super();
			
		// the due plan's values, taken before the schedule thread reads the next plan
		this.plan = configurator.owner.copy();
	}
	
	public final void run() {

        try {
		
		BackupManager runBackup = new BackupManager();
		
		// Unlike BackupRunner, a failure here is printed to standard output rather than dropped
		// silently, though the thread still ends normally.
		runBackup.performBackup(this.plan.datastore, this.plan.vmName, 
				VmBackupFrame.esxHost, VmBackupFrame.esxLogin, 
				VmBackupFrame.esxPassword, this.plan.backupName, 
				this.plan.frequency, true, this.plan.retention, 
				this.plan.extra);
		
        } catch (Exception e) {

        	System.out.println("send failed, exception: " + e);
        }

		
	}

}
