import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Only windowClosed is forwarded to the frame; other window events keep the adapter's empty
 * defaults.
 */
final class EditorWindowClosedListener extends WindowAdapter {
	private VmBackupFrame frame;

	EditorWindowClosedListener(VmBackupFrame frame) {
		this.frame = frame;
	}

	/**
	 * We want to do something when it is closed.
	 */
	@Override
	public final void windowClosed(WindowEvent we) {
		frame.windowClosed(we);
	}
}
