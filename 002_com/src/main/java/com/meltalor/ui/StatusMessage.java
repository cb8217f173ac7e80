/*
 * Immutable status text with a severity and a success flag. The two-argument constructor derives
 * success from the severity: ERROR gives false and any other severity gives true.
 */
package com.meltalor.ui;

public class StatusMessage {

    private final MessageSeverity severity;

    private final String text;
    
    private final boolean success;

    public StatusMessage(String text, MessageSeverity type) {
        this(text, type, (type != MessageSeverity.ERROR));
    }

    public StatusMessage(String text, MessageSeverity severity, boolean success) {
        this.severity = severity;
        this.text = text;
        this.success = success;
    }

    public String getText() {
        return text;
    }

    public MessageSeverity getType() {
        return severity;
    }
    
    public boolean isSuccess() {
        return success;
    }

}
