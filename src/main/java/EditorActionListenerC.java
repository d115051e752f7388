/*
 * Forwards each action event unchanged to the frame's handleEditorActionC method and keeps no
 * state of its own.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditorActionListenerC implements ActionListener {
	private VmBackupFrame frame;

	EditorActionListenerC(VmBackupFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		frame.handleEditorActionC(ae);
	}
}
