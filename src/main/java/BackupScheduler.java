/**
 * For a user's a backups list , this procedure starts the corresponding backup if its conditions are satisfied
 */
public final class BackupScheduler implements Cloneable {
	/**
	 * Holds the fields of the backup being processed. The schedule thread overwrites them for each
	 * backup, and each worker thread copies them when it is created.
	 */
	String[] rowValues;
	public String[] backupNames;
	public int backupCount;
	public int currentIndex;
	public String vmName;
	public String hour;
	public String minute;
	public String datastore;
	public String frequency;
	public String backupName;
	public String meridiem;
	public int retention;
	public String extra;

	/**
	 * A copy of the fields of the backup being processed, which the next backup read leaves unchanged.
	 */
	final BackupScheduler copy() {
		try {
			return (BackupScheduler) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * This method will create a thread which checks the backups every minute.
	 * When the day,hour,min and meriadem conditions are satisfied, the thread will start the matching backup thread.
	 * @param userName the user's name (email)
	 * @param password the user's password
	 * @param address the server address
	 */
	public final void startBackupScheduler(String userName, String password, String address) {
		// Creates backup.xml when it is missing, then starts the checking thread. Creation errors
		// are ignored.
		String confFile = "";
		XmlConfig xmlConfig = new XmlConfig();
		try{
			confFile = "backup.xml";
			if (!FileChecker.fileExists(confFile)) {
				xmlConfig.createFile(confFile);
			}
		}catch(Exception ex){
		}
		// Each call starts another scheduler thread, so only the first main window calls it.
		new ScheduleThread(this, userName, password, address).start();
	}
}
