/*
 * Forwards each action event unchanged to the frame's handleEditorActionM method and keeps no
 * state of its own.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditorActionListenerM implements ActionListener {
	private VmBackupFrame frame;

	EditorActionListenerM(VmBackupFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		frame.handleEditorActionM(ae);
	}
}
