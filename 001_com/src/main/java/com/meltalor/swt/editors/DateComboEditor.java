/*
 * Wraps a DateTimeCombo, keeps its text and its DateTime picker in step, and publishes the current
 * text to listeners registered through getModel. The constructor hands this editor to focus, key
 * and selection listeners. pushTextToModel fires the combo's text to every registered listener.
 */
package com.meltalor.swt.editors;

import app.calendar.CalendarDate;

import com.meltalor.swt.smartcombo.DateTimeCombo;
import com.meltalor.ui.Formats;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;
import com.meltalor.util.SystemClock;

import java.text.ParseException;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;

public class DateComboEditor {
    DateTimeCombo dateCombo;
    private ListenerSet<String> dateModel = new ListenerSet<>();

    public DateComboEditor(Composite parent, int style) {
        dateCombo = new DateTimeCombo(parent, style);
        dateCombo.addFocusListener(new DateFocusListener(this));
        dateCombo.addKeyListener(new DateKeyListener(this));
        dateCombo.addSelectionListener(new DateSelectionListener(this));
    }

    final void pushTextToModel() {
        dateModel.fire(getText());
    }

    public DateTimeCombo getCombo() {
        return dateCombo;
    }

    /**
     * The combo as the control that the transaction list panels lay out and tab to.
     */
    public DateTimeCombo getControl() {
        return dateCombo;
    }

    public void setDateText(String dateStr) {
        // Text is set only when it differs from what the combo shows. dateStr must not be null,
        // because equals is called on it.
        if (isDifferentText(dateStr)) {
            dateCombo.setText(dateStr);
        }
        CalendarDate cd = parseDate(dateStr);
        DateTime time =  dateCombo.getDateTime();
        // The picker always gets a date. Unparseable text stays in the combo while the picker
        // moves to the current date.
        time.setYear(cd.getYear());
        // SWT DateTime months are zero-based, so the CalendarDate month is reduced by one; for
        // example, 3 is set as 2.
        time.setMonth(cd.getMonth()-1);
        time.setDay(cd.getDay());
    }

    private boolean isDifferentText(String newText) {
        return !newText.equals(getText());
    }

    private CalendarDate parseDate(String dateStr) {
        try {
            return Formats.parseDateStrict(dateStr);
        }
        //if the text doesn't parse as a date, fall back to the current date
        catch (ParseException e) {
            return SystemClock.currentLocalDate();
        }
    }

    public String getText() {
        return dateCombo.getText();
    }

    public ListenerRegistry<String> getModel() {
        return dateModel;
    }
}
