import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

/**
 * This class uses JavaMail API to send emails.
 */
public final class MailSender {
	
	/**
	 * Params from conf.xml
	 */
	public static String sendConfiguredMail(String subject, String text){
	    // Reads SMTP settings from conf.xml and sends only when the last Nbsmtp value contains
	    // "1". Always returns an empty string.
	    try {
	    	String confFile = "conf.xml";
			XmlConfig xmlConfig = new XmlConfig();
	        String nbsmtp = xmlConfig.readLastTagValue(confFile,"Nbsmtp");
	        
			// contains also matches values such as "10" or "21".
			if(nbsmtp.contains("1"))
	        {
				// Entries are lines of the smtp element's text: index 0 is the empty line before the
				// first child, then host, user, password, port, from and to; index 8 selects the
				// mode.
				String[] smtpArray = xmlConfig.queryFileLines(confFile, "//smtp[@name='smtp']");
				String host = smtpArray[1];
				String user = smtpArray[2]; 
				String password = smtpArray[3];
				String port = smtpArray[4];
				String from = smtpArray[5];
				String to = smtpArray[6];
				// The mode string is checked in this order; a value containing none of the three
				// words sends nothing.
				if(smtpArray[8].contains("smtp"))
				sendPlainMail(host, user, password, port, from, to, subject, text);
				else if((smtpArray[8].contains("tsl")))
				sendTlsMail(host, user, password, port, from, to, subject, text);	
				else if((smtpArray[8].contains("ssl")))
				sendSslMail(host, user, password, port, from, to, subject, text);		
			}
	   		}catch (Exception ex) {
	        // Every failure, including a missing file or a short array, is only printed.
	        System.out.println("send failed, exception: " + ex);
	    }
	    return "";
	}

	/**
	 * Send a mail (text) via normal SMTP ( without any ssl protection)
	 * @param host host to use
	 * @param user username to use
	 * @param password password to use
	 * @param port port number
	 * @param from from whom
	 * @param to send to
	 * @param subject with subject
	 * @param text and text
	 */
	public static String sendPlainMail(String host, String user, String password, String port, String from, String to, String subject, String text) {
		
	    // Create properties, get Session
	    // Setup mail server
	    Properties props = new Properties();
	    // Authentication is required; the credentials are passed at send time, not through an
	    // Authenticator.
	    props.put("mail.smtp.auth", "true");
	    props.put("mail.smtp.host", host);
	    props.put("mail.smtp.port", port);
	
	    // Get a Session object
	    Session session = Session.getInstance(props, null);
	
	    // send plain text mail
	    try {
	        // Instantiatee a message
	        MimeMessage msg = new MimeMessage(session);
	        // Set message attributes
	        msg.setFrom(from);
	        // to is parsed as an address list, so a comma-separated string reaches several
	        // recipients.
	        msg.setRecipients(Message.RecipientType.TO, to);
	        msg.setSubject(subject);
	        msg.setSentDate(new Date());
	        msg.setText(text);
	
	        // Send the message with password
	        Transport.send(msg, user, password);
	    } catch (MessagingException mex) {
	        // Errors are printed and the method still returns an empty string, so callers cannot
	        // tell whether the send worked.
	        System.out.println("send failed, exception: " + mex);
	    }
	    return "";
	}

	/**
	 * Send a mail (Text) via STARTTLS (secure SMTP)
	 * @param host host to use
	 * @param user username to use
	 * @param password password to use
	 * @param port port number
	 * @param from from whom
	 * @param to send to
	 * @param subject with subject
	 * @param text and text
	 */
	public static String sendTlsMail(String host, String user, String password, String port, String from, String to, String subject, String text) {
		
	    // Create properties, get Session
	    // Setup mail server
	    Properties props = new Properties();
	    props.put("mail.smtp.auth", "true");
	    // Asks JavaMail to upgrade the plain connection with STARTTLS once it is connected.
	    props.put("mail.smtp.starttls.enable", "true");
	    props.put("mail.smtp.host", host);
	    props.put("mail.smtp.port", port);
	
	    // Get a Session object
	    Session session = Session.getInstance(props, null);
	
	    // send plain text mail
	    try {
	        // Instantiatee a message
	        MimeMessage msg = new MimeMessage(session);
	
	        // Set message attributes
	        msg.setFrom(from);
	        msg.setRecipients(Message.RecipientType.TO, to);
	        msg.setSubject(subject);
	        msg.setSentDate(new Date());
	
	        msg.setText(text);
	
	        // Send the message
	        Transport.send(msg,user,password);
	    } catch (MessagingException mex) {
	        // Errors are printed only; the return value is always empty.
	        System.out.println("send failed, exception: " + mex);
	    }
	    return "";
	}

	/**
	 * Send a mail (Text) via SSL (secure SMTP)
	 * @param host host to use
	 * @param user username to use
	 * @param password password to use
	 * @param port port number
	 * @param from from whom
	 * @param to send to
	 * @param subject with subject
	 * @param text and text
	 */
	public static String sendSslMail(String host, String user, String password, String port, String from, String to, String subject, String text) {
		
	    // Create properties, get Session
	    // Setup mail server
	    Properties props = new Properties();
	    props.put("mail.smtp.host", host);
	    // Opens an SSL socket from the start; the socket factory port and the SMTP port are set to
	    // the same value.
	    props.put("mail.smtp.socketFactory.port", port);
	    props.put("mail.smtp.socketFactory.class","javax.net.ssl.SSLSocketFactory");
	    props.put("mail.smtp.auth", "true");
	    props.put("mail.smtp.port", port);
	
	    // Get a Session object
	    Session session = Session.getInstance(props, null);
	
	    // send plain text mail
	    try {
	        // Instantiate a message
	        MimeMessage msg = new MimeMessage(session);
	
	        // Set message attributes
	        msg.setFrom(from);
	        msg.setRecipients(Message.RecipientType.TO, to);
	        msg.setSubject(subject);
	        msg.setSentDate(new Date());
	
	        msg.setText(text);
        	Transport.send(msg, user, password);
	
	    } catch (MessagingException mex) {
	        // Errors are printed only; the return value is always empty.
	        System.out.println("send failed, exception: " + mex);
	    }
	    return "";
	}

}
