import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event unchanged to the frame's handler G; the frame must be non-null.
 */
final class EditorActionListenerG implements ActionListener {
	private VmBackupFrame frame;

	EditorActionListenerG(VmBackupFrame frame) {
		this.frame = frame;
	}

	/**
	 * We want an ActionEvent and we want to do something.
	 */
	@Override
	public final void actionPerformed(ActionEvent ae) {
		frame.handleEditorActionG(ae);
	}

}
