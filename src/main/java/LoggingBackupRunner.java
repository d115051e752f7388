/**
 * Run backups in the background
 */

final class LoggingBackupRunner extends Thread {

	private ScheduleThread config;

	LoggingBackupRunner(ScheduleThread configurator)
	{
		
		super();
			
		this.config = configurator;	
	}
	
	public final void run() {

        try {
		
		BackupManager runBackup = new BackupManager();
		
		// Unlike BackupRunner, a failure here is printed to standard output rather than dropped
		// silently, though the thread still ends normally.
		runBackup.performBackup(this.config.owner.path, this.config.owner.label, 
				this.config.userName, this.config.password, 
				this.config.address, this.config.owner.email, 
				this.config.owner.frequency, true, this.config.owner.retention, 
				this.config.owner.extra);
		
        } catch (Exception e) {

        	System.out.println("send failed, exception: " + e);
        }

		
	}

}
