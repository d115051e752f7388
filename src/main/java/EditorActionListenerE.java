import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event unchanged to the frame's handler E; the frame must be non-null.
 */
final class EditorActionListenerE implements ActionListener {
	private VmBackupFrame frame;

	EditorActionListenerE(VmBackupFrame frame) {
		this.frame = frame;
	}

	/**
	 * We want an ActionEvent and we want to do something.
	 */
	@Override
	public final void actionPerformed(ActionEvent ae) {
		frame.handleEditorActionE(ae);
	}

}
