/**
 * Run backups in the background
 */

final class BackupRunner extends Thread {

	private ScheduleThread config;

	BackupRunner(ScheduleThread configurator)
	{
		super();
			
		this.config = configurator;	
	}
	
	public final void run() {

        try {
		
		BackupManager runBackup = new BackupManager();
		
		// Every value is read from the shared schedule and owner at run time, so the backup uses
		// whatever they hold when the thread starts.
		runBackup.performBackup(this.config.owner.path, this.config.owner.label, 
				this.config.userName, this.config.password, 
				this.config.address, this.config.owner.email, 
				this.config.owner.frequency, true, this.config.owner.retention, 
				this.config.owner.extra);
		
        } catch (Exception e) { }

		
	}

}
