import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Accepts action events and ignores them; the frame is kept but never read here.
 */
final class NoOpActionListenerD implements ActionListener {
	private VmBackupFrame frame;

	NoOpActionListenerD(VmBackupFrame frame) {
		this.frame = frame;
	}

	/**
	 * We want an ActionEvent, but we don't want to do anything.
	 */
	@Override
	public final void actionPerformed(ActionEvent ae) {
		// noop
	}

}
