/**
 * Run backups in the background
 */

final class LoggingBackupRunner extends Thread {

	private ScheduleThread config;
	private String path, label, email, frequency, extra;
	private int retention;

	LoggingBackupRunner(ScheduleThread configurator)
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
		
		// Unlike BackupRunner, a failure here is printed to standard output rather than dropped
		// silently, though the thread still ends normally.
		runBackup.performBackup(this.path, this.label, 
				VmBackupFrame.esxHost, VmBackupFrame.esxLogin, 
				VmBackupFrame.esxPassword, this.email, 
				this.frequency, true, this.retention, 
				this.extra);
		
        } catch (Exception e) {

        	System.out.println("send failed, exception: " + e);
        }

		
	}

}
