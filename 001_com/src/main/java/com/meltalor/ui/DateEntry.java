/*
 * Input field validator that accepts the current value only when Formats.parseDateStrict parses
 * it. A ParseException means the value is invalid; other exceptions propagate.
 */
package com.meltalor.ui;

import java.text.ParseException;

class DateEntry extends FieldValidator {
    
    DateEntry(final String message, final String initialValue) {
        super(message, initialValue);
    }
    
    @Override
    protected boolean isValidFormat() {
        try {
            Formats.parseDateStrict(getValue());
            return true;
        }
        catch (final ParseException e) {
            return false;
        }
    }
}
