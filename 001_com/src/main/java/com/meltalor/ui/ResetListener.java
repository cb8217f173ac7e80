/*
 * Resets the presenter on every event, whatever the event object is.
 */
package com.meltalor.ui;

import com.meltalor.util.Listener2;

class ResetListener implements Listener2 {
    final Presenter owner;

    ResetListener(final Presenter v) {
        owner = v;
    }

    public void onEvent(final Object before) {
        owner.reset();
    }
}
