/*
 * Picks a day on the date combo's calendar and fires Selection. It then expects the editor's text,
 * and the only value its model's listener received, to both equal that day formatted by
 * Formats.formatDate.
 */
package com.meltalor.swt.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.calendar.CalendarDate;

import com.meltalor.ui.Formats;
import com.meltalor.util.Listener2;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class DateComboEditorTest {

    @Test
    void aDayPickedInTheCalendarBecomesTheTextAndReachesTheModel() {
        Shell shell = new Shell(Display.getDefault());
        try {
            DateComboEditor editor = new DateComboEditor(shell, SWT.BORDER);
            List<String> received = new ArrayList<>();
            editor.getModel().addListener((Listener2<String>) received::add);

            DateTime calendar = editor.getCombo().getDateTime();
            // SWT DateTime months count from zero, so month 2 is March, which matches
            // CalendarDate(2026, 3, 14).
            calendar.setDate(2026, 2, 14);
            calendar.notifyListeners(SWT.Selection, new Event());

            String expected = Formats.formatDate(new CalendarDate(2026, 3, 14));
            assertEquals(expected, editor.getText());
            // Exactly one notification reaches the model for the one pick.
            assertEquals(List.of(expected), received);
        } finally {
            shell.dispose();
        }
    }
}
