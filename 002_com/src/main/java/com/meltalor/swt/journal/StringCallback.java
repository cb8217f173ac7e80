/*
 * Takes any event as text and applies the from-date to the owner's model. The text itself is not
 * used, but the payload must be a String or the cast throws.
 */
package com.meltalor.swt.journal;

class StringCallback implements com.meltalor.util.Listener2 {
    final DateRangePanel owner;

    StringCallback(DateRangePanel owner) {
        this.owner = owner;
    }

    public void handleText(String newText) {
        owner.applyFromDate(owner.model);
    }

    public void onEvent(Object event) {
        handleText((String) event);
    }

}
