/*
 * Takes any event as text and applies the to-date to the owner's model. The text is not used, but
 * the payload must be a String or the cast throws.
 */
package com.meltalor.swt.journal;

class TextCallback implements com.meltalor.util.Listener2 {
    final DateRangePanel owner;

    TextCallback(DateRangePanel owner) {
        this.owner = owner;
    }

    public void handleText(String newText) {
        owner.applyToDate(owner.model);
    }

    public void onEvent(Object event) {
        handleText((String) event);
    }

}
