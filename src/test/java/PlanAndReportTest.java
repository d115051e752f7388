import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Plan → Add and Plan → Del on conf.xml, and Report → Report on backup.xml.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlanAndReportTest {

	/**
	 * The tests are ordered, since each builds on the plans and records the one before it left.
	 */
	static VmBackupFrame frame;

	@BeforeAll
	static void start() throws Exception {
		Esxi.startHost("127.0.0.1");
		frame = Gui.startProgram();
	}

	@Test
	@Order(1)
	void addPlanWritesEachFrequencyWithItsChildrenInOrder() throws Exception {
		String[][] plans = {
				{"Daily"},
				{"Weekly", "Friday"},
				{"Monthly", "17"},
				{"Yearly", "17", "June"}};
		for (int i = 0; i < plans.length; i++) {
			String name = plans[i][0] + "Plan";
			addPlan(name, plans[i][0]);
			Gui.waitFor("plan saved", () -> !frame.planDialog.isShowing());

			// The 9 common fields come first, then the frequency's own values, then "true". For
			// example, Yearly gets 12 slots, with 17 and June in slots 9 and 10 and true in 11,
			// while Daily gets 10 slots with true in slot 9.
			String[] expected = new String[9 + plans[i].length];
			// The leading "" is the text before the first child.
			System.arraycopy(new String[] {"", "vm2", "datastore2", name, plans[i][0], "00", "45", "PM", "3"}, 0, expected, 0, 9);
			System.arraycopy(plans[i], 1, expected, 9, plans[i].length - 1);
			// "true" comes from the delete snapshot box ticked in addPlan.
			expected[expected.length - 1] = "true";
			assertArrayEquals(expected, new XmlConfig().queryFileLines("conf.xml", "//Backup[@name='" + name + "']"));
			// Nbackup counts the plans, 1 to 4 here.
			assertEquals(Integer.toString(i + 1), new XmlConfig().readLastTagValue("conf.xml", "Nbackup"));
			assertEquals("Backup " + name + " save", VmBackupFrame.logPane.getText());
		}
	}

	@Test
	@Order(2)
	void addPlanWithANameThatExistsWritesNothing() throws Exception {
		// The bytes are compared, so even a rewrite with the same content would fail.
		byte[] before = Files.readAllBytes(Paths.get("conf.xml"));
		addPlan("DailyPlan", "Weekly");
		Gui.waitFor("name exists dialog", () -> frame.backupNameExistsDialog.isShowing());
		Gui.click(Gui.button(frame.backupNameExistsDialog.getContentPane(), "Ok"));
		// The plan dialog stays open after the Ok, so it is closed by hand.
		Gui.onEdt(() -> frame.planDialog.setVisible(false));
		assertArrayEquals(before, Files.readAllBytes(Paths.get("conf.xml")));
	}

	@Test
	@Order(3)
	void delShowsEachPlanAndDeletesTheChosenOne() throws Exception {
		Gui.click(Gui.menuItem(frame.getJMenuBar(), "Plan", "Del"));
		Gui.waitFor("plan list", () -> frame.editPlanDialog.isShowing());
		assertArrayEquals(new String[] {"DailyPlan", "WeeklyPlan", "MonthlyPlan", "YearlyPlan"}, Gui.items(frame.scheduleBackupCombo));
		// Daily has no day and no month, hence the two trailing spaces.
		assertEquals("vm2 datastore2 Daily 00 45 PM 3  ", fields());
		Gui.onEdt(() -> frame.scheduleBackupCombo.setSelectedItem("YearlyPlan"));
		assertEquals("vm2 datastore2 Yearly 00 45 PM 3 17 June", fields());
		Gui.onEdt(() -> frame.scheduleBackupCombo.setSelectedItem("WeeklyPlan"));
		assertEquals("vm2 datastore2 Weekly 00 45 PM 3 Friday ", fields());

		// doClick runs on the event thread here, so the dialog is already closed when the next
		// line checks it.
		Gui.onEdt(() -> Gui.button(frame.editPlanDialog.getContentPane(), "delete").doClick());
		assertFalse(frame.editPlanDialog.isShowing());
		XmlConfig conf = new XmlConfig();
		// Four plans minus the deleted one leaves 3.
		assertEquals("3", conf.readLastTagValue("conf.xml", "Nbackup"));
		assertEquals("0", conf.queryFileString("conf.xml", "count(//Backup[@name='WeeklyPlan'])"));
		assertArrayEquals(new String[] {"DailyPlan", "MonthlyPlan", "YearlyPlan"}, Gui.items(frame.scheduleBackupCombo));

		// an accented name stays as typed when another plan is deleted
		addPlan("S\u00e9curit\u00e9", "Daily");
		Gui.waitFor("plan saved", () -> !frame.planDialog.isShowing());
		Gui.click(Gui.menuItem(frame.getJMenuBar(), "Plan", "Del"));
		Gui.waitFor("plan list", () -> frame.editPlanDialog.isShowing());
		Gui.onEdt(() -> Gui.button(frame.editPlanDialog.getContentPane(), "delete").doClick());
		assertArrayEquals(new String[] {"MonthlyPlan", "YearlyPlan", "S\u00e9curit\u00e9"}, Gui.items(frame.scheduleBackupCombo));
	}

	@Test
	@Order(4)
	void reportListsEachRunAndDeletesAnAbortedOne() throws Exception {
		// The content is ASCII only, so the platform charset writes the same bytes the declared
		// encoding expects.
		Files.write(Paths.get("backup.xml"), String.join("\n", "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" standalone=\"no\"?><conf>",
				record("vm1-datastore2", "end", "vm1", "datastore2", "07:56", "<Disk name=\"/vmfs/volumes/datastore1/vm1/vm1.vmdk\">100%</Disk>"),
				record("vm2-datastore1", "abort", "vm2", "datastore1", "08:01", ""),
				record("vm2-datastore2", "start", "vm2", "datastore2", "08:03", "<Disk name=\"/vmfs/volumes/datastore1/vm2/vm2.vmdk\">100%</Disk>\n"
						+ "<Disk name=\"/vmfs/volumes/datastore2/vm2/vm2_1.vmdk\">40 %</Disk>"),
				"</conf>").getBytes());
		Gui.click(Gui.menuItem(frame.getJMenuBar(), "Report", "Report"));
		Gui.waitFor("report", () -> frame.reportDialog.isShowing());
		assertEquals("Finished vm1-datastore2 vm1 datastore2 12 Dec 2026 07:56 100%", row(0, 7));
		assertEquals("Aborted vm2-datastore1 vm2 datastore1 12 Dec 2026 08:01", row(1, 6));
		// A "start" flag shows an empty status. "40 %" keeps its space as written.
		assertEquals(" vm2-datastore2 vm2 datastore2 12 Dec 2026 08:03 100% 40 %", row(2, 8));

		clickRow(0);
		// This empty call waits until the queued click has been handled, before checking that no
		// dialog opened.
		Gui.onEdt(() -> { });
		// A finished row asks for no confirmation. The aborted row in the next click does.
		assertFalse(frame.confirmDeleteDialog.isShowing());
		clickRow(1);
		Gui.waitFor("delete confirmation", () -> frame.confirmDeleteDialog.isShowing());
		Gui.click(Gui.button(frame.confirmDeleteDialog.getContentPane(), "Yes"));
		Gui.waitFor("confirmation closed", () -> !frame.confirmDeleteDialog.isShowing());

		assertEquals("0", new XmlConfig().queryFileString("backup.xml", "count(//Backup[@name='vm2-datastore1'])"));
		assertEquals("Finished vm1-datastore2 vm1 datastore2 12 Dec 2026 07:56 100%", row(0, 7));
		assertEquals(" vm2-datastore2 vm2 datastore2 12 Dec 2026 08:03 100% 40 %", row(1, 8));
		Gui.onEdt(() -> frame.reportDialog.setVisible(false));
	}

	static void addPlan(String name, String frequency) throws Exception {
		Gui.click(Gui.menuItem(frame.getJMenuBar(), "Plan", "Add"));
		Gui.waitFor("plan dialog", () -> frame.planDialog.isShowing());
		Gui.onEdt(() -> {
			frame.backupNameField.setText(name);
			frame.scheduleVmListCombo.setSelectedItem("vm2");
			frame.scheduleTargetCombo.setSelectedItem("datastore2");
			frame.frequencyCombo.setSelectedItem(frequency);
			frame.hourCombo.setSelectedItem("00");
			frame.minuteCombo.setSelectedItem("45");
			frame.ampmCombo.setSelectedItem("PM");
			frame.backupNumberCombo.setSelectedItem("3");
			// The weekday, date and month are set for every plan, but only the ones the frequency
			// uses are saved.
			frame.weekdayCombo.setSelectedItem("Friday");
			frame.dateCombo.setSelectedItem("17");
			frame.monthCombo.setSelectedItem("June");
			VmBackupFrame.deleteSnapshotScheduleCheck.setSelected(true);
		});
		Gui.click(Gui.button(frame.planDialog.getContentPane(), "Save"));
	}

	static String fields() {
		return String.join(" ", frame.vmField.getText(), frame.targetField.getText(), frame.frequencyField.getText(), frame.hourField.getText(),
				frame.minuteField.getText(), frame.ampmField.getText(), frame.backupNumberField.getText(), frame.dayField.getText(), frame.monthField.getText());
	}

	/** A backup.xml record as BackupManager writes it. */
	static String record(String name, String flag, String vm, String datastore, String hour, String disks) {
		// The Datastore name attribute is the VM and datastore joined by "_".
		return "<Backup name=\"" + name + "\">\n<Flag name=\"" + name + "\">" + flag + "</Flag>\n<Backupname>" + name + "</Backupname>\n<vmname name=\"" + name
				+ "\">" + vm + "</vmname>\n<Datastore name=\"" + vm + "_" + datastore + "\">" + datastore + "</Datastore>\n<Date>12 Dec 2026</Date>\n<hour>" + hour
				+ "</hour>" + (disks.isEmpty() ? "" : "\n" + disks) + "\n</Backup>";
	}

	static String row(int row, int columns) {
		String[] cells = new String[columns];
		for (int i = 0; i < columns; i++) {
			cells[i] = String.valueOf(VmBackupFrame.reportTable.getValueAt(row, i));
		}
		return String.join(" ", cells);
	}

	static void clickRow(int row) {
		JTable table = VmBackupFrame.reportTable;
		SwingUtilities.invokeLater(() -> {
			table.setRowSelectionInterval(row, row);
			// The click lands 2 px inside the given row, for example y = 2 for row 0, with a click
			// count of 1.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, table.getRowHeight() * row + 2, 1, false));
		});
	}
}
