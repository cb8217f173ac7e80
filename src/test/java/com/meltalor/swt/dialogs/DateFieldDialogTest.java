/*
 * Opens DateFieldDialog on a DateFieldGroup of report dates and checks two paths. Typing a new
 * second date and pressing OK hands the whole list of dates to the group model's listeners in one
 * event and closes the dialog. Clearing a date shows the validator's message in the dialog's
 * CLabel, which is hidden until then. Each test disposes its parent shell in a finally block.
 */
package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.calendar.CalendarDate;
import com.meltalor.a.editors.DateFieldGroup;
import com.meltalor.ui.Formats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class DateFieldDialogTest {

    @Test
    void theReportDatesTypedAreHandedOnWhenOkIsPressed() {
        Shell parent = new Shell(Display.getDefault());
        try {
            // The group gets one Text field per date, in list order, which the size check below
            // relies on.
            DateFieldGroup dates = new DateFieldGroup(Arrays.asList(
                    new CalendarDate(2024, 3, 31), new CalendarDate(2024, 2, 29)));
            List<Object> fired = new ArrayList<>();
            // Every event the model sends is kept, so the count of events is checked as well as
            // their content.
            dates.getModel().addListener(fired::add);
            DateFieldDialog dialog = new DateFieldDialog(parent, dates);
            dialog.setBlockOnOpen(false);
            dialog.open();

            List<Text> fields = DialogWidgets.find(dialog.getShell(), Text.class);
            assertEquals(2, fields.size());
            // Typed through Formats.formatDate so the text matches the format the field reads.
            DialogWidgets.typeDate(fields.get(1), Formats.formatDate(new CalendarDate(2023, 12, 31)));
            DialogWidgets.pressOk(dialog.getShell());

            // One list inside another: a single event carrying both dates, the first unchanged and
            // the second replaced.
            assertEquals(Arrays.asList(Arrays.asList(new CalendarDate(2024, 3, 31), new CalendarDate(2023, 12, 31))), fired);
            assertTrue(dialog.getShell() == null, "OK closes the dialog");
        } finally {
            parent.dispose();
        }
    }

    @Test
    void anEmptyDateShowsTheValidatorsMessage() {
        Shell parent = new Shell(Display.getDefault());
        try {
            DateFieldGroup dates = new DateFieldGroup(Arrays.asList(new CalendarDate(2024, 3, 31)));
            DateFieldDialog dialog = new DateFieldDialog(parent, dates);
            dialog.setBlockOnOpen(false);
            dialog.open();
            CLabel message = DialogWidgets.find(dialog.getShell(), CLabel.class).get(0);
            // Hidden before any edit.
            assertFalse(message.isVisible());

            DialogWidgets.typeDate(DialogWidgets.find(dialog.getShell(), Text.class).get(0), "");

            assertTrue(message.isVisible());
            assertEquals("Date must be entered", message.getText());
            // Closed by hand, as no OK was pressed to close it.
            dialog.close();
        } finally {
            parent.dispose();
        }
    }
}
