/**
 * Keeps backup records in backup.xml through XmlConfig, creating the file first when it is absent.
 * The static write methods update or detach nodes under the Backup element whose name matches, and
 * loadEntries turns the //conf query results into rows. The row counters are static, so every
 * instance shares them and each load resets them.
 */
public final class BackupManager2 {

	private Object[][] rows;
	private static int entryCount;
	private static int currentIndex;
	private int column;
		
	/**
	 * Passes outcome and result to updateChildValue for the Disk child of the named Backup; any
	 * failure is only printed.
	 */
	public static void writeBackup(String name, String outcome, String result) {
		try {
			XmlConfig writeConfig = new XmlConfig();
			String configFileName = "backup.xml";	
			if (!FileChecker.fileExists(configFileName)) {		
				writeConfig.createFile(configFileName);	
			}	
			writeConfig.updateChildValue(configFileName,
				"Backup", "name", name, "Disk", 
				"name", outcome, result);	
		} catch (Exception e) {	
			e.printStackTrace();			
		}
	
	} // end writeBackup method
	
	
	/**
	 * Writes the value "abort" to the Flag child whose name equals the backup name.
	 */
	public static void writeAbortFlag(String name) {
		try {
			XmlConfig writeConfig = new XmlConfig();
			String configFileName = "backup.xml";	
			if (!FileChecker.fileExists(configFileName)) {		
				writeConfig.createFile(configFileName);	
			}	
			writeConfig.updateChildValue(configFileName,
				"Backup", "name", name, "Flag", 
				"name", name, "abort");	
		} catch (Exception e) {	
			e.printStackTrace();			
		}
	
	} // end writeAbortFlag
	
	
	public static void writeBackupName(String name) {
		try {
			XmlConfig writeConfig = new XmlConfig();
			String configFileName = "backup.xml";	
			if (!FileChecker.fileExists(configFileName)) {		
				writeConfig.createFile(configFileName);	
			}	
			writeConfig.detachMatchingNodes(configFileName, 
					"Backup", "name", name);
			XmlConfig.removeBlankLines(configFileName);
		} catch (Exception e) {
			e.printStackTrace();	
		}
	
	} // end writeBackupName method
		
	
	
	public final Object[][] loadEntries() {

		try {
			entryCount = 0;
			column = 0;
			XmlConfig config = new XmlConfig();
			String backupFileName = "backup.xml";
			
			if (!FileChecker.fileExists(backupFileName)) {		
				config.createFile(backupFileName);	
			}	

			String[] contents = config.queryFileLines(backupFileName, "//conf");

			// Each value opens at most one row, so contents.length rows are enough; a row holds
			// its marker plus up to 49 values.
			rows = new Object[contents.length][50];	
			
			for (int i = 0; i < contents.length; i++ ) {

				 // Each start, end or abort value opens the next row, and later values fill it.
				 // For example, start, a, end, b gives {"", a} and {"Finished", b}.
				 if ("start".equals(contents[i]) | "end".equals(contents[i]) | "abort".equals(contents[i])) {

					// Post-increment gives the first marker row 0.
					currentIndex = entryCount++;

					if ("start".equals(contents[i])) {
						rows[currentIndex][0] = "";
					}
					
					if ("end".equals(contents[i])) {
						rows[currentIndex][0] = "Finished";
					}
					
					if ("abort".equals(contents[i])) {
						rows[currentIndex][0] = "Aborted";
					}

					column = 1;
				
				}
	
				else {

					if ( "false".equals(contents[i]) ){
						
					}
					
					if ("Finished".equals(contents[i])) {
						
					}
						

					rows[currentIndex][column] = contents[i];

					column++;
					
					
				} // end else	
				

			 } // end first for


	   }			
		catch (Exception exception) {
	   	
	        exception.printStackTrace();

	    }
	
		// If the query throws, whatever rows held before is returned, which is null on the first
		// call.
		return rows;
		
	}

	
} // end BackupManager2 class
