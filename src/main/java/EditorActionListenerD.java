import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event unchanged to the frame's handler D; the frame must be non-null.
 */
final class EditorActionListenerD implements ActionListener {
	private VmBackupFrame frame;

	EditorActionListenerD(VmBackupFrame frame) {
		this.frame = frame;
	}

	/**
	 * We want an ActionEvent and we want to do something.
	 */
	@Override
	public final void actionPerformed(ActionEvent ae) {
		frame.handleEditorActionD(ae);
	}
}
