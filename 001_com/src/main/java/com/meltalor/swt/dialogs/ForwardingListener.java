/*
 * Takes each event's value, cast to String, and sets it as the start date of the owning dialog's
 * schedule.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

class ForwardingListener implements Listener2 {
    final RepeatingScheduleDialog delegate;

    ForwardingListener(RepeatingScheduleDialog repeatingScheduleDialog) {
        delegate = repeatingScheduleDialog;
    }
    public void onEvent(Object obj) {
        forward((String) obj);
    }
    public void forward(String indicator) {
        // Events that arrive while the dialog's updating flag is set are ignored.
        if (delegate.updating) return;
        delegate.schedule.setStartDate(indicator);
    }
}
