/**
 * Run backups in the background
 */

final class BackupRunner extends Thread {

	private ScheduleThread config;
	private String path, label, email, frequency, extra;
	private int retention;

	BackupRunner(ScheduleThread configurator)
	{
		super();
			
		this.config = configurator;	
		// the due plan's values, taken before the schedule thread reads the next plan
		this.path = configurator.owner.path;
		this.label = configurator.owner.label;
		this.email = configurator.owner.email;
		this.frequency = configurator.owner.frequency;
		this.retention = configurator.owner.retention;
		this.extra = configurator.owner.extra;
	}
	
	public final void run() {

        try {
		
		BackupManager runBackup = new BackupManager();
		
		// The plan's values were taken when the thread was created; the login is the one saved
		// in the main window when the run starts.
		runBackup.performBackup(this.path, this.label, 
				VmBackupFrame.esxHost, VmBackupFrame.esxLogin, 
				VmBackupFrame.esxPassword, this.email, 
				this.frequency, true, this.retention, 
				this.extra);
		
        } catch (Exception e) { }

		
	}

}
