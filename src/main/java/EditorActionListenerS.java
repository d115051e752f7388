/*
 * Forwards each action event unchanged to the frame's handleEditorActionS method and keeps no
 * state of its own.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditorActionListenerS implements ActionListener {
	private VmBackupFrame frame;

	EditorActionListenerS(VmBackupFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		frame.handleEditorActionS(ae);
	}

}
