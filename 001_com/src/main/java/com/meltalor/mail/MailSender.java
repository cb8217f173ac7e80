/*
 * Builds a mail message from an address, subject, body and one attachment path and hands it to the
 * desktop mail client through JDIC. The address first goes through an SWT helper and is set as the
 * recipient only if it contains an at sign. Any exception while attaching or opening the mail is
 * rethrown wrapped in MailException.
 */
package com.meltalor.mail;

import java.util.Arrays;

import lombok.SneakyThrows;

import org.eclipse.swt.widgets.SwtHackUtils;
import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.Message;

public class MailSender {
    @SneakyThrows
    public static void send(String emailAddress, String subject, String body, String attachment) {
        Message sm = new Message();
        emailAddress = SwtHackUtils.addSmtpPrefixIfRequired(emailAddress);
        // Without an at sign the message is still opened, just with no recipient.
        if (isEmailAddress(emailAddress)){
            sm.setToAddrs(Arrays.asList(new String[] {emailAddress}));
        }
        sm.setBody(body);
        sm.setSubject(subject);
        try {
            sm.setAttachments(Arrays.asList(new String[] { attachment }));
            Desktop.mail(sm);
        } catch (Exception e) {
            // checked exception escapes undeclared through @SneakyThrows
            throw new MailException(e);
        }
    }
    
    private static boolean isEmailAddress(String emailAddress){
        // Only checks for an at sign anywhere in the string.
        return emailAddress.indexOf("@") != -1;
    }
}
