import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event unchanged to the frame's handler H; the frame must be non-null.
 */
final class EditorActionListenerH implements ActionListener {
	private VmBackupFrame frame;

	EditorActionListenerH(VmBackupFrame frame) {
		this.frame = frame;
	}

	/**
	 * We want an ActionEvent and we want to do something.
	 */
	@Override
	public final void actionPerformed(ActionEvent ae) {
		frame.handleEditorActionH(ae);
	}

}
