/*
 * Accepts property change events and ignores them, because propertyChange has an empty body and
 * passes nothing on to the stored frame.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class EditorPropertyChangeListener implements PropertyChangeListener {
	private VmBackupFrame frame;

	EditorPropertyChangeListener(VmBackupFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void propertyChange(PropertyChangeEvent pce) {
		// noop
	}
}
