/*
 * Forwards each action event unchanged to the frame's handleEditorActionO method and keeps no
 * state of its own.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditorActionListenerO implements ActionListener {
	private VmBackupFrame frame;

	EditorActionListenerO(VmBackupFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		frame.handleEditorActionO(ae);
	}

}
