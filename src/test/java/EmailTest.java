import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

/**
 * Configure → Email notification, its Test email, and the notices of backups, with GreenMail as the
 * mail server (plain SMTP on 3025, SMTP over SSL on 3465, its own certificate trusted by this JVM).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EmailTest {

	static VmBackupFrame frame;
	static GreenMail mail;

	@BeforeAll
	static void start() throws Exception {
		// GreenMail's own keystore is copied to a file and trusted by the whole JVM, so the SSL
		// handshake on 3465 succeeds. The properties must be set before the default SSL context is
		// first built, which is why this happens before anything connects.
		Path trustStore = Paths.get("greenmail.p12").toAbsolutePath();
		try (InputStream keys = GreenMail.class.getResourceAsStream("/greenmail.p12")) {
			Files.copy(keys, trustStore, StandardCopyOption.REPLACE_EXISTING);
		}
		System.setProperty("javax.net.ssl.trustStore", trustStore.toString());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		mail = new GreenMail(new ServerSetup[] {ServerSetupTest.SMTP, ServerSetupTest.SMTPS});
		// This login and password match what the test types into the SMTP fields.
		mail.setUser("backup@localhost", "backup", "secret");
		mail.start();
		Esxi.startHost("127.0.0.1");
		frame = Gui.startProgram();
	}

	@AfterAll
	static void stop() {
		mail.stop();
	}

	@Test
	@Order(1)
	void emailSettingsAreSavedShownAgainAndUpdatedInPlace() throws Exception {
		openSettings();
		Gui.onEdt(() -> {
			frame.smtpHostField.setText("127.0.0.1");
			frame.smtpLoginField.setText("backup");
			frame.smtpPasswordField.setText("secret");
			frame.smtpPortField.setText("3025");
			frame.fromField.setText("backup@localhost");
			frame.smtpToField.setText("admin@localhost");
			// An empty subject is saved as an empty line, not left out.
			frame.smtpSubjectField.setText("");
			Gui.button(VmBackupFrame.emailConfigDialog.getContentPane(), "Save").doClick();
		});
		// The last line is the mode, "smtp" while no other radio button is chosen.
		assertArrayEquals(new String[] {"", "127.0.0.1", "backup", "secret", "3025", "backup@localhost", "admin@localhost", "", "smtp"}, smtp());
		// Nbsmtp at 1 turns the backup notices on. Test 3 relies on that and sets it back to 0
		// itself.
		assertEquals("1", new XmlConfig().readLastTagValue("conf.xml", "Nbsmtp"));

		Gui.onEdt(() -> VmBackupFrame.emailConfigDialog.setVisible(false));
		// The host field is cleared, so reopening the dialog must refill it from conf.xml.
		Gui.onEdt(() -> frame.smtpHostField.setText(""));
		openSettings();
		assertEquals("127.0.0.1 backup secret 3025 backup@localhost admin@localhost ", String.join(" ", frame.smtpHostField.getText(), frame.smtpLoginField.getText(),
				frame.smtpPasswordField.getText(), frame.smtpPortField.getText(), frame.fromField.getText(), frame.smtpToField.getText(), frame.smtpSubjectField.getText()));
		assertTrue(frame.smtpRadio.isSelected());

		Gui.onEdt(() -> {
			frame.sslRadio.setSelected(true);
			frame.smtpPortField.setText("3465");
			frame.smtpSubjectField.setText("Backups");
			Gui.button(VmBackupFrame.emailConfigDialog.getContentPane(), "Save").doClick();
			VmBackupFrame.emailConfigDialog.setVisible(false);
		});
		assertArrayEquals(new String[] {"", "127.0.0.1", "backup", "secret", "3465", "backup@localhost", "admin@localhost", "Backups", "ssl"}, smtp());
		// The second Save updated the one smtp element in place rather than adding another.
		assertEquals("1", new XmlConfig().queryFileString("conf.xml", "count(//smtp)"));
		openSettings();
		assertTrue(frame.sslRadio.isSelected());
		Gui.onEdt(() -> VmBackupFrame.emailConfigDialog.setVisible(false));
	}

	@Test
	@Order(2)
	void testEmailReachesTheServerInEachMode() throws Exception {
		openSettings();
		JRadioButton[] modes = {frame.smtpRadio, frame.sslRadio, frame.tslRadio};
		// The SSL mode uses the SSL port 3465. The other two modes use the plain port 3025.
		String[] ports = {"3025", "3465", "3025"};
		for (int i = 0; i < modes.length; i++) {
			JRadioButton mode = modes[i];
			String port = ports[i];
			Gui.onEdt(() -> {
				mode.setSelected(true);
				frame.smtpPortField.setText(port);
			});
			Gui.click(Gui.button(VmBackupFrame.emailConfigDialog.getContentPane(), "Test email"));
			Gui.waitFor("verify dialog", () -> frame.emailVerifyDialog.isShowing());
			MimeMessage[] received = mail.getReceivedMessages();
			// The mailbox is not emptied inside the loop, so the count grows by one each round.
			assertEquals(i + 1, received.length, mode.getText());
			assertEquals("Acme email test", received[i].getSubject());
			assertEquals("email test", GreenMailUtil.getBody(received[i]));
			assertEquals("admin@localhost", received[i].getAllRecipients()[0].toString());
			Gui.click(Gui.button(frame.emailVerifyDialog.getContentPane(), "Ok"));
			Gui.waitFor("verify dialog closed", () -> !frame.emailVerifyDialog.isShowing());
		}
		Gui.onEdt(() -> VmBackupFrame.emailConfigDialog.setVisible(false));
	}

	@Test
	@Order(3)
	void backupsSendANoticeOnlyWhileNoticesAreOn() throws Exception {
		// The mailbox is emptied so that indexes 0 and 1 are this test's two notices.
		mail.purgeEmailFromAllMailboxes();
		Gui.clickBackup(frame, "vm1", "datastore2");
		Gui.waitForLog("Backup finished");
		// The snapshot is left on vm2, so this backup and the later one at datastore1 both abort.
		Esxi.run("vim-cmd vmsvc/snapshot.create 2 manual");
		Gui.clickBackup(frame, "vm2", "datastore2");
		Gui.waitForLog("Backup aborted Snapshot detected, delete the VM snapshot");
		assertTrue(mail.waitForIncomingEmail(30_000, 2));
		MimeMessage[] received = mail.getReceivedMessages();
		assertEquals(2, received.length);
		assertEquals("Backup Successfull vm1", received[0].getSubject());
		assertEquals("vm1-datastore2 Backup successfull", GreenMailUtil.getBody(received[0]));
		assertEquals("Backup ABORTED vm2", received[1].getSubject());
		assertEquals("vm2-datastore2 Backup aborted Snapshot detected, delete the VM snapshot", GreenMailUtil.getBody(received[1]));

		// Notices are turned off straight in conf.xml, without the dialog.
		new XmlConfig().updateNodeValue("conf.xml", "Nbsmtp", "0");
		Gui.clickBackup(frame, "vm2", "datastore1");
		// The abort flag is written after the notice would have been sent.
		Gui.waitFor("abort flag", () -> "abort".equals(new XmlConfig().queryFileString("backup.xml", "//Backup[@name='vm2-datastore1']/Flag")));
		// The count is still 2, so no notice went out for the third run.
		assertEquals(2, mail.getReceivedMessages().length);
	}

	static void openSettings() throws InterruptedException {
		Gui.click(Gui.menuItem(frame.getJMenuBar(), "Configure", "Email notification"));
		Gui.waitFor("email settings", () -> VmBackupFrame.emailConfigDialog.isShowing());
	}

	static String[] smtp() {
		return new XmlConfig().queryFileLines("conf.xml", "//smtp[@name='smtp']");
	}
}
