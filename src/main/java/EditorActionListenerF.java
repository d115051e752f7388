import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event unchanged to the frame's handler F; the frame must be non-null.
 */
final class EditorActionListenerF implements ActionListener {
	private VmBackupFrame frame;

	EditorActionListenerF(VmBackupFrame frame) {
		this.frame = frame;
	}

	/**
	 * We want an ActionEvent and we want to do something.
	 */
	@Override
	public final void actionPerformed(ActionEvent ae) {
		frame.handleEditorActionF(ae);
	}

}
