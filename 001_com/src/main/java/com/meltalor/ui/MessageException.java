package com.meltalor.ui;

import java.text.MessageFormat;

/* An exception whose message is built from a template and its arguments */
public class MessageException extends Exception {
    ErrorMessage messages;
    private Object[] arguments;

    public MessageException(ErrorMessage messages, String argument) {
        // The single argument fills placeholder {0} of the template.
        this(messages, new Object[]{ argument });
    }

    public MessageException(ErrorMessage messages, Object[] arguments) {
        this.messages = messages;
        this.arguments = arguments;
    }

    /**
     * Built on every call; MessageFormat leaves a placeholder with no matching argument as
     * written.
     */
    @Override public String getMessage() {
        return MessageFormat.format(messages.getTemplate(), arguments);
    }
}
