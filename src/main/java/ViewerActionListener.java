/*
 * Passes each action event unchanged to the AboutDialog's own actionPerformed, so all handling
 * logic stays in the dialog.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewerActionListener  implements ActionListener {

	private AboutDialog window;

	ViewerActionListener(AboutDialog window) {
		this.window = window;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		window.actionPerformed(ae);
	}

}
