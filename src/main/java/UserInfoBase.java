import com.jcraft.jsch.UIKeyboardInteractive;
import com.jcraft.jsch.UserInfo;

/**
 * Default JSch callbacks that decline every prompt and supply no password or passphrase, so
 * subclasses override only what they need.
 */
public abstract class UserInfoBase implements UIKeyboardInteractive, UserInfo {

	public String getPassword() {		return null; }
	
	/**
	 * Returning false refuses any yes or no question from the server, such as accepting an unknown
	 * host key.
	 */
	public boolean promptYesNo(String str) { return false; }
	
	public String getPassphrase() { return null; }
	
	public boolean promptPassphrase(String message) { return false; }
	
	public boolean promptPassword(String message) { return false; }

   public void showMessage(String message) {  }

   public String[] promptKeyboardInteractive(String destination,
                                              String name,
                                              String instruction,
                                              String[] prompt,
                                              boolean[] echo) {
     // A null reply tells JSch the keyboard-interactive prompt was cancelled.
     return null;
   }

}

/** This class is a base class. The Session.setPassword(String password) is not
 *  necessary if the caller implements this class with the return value of aforementioned
 *  getPassword() function. UserInfo#promptPassword(String message) is called just before
 *  the Session object#connect() gets a password, which you can pop-up a dialog box to get
 *  the password. UserInfo#promptYesNo(String message) is called when jsch gets any message
 *  from the server for the client to ask you yes or no. Be aware that the message String to be
 *  passed can be too long to show to a user and that you should setSize appropriate size for
 *  the dialog panel.
 */
