import javax.swing.SwingUtilities;

/**
 * Create main frame 
 */

public class vmstart {


	public static void main(String[] args) {

		// GUI config	
		
		boolean verbose = false;
		
		
		VmBackupFrame.verboseFlag = verbose;

		// START SYSTEM TRAY - WINDOWS

		String osName = System.getProperty("os.name").toLowerCase();
			
			// The tray is only set up on Windows, and it is built on the Swing event thread; the
			// main frame starts on every platform.
			if (osName.contains("windows")) {

		SystemTrayManager subtray = new SystemTrayManager();
		
		SwingUtilities.invokeLater(
				new TrayInitTask(subtray));

			}
		// END SYSTEM TRAY - WINDOWS		

		VmBackupFrame.start2();
	} // end main start


} // end vmstart class
