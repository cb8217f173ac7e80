/*
 * Immutable status text with a severity and a validity flag.
 */
package com.meltalor.ui;

public class StatusMessage {

    private final Severity severity;

    private final String text;

    private final boolean valid;

    public StatusMessage(final String text, final Severity severity) {
        // Validity defaults from severity: NORMAL or WARNING gives true, ERROR gives false. The
        // three-argument constructor can override this.
        this(text, severity, severity != Severity.ERROR);
    }

    public StatusMessage(final String text, final Severity severity,
            final boolean valid) {
        this.severity = severity;
        this.text = text;
        this.valid = valid;
    }

    public String getText() {
        return this.text;
    }

    public Severity getSeverity() {
        return this.severity;
    }

    public boolean isValid() {
        return this.valid;
    }
}
