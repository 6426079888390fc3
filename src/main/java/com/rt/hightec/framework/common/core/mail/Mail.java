package com.rt.hightec.framework.common.core.mail;

import com.rt.hightec.framework.common.CommonFrameworkPlugin;
import com.rt.hightec.framework.common.core.properties.HTProperties;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.MimeMessage;

/**
 * Sends mails to the maker over SMTP. Server (mail.smtp.host, mail.smtp.port), sender (mail.from)
 * and the home address (mail.home.address) come from the common framework's configuration.
 */
public final class Mail {

	private Mail() {
	}

	public static void sendMailHome(final String subject, final String body) throws MessagingException {
		final HTProperties configuration = CommonFrameworkPlugin.getDefault().getPluginConfiguration();
		final MimeMessage message = new MimeMessage(Session.getInstance(configuration));
		message.setFrom();
		message.setRecipients(Message.RecipientType.TO, configuration.getProperty("mail.home.address"));
		message.setSubject(subject);
		message.setText(body);
		Transport.send(message);
	}
}
