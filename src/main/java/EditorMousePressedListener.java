/*
 * Ignores every mouse event, because mousePressed is overridden with an empty body and the other
 * MouseAdapter callbacks keep their empty defaults.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class EditorMousePressedListener extends MouseAdapter {
	private VmBackupFrame frame;

	EditorMousePressedListener(VmBackupFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		// noop
	}
}
