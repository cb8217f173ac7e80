/*
 * Refreshes the owner's message on each event. The string itself is ignored, but onEvent still
 * casts the event to String.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

class StatusListener implements Listener2 {

    final NewBusinessDialog owner;

    StatusListener(NewBusinessDialog _owner) {
        this.owner = _owner;
    }

    public void acceptString(String s) {
        owner.refreshMessage();
    }

    public void onEvent(Object event) {
        acceptString((String) event);
    }

}
