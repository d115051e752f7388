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
		runBackup.performBackup(this.config.owner.vmName, this.config.owner.vmId, 
				this.config.userName, this.config.password, 
				this.config.address, this.config.owner.commandIndex, 
				this.config.owner.aborted, true, this.config.owner.timestamp, 
				this.config.owner.busy);
		
        } catch (Exception e) {

        	System.out.println("send failed, exception: " + e);
        }

		
	}

}
