package com.meltalor.swt.editors;

import app.calendar.CalendarDate;

import com.meltalor.ui.Formats;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.DateTime;

/**
 * A day picked in the calendar becomes the field's text; Enter in the field tidies the typed
 * date. Either way the text goes to the model.
 */
class DateSelectionListener implements SelectionListener {
    final DateComboEditor owner;

    DateSelectionListener(DateComboEditor owner) {
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent e) {
        DateTime time = owner.dateCombo.getDateTime();
        // SWT DateTime months are zero-based.
        CalendarDate date = new CalendarDate(time.getYear(), time.getMonth() + 1, time.getDay());
        owner.dateCombo.setText(Formats.formatDate(date));
        owner.pushTextToModel();
    }

    public void widgetDefaultSelected(SelectionEvent e) {
        owner.dateCombo.setText(Formats.formatDateText(owner.getText()));
        owner.pushTextToModel();
    }
}
