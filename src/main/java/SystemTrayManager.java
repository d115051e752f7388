/*
 * Puts the application icon in the system tray with a popup menu of About, a separator, Maximize
 * and Exit, then wires listeners to the icon and menu items. It prints a message and returns early
 * when the tray is unsupported or refuses the icon.
 */
import java.awt.AWTException;
import java.awt.CheckboxMenuItem;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.net.URL;

import javax.swing.ImageIcon;

public class SystemTrayManager {

	public static ReloadFrame trayHandle;

	static void createTray() {

		if (!SystemTray.isSupported()) {
			System.out.println("not supported");
			return;
		}
		final PopupMenu popup = new PopupMenu();

		String description = "SPIDSOFT";
		String imgLocation = "images/Spidsoft-icone.png";
		URL imageURL = SystemTrayManager.class.getResource(imgLocation);
		Image trayImg;

		// A missing image resource is reported, and trayImg is left null.
		if (imageURL == null) {
			System.err.println("Resource not found: " + imgLocation);
			trayImg = null;
		} else {
			trayImg = (new ImageIcon(imageURL, description)).getImage();
		}
		final TrayIcon trayIcon = new TrayIcon(trayImg);
		final SystemTray tray = SystemTray.getSystemTray();

		// Create menu
		MenuItem aboutItem = new MenuItem("About");
		CheckboxMenuItem autoSizeItem = new CheckboxMenuItem("Set auto size");
		CheckboxMenuItem tooltipItem = new CheckboxMenuItem("Set tooltip");
		Menu displayMenu = new Menu("Display");
		MenuItem maximizeItem = new MenuItem("Maximize");
		MenuItem warningItem = new MenuItem("Warning");
		MenuItem infoItem = new MenuItem("Info");
		MenuItem noneItem = new MenuItem("None");
		MenuItem exitItem = new MenuItem("Exit");

		// Add components to popup menu
		popup.add(aboutItem);
		popup.addSeparator();
		popup.add(maximizeItem);
		popup.add(exitItem);

		trayIcon.setPopupMenu(popup);

		try {
			// Listeners are attached only after the tray accepts the icon; on AWTException the
			// method returns with none attached.
			tray.add(trayIcon);
		} catch (AWTException e) {
			System.out.println("Icon could not be added.");
			return;
		}

		// An action on the icon itself goes to ShowMainWindowListener.
		trayIcon.addActionListener(new ShowMainWindowListener());

		aboutItem.addActionListener(new ShowMessageListener());

		autoSizeItem.addItemListener(new TrayImageSizeListener(trayIcon));

		tooltipItem.addItemListener(new TrayTooltipListener(trayIcon));

		// One TrayMenuListener instance serves all four items.
		TrayMenuListener listener = new TrayMenuListener(trayIcon);
		maximizeItem.addActionListener(listener);
		warningItem.addActionListener(listener);
		infoItem.addActionListener(listener);
		noneItem.addActionListener(listener);

		exitItem.addActionListener(new TrayExitListener(tray, trayIcon));
		
	}
	
} // end SystemTrayManager class
