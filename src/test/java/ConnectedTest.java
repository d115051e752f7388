import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Starts the program against the ESXi stand-in, then saves the ESX settings through Configure.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ConnectedTest {

	static VmBackupFrame frame;

	@BeforeAll
	static void start() throws Exception {
		Esxi.startHost("localhost");
		frame = Gui.startProgram();
	}

	@Test
	@Order(1)
	void startListsTheHostsVmsAndDatastores() {
		// This is the exact log text right after start, with nothing added.
		assertEquals("Connected.", VmBackupFrame.logPane.getText());
		assertArrayEquals(new String[] {"vm1", "vm2"}, Gui.items(frame.backupVmListCombo));
		assertArrayEquals(new String[] {"datastore1", "datastore2"}, Gui.items(frame.backupTargetCombo));
	}

	@Test
	@Order(2)
	void configureSavesTheHostAndRefillsEveryList() throws Exception {
		// Every list is emptied first, so any items seen afterwards come from the Save.
		Gui.onEdt(() -> {
			for (JComboBox<?> combo : Arrays.asList(frame.backupVmListCombo, frame.backupTargetCombo, frame.scheduleVmListCombo,
					frame.scheduleTargetCombo, frame.restoreSourceCombo, frame.restoreTargetCombo, frame.secondTargetCombo)) {
				combo.setModel(new DefaultComboBoxModel<>());
			}
		});
		Gui.saveEsxSettings(frame, "127.0.0.1", EsxiStub.LOGIN, EsxiStub.PASSWORD);

		// The leading "" is the text before the first child. Then come hostname, login, password,
		// Nbackup and Nbsmtp.
		assertArrayEquals(new String[] {"", "127.0.0.1", EsxiStub.LOGIN, EsxiStub.PASSWORD, "0", "0"},
				new XmlConfig().queryFileLines("conf.xml", "//conf"));
		assertEquals("Configuration Save", VmBackupFrame.logPane.getText());
		for (JComboBox<?> combo : Arrays.asList(frame.backupVmListCombo, frame.scheduleVmListCombo)) {
			assertArrayEquals(new String[] {"vm1", "vm2"}, Gui.items(combo));
		}
		for (JComboBox<?> combo : Arrays.asList(frame.backupTargetCombo, frame.scheduleTargetCombo, frame.restoreSourceCombo, frame.restoreTargetCombo, frame.secondTargetCombo)) {
			assertArrayEquals(new String[] {"datastore1", "datastore2"}, Gui.items(combo));
		}
	}

	@Test
	@Order(3)
	void outputThatComesInSeveralPartsIsReadWhole() {
		// The sleep splits the output into two parts, and both must be read. A reader that stopped
		// at the first part would return "vm1\n" only.
		String command = "echo vm1; sleep 2; echo vm2";
		assertEquals("vm1\nvm2\n", BackupManager.runCommand("127.0.0.1", EsxiStub.LOGIN, EsxiStub.PASSWORD, command));
		assertArrayEquals(new String[] {"vm1", "vm2"}, BackupManager.runCommandLines("127.0.0.1", EsxiStub.LOGIN, EsxiStub.PASSWORD, command));
	}
}
