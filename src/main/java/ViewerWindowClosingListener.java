/*
 * Passes window-closing events to the AboutDialog's windowClosing method, while other window
 * events keep WindowAdapter's empty defaults.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ViewerWindowClosingListener extends WindowAdapter {
	private AboutDialog window;

	ViewerWindowClosingListener(AboutDialog window) {
		this.window = window;
	}

	@Override
	public final void windowClosing(WindowEvent we) {
		window.windowClosing(we);
	}

}
