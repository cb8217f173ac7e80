/*
 * Selection handler that, on each selection event, enables the owner's schedule when the repeating
 * checkbox is selected and disables it when cleared.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectionSetter extends SelectionAdapter {
    SelectionSetter(RepeatingScheduleDialog owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.schedule.setEnabled(owner.repeatingCheckbox.getSelection());
    }

    private final RepeatingScheduleDialog owner;
}
