/*
 * Listener that passes the start-date picker's text to the financial-year model and then refreshes
 * the dialog's controls; the event's own value is not used.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

class StartDateListener implements Listener2<String> {
    final FinancialYearDialog owner;
    StartDateListener(FinancialYearDialog owner) {
        this.owner = owner;
    }
    public void onEvent(String date) {
        owner.model.setDateText(owner.startDatePicker.getText());
        owner.refreshControls();
    }
}
