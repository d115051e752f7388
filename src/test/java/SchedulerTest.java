import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Scheduled backups: the main window's BackupScheduler checks the plans once a minute, from its start
 * on, and starts a due plan's backup against the ESXi stand-in. The test starts the program just after
 * a minute begins, so each check falls well inside a minute, and writes before each check only the plans
 * that it tests then.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SchedulerTest {

	@Test
	@Order(1)
	void duePlansOfEachFrequencyRunAndPlansNotDueDoNot() throws Exception {
		Esxi.startHost("127.0.0.1");
		String old = "/vmfs/volumes/datastore2/SpidsoftBack/DailyPlan-Daily-000101-0000";
		// The folder name carries a backup stamp and an older file time, so the Daily plan,
		// keeping Number 1, must remove it.
		Esxi.run("mkdir -p " + old + " && touch -d 2000-01-01 " + old);
		// Sleeps to half a second past the next minute: at 12.3 s into a minute it sleeps 48.2 s.
		// The sleep is never under 500 ms.
		Thread.sleep(60_500 - System.currentTimeMillis() % 60_000);
		Calendar due = Calendar.getInstance();

		// Daily, Number 1: the first check, as the main window opens, runs it and drops the older backup.
		plans(due, new String[] {"DailyPlan", "Daily"});
		Gui.startProgram();
		// The first check runs as the window opens; after 55 s it could slip into the next minute
		// and miss the due one.
		assertTrue(System.currentTimeMillis() % 60_000 < 55_000, "the main window took too long to open");
		waitForBackup("DailyPlan-Daily-", due);
		assertFalse(Files.exists(Esxi.volume(old.substring("/vmfs/volumes/".length()))));

		// Weekly on today's weekday, with a quote in its name, runs with its own values; a later plan on another weekday does not run.
		due.add(Calendar.MINUTE, 1);
		// Tomorrow's weekday always differs from today's, so NotToday is never due; the last
		// assertion checks it left no backup.
		Calendar tomorrow = (Calendar) due.clone();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		plans(due, new String[] {"Bob's plan", "Weekly", format("EEEE", due)}, new String[] {"NotToday", "Weekly", format("EEEE", tomorrow)});
		waitForBackup("Bob's plan-Weekly-", due);

		// a Yearly plan with no day and month lines does not stop the plan after it
		due.add(Calendar.MINUTE, 1);
		plans(due, new String[] {"NoMonth", "Yearly"}, new String[] {"MonthlyPlan", "Monthly", format("d", due)});
		waitForBackup("MonthlyPlan-Monthly-", due);

		due.add(Calendar.MINUTE, 1);
		plans(due, new String[] {"YearlyPlan", "Yearly", format("d", due), format("MMMM", due)});
		waitForBackup("YearlyPlan-Yearly-", due);

		// grep prints nothing when no folder name matches.
		assertEquals("", Esxi.run("ls /vmfs/volumes/datastore2/SpidsoftBack | grep NotToday"));
	}

	@Test
	@Order(2)
	void eachWorkerBacksUpThePlanItWasCreatedForThoughTheNextPlanIsReadBeforeItRuns() throws Exception {
		BackupScheduler owner = new BackupScheduler();
		ScheduleThread schedule = new ScheduleThread(owner, "127.0.0.1", EsxiStub.LOGIN, EsxiStub.PASSWORD);
		// Each worker must keep the plan set before it was built; switching the fields to Next
		// afterwards stands for the scheduler reading the following plan.
		List<Function<ScheduleThread, Thread>> workers = List.of(DailyBackupThread::new, WeeklyBackupThread::new, BackupRunner::new, LoggingBackupRunner::new);
		for (int i = 0; i < workers.size(); i++) {
			plan(owner, "Due" + i, "vm2", "datastore2");
			Thread worker = workers.get(i).apply(schedule);
			plan(owner, "Next" + i, "vm1", "datastore1");
			// run() works on this thread, so the backup is done when it returns.
			worker.run();
			assertEquals("Due" + i + "-Daily-", Esxi.run("ls /vmfs/volumes/datastore2/SpidsoftBack | grep -o Due" + i + "-Daily-").trim());
		}
		// Nothing on datastore1 means no worker took a Next plan.
		assertEquals("", Esxi.run("ls /vmfs/volumes/datastore1/SpidsoftBack").trim());
	}

	@Test
	@Order(3)
	void aDuePlanLogsInWithTheLoginSavedInConfigureAfterTheSchedulerStarted() throws Exception {
		Calendar due = Calendar.getInstance();
		// 70 s ahead puts the due minute after the save below; plans keep only hour and minute, so
		// at 10:05:20 this plan is due at 10:06.
		due.add(Calendar.SECOND, 70);
		plans(due, new String[] {"NewLogin", "Daily"});
		// the host's password changes and the new one is saved through Configure → Configure
		Esxi.host.setPasswordAuthenticator((login, password, session) -> EsxiStub.LOGIN.equals(login) && "esxi2".equals(password));
		Gui.saveEsxSettings(Gui.showing(VmBackupFrame.class), "127.0.0.1", EsxiStub.LOGIN, "esxi2");
		assertEquals("Configuration Save", VmBackupFrame.logPane.getText());
		// Sleeps to the start of the due minute, its milliseconds floored to a whole minute.
		Thread.sleep(Math.max(0, due.getTimeInMillis() / 60_000 * 60_000 - System.currentTimeMillis()));
		waitForBackup("NewLogin-Daily-", due);
	}

	/** Sets the scheduler's fields as the schedule thread does for a plan read from conf.xml. */
	static void plan(BackupScheduler owner, String name, String vm, String datastore) {
		owner.vmName = vm;
		owner.datastore = datastore;
		owner.backupName = name;
		owner.frequency = "Daily";
		owner.retention = 0;
		owner.extra = "false";
	}

	/** Rewrites conf.xml with these plans (name, frequency, then its day fields), each due at the given minute, vm2 to datastore2. */
	static void plans(Calendar due, String[]... plans) throws Exception {
		Esxi.writeConf("127.0.0.1");
		XmlConfig conf = new XmlConfig();
		conf.updateNodeValue("conf.xml", "Nbackup", Integer.toString(plans.length));
		for (String[] plan : plans) {
			conf.addElementWithAttribute("conf.xml", "Backup", "name", plan[0]);
			// Hour is 12-hour beside Ampm; a null value leaves its child out, so a plan without
			// Day or Month gets no such line.
			String[] children = {"Vmname", "vm2", "Datastore", "datastore2", "Backupname", plan[0], "Frequency", plan[1], "Hour", format("hh", due),
					"Min", format("mm", due), "Ampm", new SimpleDateFormat("a").format(due.getTime()), "Number", "1",
					"Day", plan.length > 2 ? plan[2] : null, "Month", plan.length > 3 ? plan[3] : null, "Delete", "false"};
			for (int i = 0; i < children.length; i += 2) {
				if (children[i + 1] != null) {
					conf.appendChildByAttribute("conf.xml", "Backup", "name", plan[0], children[i], "", "", children[i + 1]);
				}
			}
		}
	}

	/** Waits for the run to finish and checks that it copied both disks into a backup named after the plan, recorded as finished. */
	static void waitForBackup(String prefix, Calendar due) throws Exception {
		Gui.waitForLog("Backup finished");
		// Clears the log so the next wait does not see this run's message.
		Gui.onEdt(() -> VmBackupFrame.logPane.setText(""));
		for (String disk : new String[] {"vm2.vmdk", "vm2_1.vmdk"}) {
			assertTrue(Files.exists(Esxi.volume("datastore2/SpidsoftBack/" + prefix + stamp(due) + "/" + disk)), prefix + stamp(due));
		}
		// literal quotes the name for XPath, which the apostrophe in "Bob's plan" would otherwise
		// break.
		assertEquals("end", new XmlConfig().queryFileString("backup.xml", "//Backup[@name=" + XmlConfig.literal(prefix + stamp(due)) + "]/Flag"));
	}

	static String stamp(Calendar due) {
		// 24-hour form: at 3:07 pm the time part is 1507.
		return format("yyMMdd-HHmm", due);
	}

	static String format(String pattern, Calendar date) {
		// Locale.US keeps weekday and month names English on any machine.
		return new SimpleDateFormat(pattern, Locale.US).format(date.getTime());
	}
}
