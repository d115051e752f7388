import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Backup now from the main window (Vm, Target, Backup) against the ESXi stand-in.
 */
class BackupNowTest {

	/**
	 * One window for the whole class. The tests run in no set order, so each one sets up the state
	 * it relies on, as the rm -rf of vm2-datastore1 does.
	 */
	static VmBackupFrame frame;

	@BeforeAll
	static void start() throws Exception {
		// The host and its conf.xml come before the program starts, so the program starts logged
		// in to the host.
		Esxi.startHost("127.0.0.1");
		frame = Gui.startProgram();
	}

	@Test
	void backupCopiesConfigFilesAndDiskAndRecordsTheRun() throws Exception {
		Gui.clickBackup(frame, "vm1", "datastore2");
		// The record is checked while the run is still going, before the finish line. Index 1 is
		// the Flag, so it reads "start" here and "end" afterwards.
		Gui.waitFor("start record", () -> {
			String[] record = record("vm1-datastore2");
			// null while the program is rewriting backup.xml
			return record != null && record.length > 1 && "start".equals(record[1]);
		});
		Gui.waitForLog("Backup finished");

		Path folder = Esxi.volume("datastore2/SpidsoftBack/vm1-datastore2");
		// The tar holds only the configuration files, listed in this order. Disks are copied
		// beside it as separate files.
		assertEquals("vm1.nvram\nvm1.vmx\nvm1.vmsd\n", Esxi.run("tar -tf '" + folder.resolve("vm1-datastore2.tar") + "'"));
		assertArrayEquals(Files.readAllBytes(Esxi.volume("datastore1/vm1/vm1.vmdk")), Files.readAllBytes(folder.resolve("vm1.vmdk")));
		String[] record = record("vm1-datastore2");
		// Index 0 is the empty text before the first child. Indexes 1 to 4 are Flag, Backupname,
		// vmname and Datastore, 5 and 6 are Date and hour, and 7 onwards give each disk's
		// progress.
		assertEquals("[end, vm1-datastore2, vm1, datastore2]", Arrays.toString(Arrays.copyOfRange(record, 1, 5)));
		assertEquals("100%", record[7]);
		// The backup leaves no snapshot behind on VM id 1.
		assertEquals("Get Snapshot:\n", Esxi.run("vim-cmd vmsvc/snapshot.get 1"));
	}

	@Test
	void backupOfTwoDisksCopiesBoth() throws Exception {
		Gui.clickBackup(frame, "vm2", "datastore2");
		Gui.waitForLog("Backup finished");

		Path folder = Esxi.volume("datastore2/SpidsoftBack/vm2-datastore2");
		assertArrayEquals(Files.readAllBytes(Esxi.volume("datastore1/vm2/vm2.vmdk")), Files.readAllBytes(folder.resolve("vm2.vmdk")));
		assertArrayEquals(Files.readAllBytes(Esxi.volume("datastore2/vm2/vm2_1.vmdk")), Files.readAllBytes(folder.resolve("vm2_1.vmdk")));
		String[] record = record("vm2-datastore2");
		// Index 8 is the second disk's progress, so both disks must reach 100%.
		assertEquals("[end, 100%, 100%]", Arrays.toString(new String[] {record[1], record[7], record[8]}));
	}

	@Test
	void vmWithNoDiskAndAQuoteInItsNameIsBackedUp() throws Exception {
		// registered on the host after the program started, then listed by Configure → Save
		Esxi.registerVmWithNoDisk("bob's vm");
		// Saving the settings refills the lists, so the new VM can be chosen in Vm.
		Gui.saveEsxSettings(frame, "127.0.0.1", EsxiStub.LOGIN, EsxiStub.PASSWORD);

		Gui.clickBackup(frame, "bob's vm", "datastore2");
		Gui.waitForLog("Backup finished");
		// The quote stays as typed in both the folder name and the tar name.
		assertTrue(Files.exists(Esxi.volume("datastore2/SpidsoftBack/bob's vm-datastore2/bob's vm-datastore2.tar")));
		assertEquals(Arrays.asList("Finished"), reportRows("bob's vm-datastore2"));
	}

	@Test
	void backupAbortsWhenTheHostCannotBeReached() throws Exception {
		// The host stops at once, so the backup cannot connect. The finally block starts a new
		// host on the same folder so later tests can reach it.
		Esxi.host.stop(true);
		try {
			Gui.clickBackup(frame, "vm1", "datastore2");
			// Only the prefix is matched, because the reason text that follows is not fixed.
			Gui.waitFor("abort", () -> VmBackupFrame.logPane.getText().startsWith("Backup aborted "));
			// Without this wait, the abort record could be written after the host is back up and
			// land in a later test.
			waitForBackupThread();
		} finally {
			Esxi.host = EsxiStub.start(Esxi.DIR);
		}
	}

	@Test
	void existingBackupIsReplacedOnlyWhenConfirmed() throws Exception {
		Gui.clickBackup(frame, "vm1", "datastore1");
		Gui.waitForLog("Backup finished");
		Path disk = Esxi.volume("datastore1/SpidsoftBack/vm1-datastore1/vm1.vmdk");
		// The old backup is marked so the test can tell whether the No left it in place.
		Files.write(disk, "older backup".getBytes());

		Gui.clickBackup(frame, "vm1", "datastore1");
		// A second backup into the same folder asks before replacing.
		Gui.waitFor("confirm dialog", () -> VmBackupFrame.confirmDialog.isShowing());
		Gui.click(Gui.button(VmBackupFrame.confirmDialog.getContentPane(), "No"));
		Gui.waitForLog("Backup aborted");
		assertEquals("older backup", new String(Files.readAllBytes(disk)));

		Gui.clickBackup(frame, "vm1", "datastore1");
		Gui.waitFor("confirm dialog", () -> VmBackupFrame.confirmDialog.isShowing());
		Gui.click(Gui.button(VmBackupFrame.confirmDialog.getContentPane(), "Yes"));
		Gui.waitForLog("Backup finished");
		assertArrayEquals(Files.readAllBytes(Esxi.volume("datastore1/vm1/vm1.vmdk")), Files.readAllBytes(disk));
		assertEquals("end", record("vm1-datastore1")[1]);
		// After the No run and the Yes run, this name has a single Flag.
		assertEquals("1", new XmlConfig().queryFileString("backup.xml", "count(//Backup[@name='vm1-datastore1']/Flag)"));
		assertEquals(Arrays.asList("Finished"), reportRows("vm1-datastore1"));

		// The Yes counts only for the backup it answered: a later backup aborted for a snapshot runs once.
		// vm2-datastore1 as if never backed up, whichever test ran before
		Esxi.run("rm -rf '" + Esxi.volume("datastore1/SpidsoftBack/vm2-datastore1") + "'");
		Esxi.run("vim-cmd vmsvc/snapshot.create 2 manual");
		Gui.clickBackup(frame, "vm2", "datastore1");
		// The snapshot made just above is what aborts this run.
		Gui.waitForLog("Backup aborted Snapshot detected, delete the VM snapshot");
		waitForBackupThread();
		Esxi.run("vim-cmd vmsvc/snapshot.removeall 2");
		assertEquals("1", new XmlConfig().queryFileString("backup.xml", "count(//Backup[@name='vm2-datastore1'])"));
		assertEquals(Arrays.asList("Aborted"), reportRows("vm2-datastore1"));

		// The retry after the snapshot is removed keeps one record of its own.
		Gui.clickBackup(frame, "vm2", "datastore1");
		Gui.waitForLog("Backup finished");
		waitForBackupThread();
		// The retry replaces the aborted record rather than adding a second one.
		assertEquals("1", new XmlConfig().queryFileString("backup.xml", "count(//Backup[@name='vm2-datastore1'])"));
		assertEquals(Arrays.asList("Finished"), reportRows("vm2-datastore1"));
	}

	@Test
	void snapshotLeftOnTheVmAbortsUnlessDeleteSnapshotIsTicked() throws Exception {
		// vm2-datastore1 as if never backed up, whichever test ran before
		Esxi.run("rm -rf '" + Esxi.volume("datastore1/SpidsoftBack/vm2-datastore1") + "'");
		Esxi.run("vim-cmd vmsvc/snapshot.create 2 manual");
		Gui.clickBackup(frame, "vm2", "datastore1");
		Gui.waitForLog("Backup aborted Snapshot detected, delete the VM snapshot");
		waitForBackupThread();
		// Index 1 is the Flag.
		assertEquals("abort", record("vm2-datastore1")[1]);

		// The box is ticked on the event thread. It is unticked again at the end, since every test
		// shares this window.
		Gui.onEdt(() -> VmBackupFrame.deleteSnapshotCheck.setSelected(true));
		Gui.clickBackup(frame, "vm2", "datastore1");
		Gui.waitForLog("Backup finished");
		// The ticked box removed the manual snapshot before the copy.
		assertEquals("Get Snapshot:\n", Esxi.run("vim-cmd vmsvc/snapshot.get 2"));
		assertTrue(Files.exists(Esxi.volume("datastore1/SpidsoftBack/vm2-datastore1/vm2_1.vmdk")));

		// The program's own snapshot left by an unfinished backup is not removed by the box.
		Esxi.run("vim-cmd vmsvc/snapshot.create 2 Northwind_backup");
		Gui.clickBackup(frame, "vm2", "datastore1");
		// The text is matched exactly as the program writes it.
		Gui.waitForLog("Backup aborted an another Backup is not finished or completed, delete the VM snapshot");
		waitForBackupThread();
		Gui.onEdt(() -> VmBackupFrame.deleteSnapshotCheck.setSelected(false));
		Esxi.run("vim-cmd vmsvc/snapshot.removeall 2");
	}

	/** Waits for the backup thread to end: it writes the abort record after the log line. */
	static void waitForBackupThread() throws InterruptedException {
		// The backup runs on a ConnectionCheckThread. When none are alive, the run and its records
		// are done.
		Gui.waitFor("backup thread", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(ConnectionCheckThread.class::isInstance));
	}

	/** Report → Report: the status of each row of this backup's name. */
	static List<Object> reportRows(String backupName) throws Exception {
		Gui.click(Gui.menuItem(frame.getJMenuBar(), "Report", "Report"));
		Gui.waitFor("report", () -> frame.reportDialog.isShowing());
		// Column 1 is the backup name and column 0 is its status.
		List<Object> statuses = IntStream.range(0, VmBackupFrame.reportTable.getRowCount()).filter(row -> backupName.equals(VmBackupFrame.reportTable.getValueAt(row, 1)))
				.mapToObj(row -> VmBackupFrame.reportTable.getValueAt(row, 0)).collect(Collectors.toList());
		// The dialog is hidden so the next call's wait sees it open again.
		Gui.onEdt(() -> frame.reportDialog.setVisible(false));
		return statuses;
	}

	/** The backup's record in backup.xml, line by line as the report reads it. */
	static String[] record(String backupName) {
		return new XmlConfig().queryFileLines("backup.xml", "//Backup[@name='" + backupName + "']");
	}
}
