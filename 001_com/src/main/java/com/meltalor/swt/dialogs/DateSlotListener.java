package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

/**
 * Copies the text of one date field into its slot of the group, then shows the group again.
 */
class DateSlotListener implements Listener2<String> {
    DateSlotListener(DateFieldDialog owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onEvent(String text) {
        owner.dates.setValue(index, text);
        owner.updateFromDates();
    }

    private final DateFieldDialog owner;
    private final int index;
}
