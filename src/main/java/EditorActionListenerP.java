/*
 * Forwards each action event unchanged to the frame's handleEditorActionP method and keeps no
 * state of its own.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditorActionListenerP implements ActionListener {
	private VmBackupFrame frame;

	EditorActionListenerP(VmBackupFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		frame.handleEditorActionP(ae);
	}

}
