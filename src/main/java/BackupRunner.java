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
		runBackup.performBackup(this.config.owner.vmName, this.config.owner.vmId, 
				this.config.userName, this.config.password, 
				this.config.address, this.config.owner.commandIndex, 
				this.config.owner.aborted, true, this.config.owner.timestamp, 
				this.config.owner.busy);
		
        } catch (Exception e) { }

		
	}

}
