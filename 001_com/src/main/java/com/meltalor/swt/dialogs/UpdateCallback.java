/*
 * Calls RepeatingScheduleDialog.refresh() on every event it receives; the event object itself is
 * ignored.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

class UpdateCallback implements Listener2 {

    UpdateCallback(RepeatingScheduleDialog owner) {
        this.owner = owner;
    }

    public void onEvent(Object event) {
        owner.refresh();
    }

    final RepeatingScheduleDialog owner;

}
