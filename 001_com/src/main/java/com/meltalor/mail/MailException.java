/*
 * Checked exception that only wraps a cause; MailSender throws it.
 */
package com.meltalor.mail;

public class MailException extends Exception {
    public MailException(Throwable cause) {
        super(cause);
    }
}
