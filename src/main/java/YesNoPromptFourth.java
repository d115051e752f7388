/*
 * Shows a jsch yes/no question in a warning dialog with yes and no buttons.
 */
import javax.swing.JOptionPane;

final class YesNoPromptFourth extends UserInfoBase {

	@Override
	public final boolean promptYesNo(String str) {

		Object[] options = { "yes", "no" };
		int response;
		
		response = JOptionPane.showOptionDialog (
				null,
				str,
				"Warning",
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.WARNING_MESSAGE,
				null,
				options,
				options[0]);
		
		// Only yes (index 0) accepts; no, or closing the dialog (-1), refuses.
		if (response == 0) {
			return true;
		}
		
		else {
			return false;
		}

	}

}
