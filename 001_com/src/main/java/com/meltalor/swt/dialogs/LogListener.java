/*
 * Appends each line it receives to the owner's options. onEvent casts its event to String, so any
 * other event type throws a ClassCastException.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

class LogListener implements Listener2 {

    final ReportOptionsDialog2 owner;

    LogListener(ReportOptionsDialog2 _owner) {
        this.owner = _owner;
    }

    public void acceptString(final String line) {
        owner.options.append(line);
    }

    public void onEvent(Object event) {
        acceptString((String) event);
    }

}
