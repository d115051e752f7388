import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * File → Restaure and File → Delete backup, on backups the program made of vm2 and vm1.
 */
class RestoreAndDeleteTest {

	static VmBackupFrame frame;

	@BeforeAll
	static void start() throws Exception {
		Esxi.startHost("127.0.0.1");
		frame = Gui.startProgram();
		// Both backups are made straight through BackupManager before any test: vm2 on datastore2
		// with two disks, and vm1 on datastore1. The tests are unordered, so each restores under a
		// name of its own.
		new BackupManager().performBackup("datastore2", "vm2", VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, "vm2", "none", false, 0, "none");
		new BackupManager().performBackup("datastore1", "vm1", VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, "vm1", "none", false, 0, "none");
	}

	@Test
	void restoreMakesANewVmWithTheChosenDiskType() throws Exception {
		openRestore("vm2copy");
		// Each restored disk then ends with the zeroedthick format line.
		Gui.onEdt(() -> frame.zeroedThickButton.setSelected(true));
		restore("restaure successful");

		String vmx = new String(Files.readAllBytes(Esxi.volume("datastore1/vm2copy/vm2.vmx")));
		assertTrue(vmx.contains("displayName = \"vm2copy\"\n"), vmx);
		assertTrue(vmx.contains("scsi0:1.fileName = \"vm2_1.vmdk\"\n"), vmx);
		for (String disk : new String[] {"vm2.vmdk", "vm2_1.vmdk"}) {
			assertTrue(new String(Files.readAllBytes(Esxi.volume("datastore1/vm2copy/" + disk))).endsWith("format = \"zeroedthick\"\n"));
		}
		// (?s) lets .* cross lines. The new name must be followed by its vmx path on datastore1.
		assertTrue(Esxi.run("vim-cmd vmsvc/getallvms").matches("(?s).* vm2copy +\\[datastore1\\] vm2copy/vm2.vmx .*"));
	}

	@Test
	void restoreInTwoDatastoresPutsTheOtherDatastoresDiskOnTheSecondTarget() throws Exception {
		openRestore("vm2two");
		Gui.onEdt(() -> {
			// doClick is used rather than setSelected so the button's own action runs.
			frame.datastoreTwoButton.doClick();
			frame.secondTargetCombo.setSelectedItem("datastore2");
		});
		restore("restaure successful");

		assertTrue(Files.exists(Esxi.volume("datastore1/vm2two/vm2.vmdk")));
		assertTrue(Files.exists(Esxi.volume("datastore2/vm2two/vm2_1.vmdk")));
		// The disk from the other datastore goes only to the second target.
		assertFalse(Files.exists(Esxi.volume("datastore1/vm2two/vm2_1.vmdk")));
		assertTrue(new String(Files.readAllBytes(Esxi.volume("datastore1/vm2two/vm2.vmx"))).contains("datastore2/vm2two/vm2_1.vmdk\"\n"));
		assertTrue(Esxi.run("vim-cmd vmsvc/getallvms").contains("vm2two"));
	}

	@Test
	void restoreOfAVmWithNoDiskRegistersIt() throws Exception {
		// vm3 is registered and backed up within this test, so it does not depend on test order.
		Esxi.registerVmWithNoDisk("vm3");
		new BackupManager().performBackup("datastore2", "vm3", VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, "vm3", "none", false, 0, "none");
		openRestore("vm3copy");
		// choosing the backup fills in a name of its own, so the name is typed after it
		Gui.onEdt(() -> {
			frame.restoreBackupCombo.setSelectedItem("vm3-datastore2");
			frame.restoreNameField.setText("vm3copy");
		});
		restore("restaure successful");

		assertTrue(Files.exists(Esxi.volume("datastore1/vm3copy/vm3.vmx")));
		assertTrue(Esxi.run("vim-cmd vmsvc/getallvms").contains(" vm3copy "));
	}

	@Test
	void restoreUnderANameThatExistsCopiesNoDisk() throws Exception {
		String vms = Esxi.run("vim-cmd vmsvc/getallvms");
		// vm2 also as VM2, in another letter case
		for (String name : new String[] {"vm1", "VM2"}) {
			openRestore(name);
			Gui.click(Gui.button(frame.restoreDialog.getContentPane(), "restaure"));
			Gui.waitFor("already exist dialog", () -> frame.vmExistsDialog.isShowing());
			Gui.click(Gui.button(frame.vmExistsDialog.getContentPane(), "Ok"));
			Gui.waitFor("restaure aborted", () -> "restaure aborted".equals(VmBackupFrame.logPane.getText()));
		}

		// No disk was copied into vm1's folder.
		assertFalse(Files.exists(Esxi.volume("datastore1/vm1/vm2.vmdk")));
		// The VM list is unchanged, so nothing was registered.
		assertEquals(vms, Esxi.run("vim-cmd vmsvc/getallvms"));
	}

	@Test
	void deleteRemovesTheBackupFolderAndEveryRecordOfIt() throws Exception {
		Gui.clickBackup(frame, "vm1", "datastore1");
		Gui.waitFor("confirm dialog", () -> VmBackupFrame.confirmDialog.isShowing());
		Gui.click(Gui.button(VmBackupFrame.confirmDialog.getContentPane(), "No"));
		Gui.waitForLog("Backup aborted");
		// There are two records: the setup run, and the one the No aborted.
		assertEquals("2", new XmlConfig().queryFileString("backup.xml", "count(//Backup[@name='vm1-datastore1'])"));
		Gui.click(Gui.menuItem(frame.getJMenuBar(), "File", "Delete backup"));
		Gui.waitFor("delete dialog", () -> frame.deleteBackupDialog.isShowing());
		Gui.onEdt(() -> {
			frame.deleteSourceCombo.setSelectedItem("datastore1");
			frame.deleteBackupCombo.setSelectedItem("vm1-datastore1");
		});
		Gui.click(Gui.button(frame.deleteBackupDialog.getContentPane(), "Delete"));
		Gui.waitFor("deleted", () -> "Backup vm1-datastore1 deleted".equals(VmBackupFrame.logPane.getText()));

		assertFalse(Files.exists(Esxi.volume("datastore1/SpidsoftBack/vm1-datastore1")));
		XmlConfig records = new XmlConfig();
		assertEquals("0", records.queryFileString("backup.xml", "count(//Backup[@name='vm1-datastore1'])"));
		// The other backup's record is kept.
		assertEquals("1", records.queryFileString("backup.xml", "count(//Backup[@name='vm2-datastore2'])"));
	}

	/** File → Restaure, the backup of vm2 on datastore2 into datastore1 under the given name. */
	static void openRestore(String name) throws Exception {
		Gui.click(Gui.menuItem(frame.getJMenuBar(), "File", "Restaure"));
		Gui.waitFor("restore dialog", () -> frame.restoreDialog.isShowing());
		Gui.onEdt(() -> {
			frame.restoreSourceCombo.setSelectedItem("datastore2");
			frame.restoreBackupCombo.setSelectedItem("vm2-datastore2");
			frame.restoreTargetCombo.setSelectedItem("datastore1");
			frame.restoreNameField.setText(name);
			// The log is cleared so restore() waits for this restore's outcome only.
			VmBackupFrame.logPane.setText("");
		});
	}

	static void restore(String outcome) throws Exception {
		Gui.click(Gui.button(frame.restoreDialog.getContentPane(), "restaure"));
		Gui.waitFor(outcome, () -> outcome.equals(VmBackupFrame.logPane.getText()));
	}
}
