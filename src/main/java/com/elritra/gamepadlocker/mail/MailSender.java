package com.elritra.gamepadlocker.mail;

import java.util.Properties;

import jakarta.mail.Authenticator;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

/**
 * Sends plain text mail through an SMTP server that asks for the account's login. The server is a
 * setting: the system properties mail.smtp.host, mail.smtp.port and mail.smtp.starttls.enable, or
 * any other mail.* property, replace the defaults below.
 */
public class MailSender extends Authenticator {

	private final String user;
	private final String password;

	public MailSender (String user, String password) {
		this.user = user;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication () {
		return new PasswordAuthentication (user, password);
	}

	// Sends the mail to a comma-separated list of recipients; true once the server took it
	public synchronized boolean sendMail (String subject, String body, String sender, String recipients) throws MessagingException {
		Properties props = new Properties ();
		props.setProperty ("mail.transport.protocol", "smtp");
		props.setProperty ("mail.smtp.host", "smtp.mail.example");
		props.setProperty ("mail.smtp.port", "587");
		props.setProperty ("mail.smtp.auth", "true");
		props.setProperty ("mail.smtp.starttls.enable", "true");
		for (String name : System.getProperties ().stringPropertyNames ()) {
			if (name.startsWith ("mail.")) {
				props.setProperty (name, System.getProperty (name));
			}
		}

		MimeMessage message = new MimeMessage (Session.getInstance (props, this));
		message.setFrom (new InternetAddress (sender));
		message.setRecipients (Message.RecipientType.TO, InternetAddress.parse (recipients));
		message.setSubject (subject);
		message.setText (body);
		Transport.send (message);
		return true;
	}

}
