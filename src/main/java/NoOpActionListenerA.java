import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Accepts action events and deliberately ignores them; the stored frame is never read.
 */
final class NoOpActionListenerA implements ActionListener {
	private VmBackupFrame frame;

	NoOpActionListenerA(VmBackupFrame frame) {
		this.frame = frame;
	}

	/**
	 * We want an ActionEvent, but we don't want to do anything.
	 */
	@Override
	public final void actionPerformed(ActionEvent ae) {
	}
}
