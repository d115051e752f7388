import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Starts the program with no ESXi host reachable, then opens and closes the About dialog.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartTest {

	static VmBackupFrame frame;

	@Test
	@Order(1)
	void firstStartCreatesConfigurationAndAsksForTheHost() throws Exception {
		// With no conf.xml, this start writes the defaults checked below.
		Gui.freshWorkingDirectory();
		vmstart.main(new String[0]);

		// The failed connection shows its error and opens the ESX settings dialog, once for each VM list.
		for (int i = 0; i < 2; i++) {
			Gui.waitFor("ESX settings dialog", () -> VmBackupFrame.esxConfigDialog != null && VmBackupFrame.esxConfigDialog.isShowing());
			assertFalse(VmBackupFrame.logPane.getText().isEmpty());
			assertFalse(VmBackupFrame.logPane.getText().contains("Connected"));
			SwingUtilities.invokeAndWait(() -> VmBackupFrame.esxConfigDialog.setVisible(false));
		}
		Gui.waitFor("main window", () -> Gui.showing(VmBackupFrame.class) != null);
		frame = Gui.showing(VmBackupFrame.class);
		assertFalse(VmBackupFrame.statusWindow.isShowing());
		XmlConfig conf = new XmlConfig();
		assertEquals("127.0.0.1 John pass 0 0", String.join(" ", conf.queryFileString("conf.xml", "//hostname"),
				conf.queryFileString("conf.xml", "//login"), conf.queryFileString("conf.xml", "//password"),
				conf.queryFileString("conf.xml", "//Nbackup"), conf.queryFileString("conf.xml", "//Nbsmtp")));
	}

	@Test
	@Order(2)
	void aboutOpensAndItsCloseItemClosesIt() throws Exception {
		// Needs the window kept by the first test, which @Order runs before this one.
		assertNotNull(frame);
		// invokeLater lets this thread wait for the dialog without waiting for the click.
		SwingUtilities.invokeLater(() -> Gui.menuItem(frame.getJMenuBar(), "?", "About").doClick());
		Gui.waitFor("About dialog", () -> Gui.showing(AboutDialog.class) != null);
		AboutDialog about = Gui.showing(AboutDialog.class);
		SwingUtilities.invokeAndWait(() -> about.getJMenuBar().getMenu(0).getItem(0).doClick());
		assertFalse(about.isShowing());
		// Not displayable: the dialog was disposed, not only hidden.
		assertFalse(about.isDisplayable());
		assertTrue(frame.isShowing());
	}
}
