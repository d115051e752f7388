/*
 * Forwards each action event unchanged to the frame's handleEditorActionT method and keeps no
 * state of its own.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditorActionListenerT implements ActionListener {
	private VmBackupFrame frame;

	EditorActionListenerT(VmBackupFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		frame.handleEditorActionT(ae);
	}

}
