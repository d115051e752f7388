import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Once a minute, reads the backup list from conf.xml and starts a worker for every backup whose
 * time matches the current minute.
 */
final class ScheduleThread extends Thread 
{
	final String userName;
	final String password;
	final String address;
	final BackupScheduler owner;
	
	ScheduleThread(BackupScheduler owner, String userName2, String password2,
			String address2) {
		super();
		this.owner = owner;
		this.userName = userName2;
		this.password = password2;
		this.address = address2;
	}
	
	@Override
	public final void run() {
		// Runs until the process ends or the thread is interrupted. A plan that cannot be read is
		// skipped; any other exception skips the rest of the pass. Each pass waits for the next minute.
		while (true)
			try {
				// Set the Locale to us
				Locale locale = Locale.US;
				// Get current day/date
				Date d = new Date();
				XmlConfig xmlConfig = new XmlConfig();
				String confiFile = "conf.xml";
				SimpleDateFormat sdf_fulldate = new SimpleDateFormat(
						"MMMMMMMMMMMM", locale);
				SimpleDateFormat sdf_date = new SimpleDateFormat("d", locale);
				SimpleDateFormat sdf_day = new SimpleDateFormat("EEEEEEEEE",
						locale);
				// Twelve-hour, zero-padded hour with AM/PM in the default locale, so the stored
				// hour must be like "09" and meridiem must match that locale's text.
				SimpleDateFormat sdf_hour = new SimpleDateFormat("hh");
				SimpleDateFormat sdf_minute = new SimpleDateFormat("mm");
				SimpleDateFormat sdf_AMPM = new SimpleDateFormat("a");
				//get these current values
				String date_output = sdf_date.format(d);
				String day_output = sdf_day.format(d);
				String month_output = sdf_fulldate.format(d);
				String hour_output = sdf_hour.format(d);
				String minute_output = sdf_minute.format(d);
				String meridiem_output = sdf_AMPM.format(d);
	
				// The last Nbackup value gives the number of Backupname entries to read by index.
				owner.backupCount = Integer.parseInt(xmlConfig.readLastTagValue(confiFile, "Nbackup"));
				if (owner.backupCount == 0) {
					// TODO view message for user there is no backups for
			} else {
				// All backups of the user: source - frequency - days - hour - minute - meridiem - retention. I run all backups to make them run to their respective times	
				owner.backupNames = new String[owner.backupCount];
				owner.currentIndex = 0;
				while (owner.currentIndex < owner.backupCount) {
				    try {
				    // backup name
				    owner.backupNames[owner.currentIndex] = xmlConfig.readTagValueAt(confiFile, "Backupname", owner.currentIndex);

					String xmlPattern = "//Backup[@name="+ XmlConfig.literal(owner.backupNames[owner.currentIndex]) +"]";
					// Entries are lines of the Backup element's text: 1 VM name, 2 datastore, 3 backup name, 4
					// frequency, 5 hour, 6 minute, 7 meridiem, 8 retention, then fields that
					// depend on the frequency.
					owner.rowValues = xmlConfig.queryFileLines(confiFile, xmlPattern);						
					owner.vmName = owner.rowValues[1];
					owner.backupName = owner.rowValues[3];
					owner.datastore = owner.rowValues[2];
					owner.frequency = owner.rowValues[4];
					owner.hour = owner.rowValues[5];
					owner.minute = owner.rowValues[6];
					owner.meridiem = owner.rowValues[7];
					String retentionString = owner.rowValues[8];
					owner.retention = Integer.parseInt(retentionString);

					////////////////////////////////////////////////////////////////// Daily backups
					if ("Daily".equals(owner.frequency)) {
						// For a daily backup an extra line at index 9 is optional; it defaults to
						// "false".
						if (owner.rowValues.length == 10)
							owner.extra = owner.rowValues[9];
						else
							owner.extra = "false";
						// The non-short-circuit & still gives a plain boolean AND here. The match
						// is exact to the minute, so a pass that misses a minute skips that run.
						if (owner.hour.equals(hour_output)&owner.minute.equals(minute_output)&owner.meridiem.equals(meridiem_output)){
							(new DailyBackupThread(this)).start();
			            }
					}
			
					////////////////////////////////////////////////////////////////// Weekly backups
					else if ("Weekly".equals(owner.frequency)) {
						// For weekly backups, index 9 must hold the full English day name; index
						// 10 is optional.
						String weekly = owner.rowValues[9];
						if (owner.rowValues.length == 11)
							owner.extra = owner.rowValues[10];
						else
							owner.extra = "false";
						if (owner.hour.equals(hour_output)&owner.minute.equals(minute_output)&owner.meridiem.equals(meridiem_output)&weekly.equals(day_output)){
							(new WeeklyBackupThread(this)).start();
	            		}
					}

					////////////////////////////////////////////////////////////////// Monthly backups
					else if ("Monthly".equals(owner.frequency)) {
						// For monthly backups, index 9 is the day of the month without padding,
						// e.g. "5".
						String monthly = owner.rowValues[9];
						if (owner.rowValues.length == 11)
							owner.extra = owner.rowValues[10];
						else
							owner.extra = "false";						
						if (owner.hour.equals(hour_output)&owner.minute.equals(minute_output)&owner.meridiem.equals(meridiem_output)&monthly.equals(date_output)){
							(new BackupRunner(this)).start();
	            		}
					}

					////////////////////////////////////////////////////////////////// Yearly backups
					else if ("Yearly".equals(owner.frequency)) {
						// For yearly backups, index 9 is the day of the month and index 10 the
						// full month name, e.g. "5" and "March".
						String dailyBackups = owner.rowValues[9];
						String monthlyBackups = owner.rowValues[10];
						if (owner.rowValues.length == 12)
							owner.extra = owner.rowValues[11];
						else
							owner.extra = "false";
						if (owner.hour.equals(hour_output)&owner.minute.equals(minute_output)&owner.meridiem.equals(meridiem_output)&dailyBackups.equals(date_output)&monthlyBackups.equals(month_output)){
							(new LoggingBackupRunner(this)).start();
	            		}
					}
				    } catch (RuntimeException planError) {
				    	// a plan with a missing line or a retention that is not a number; the plans after it still run
				    	planError.printStackTrace();
				    }
					owner.currentIndex = owner.currentIndex + 1;
				}
			}
	
			// sleep until one second into the next minute, so each minute is checked once whatever a pass takes
			TimeUnit.MILLISECONDS.sleep(61000 - System.currentTimeMillis() % 60000);
		} catch (InterruptedException e) {
			return;
		} catch (Exception e) {
			// wait for the next minute so backups already started this minute are not started again
			try {
				TimeUnit.MILLISECONDS.sleep(61000 - System.currentTimeMillis() % 60000);
			} catch (InterruptedException ie) {
				return;
			}
		}
	}
}
