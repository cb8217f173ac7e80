/*
 * Drives RepeatingScheduleDialog on a RecurringEntry and records what its schedule listener
 * receives on OK. A ticked weekly repeat posts a Schedule, and unticking an existing schedule
 * posts null. An empty start date shows the validator's message instead. open builds the dialog,
 * turns blocking off and opens it, returning at once so each test can drive its widgets. Each test
 * disposes its parent shell in finally.
 */
package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.calendar.CalendarDate;
import com.meltalor.a.editors.RecurringEntry;
import com.meltalor.invoicing.Frequency;
import com.meltalor.invoicing.Schedule;
import com.meltalor.util.SystemClock;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class RepeatingScheduleDialogTest {

    private static RepeatingScheduleDialog open(Shell parent, RecurringEntry entry) {
        RepeatingScheduleDialog dialog = new RepeatingScheduleDialog(parent, entry);
        dialog.setBlockOnOpen(false);
        dialog.open();
        return dialog;
    }

    @Test
    void aWeeklyScheduleChosenInTheDialogIsHandedOn() {
        Shell parent = new Shell(Display.getDefault());
        try {
            RecurringEntry entry = new RecurringEntry(SystemClock.currentLocalDate());
            List<Object> fired = new ArrayList<>();
            // Each schedule value posted by the entry is recorded, including null.
            entry.getScheduleChanges().addListener(fired::add);
            RepeatingScheduleDialog dialog = open(parent, entry);

            // A new entry does not repeat until the box is ticked.
            DialogWidgets.click(DialogWidgets.button(dialog.getShell(), "Repeat this transaction"));
            Combo frequency = DialogWidgets.find(dialog.getShell(), Combo.class).get(0);
            // The combo index comes from the entry's frequency item list, which relies on the
            // combo listing items in that same order.
            frequency.select(entry.frequency.getItems().indexOf(Frequency.WEEKLY));
            // Combo.select fires no event, so Selection is sent by hand for the dialog to pick up
            // the weekly choice.
            frequency.notifyListeners(SWT.Selection, new Event());
            DialogWidgets.pressOk(dialog.getShell());

            assertEquals(1, fired.size());
            Schedule schedule = (Schedule) fired.get(0);
            assertEquals(Frequency.WEEKLY, schedule.frequency);
            // The first due date of a new weekly schedule must lie after today.
            assertTrue(schedule.nextDue.isAfter(SystemClock.currentLocalDate()));
        } finally {
            parent.dispose();
        }
    }

    @Test
    void untickingRepeatHandsOnNoSchedule() {
        Shell parent = new Shell(Display.getDefault());
        try {
            // This entry starts with a schedule, so the box starts ticked and the click below
            // unticks it.
            RecurringEntry entry = new RecurringEntry(new Schedule(15, new CalendarDate(2020, 1, 15)));
            List<Object> fired = new ArrayList<>();
            entry.getScheduleChanges().addListener(fired::add);
            RepeatingScheduleDialog dialog = open(parent, entry);

            DialogWidgets.click(DialogWidgets.button(dialog.getShell(), "Repeat this transaction"));
            DialogWidgets.pressOk(dialog.getShell());

            assertEquals(1, fired.size());
            // A single null is how the entry signals that the transaction no longer repeats.
            assertNull(fired.get(0));
        } finally {
            parent.dispose();
        }
    }

    @Test
    void anEmptyStartDateShowsTheValidatorsMessage() {
        Shell parent = new Shell(Display.getDefault());
        try {
            RecurringEntry entry = new RecurringEntry(SystemClock.currentLocalDate());
            RepeatingScheduleDialog dialog = open(parent, entry);
            DialogWidgets.click(DialogWidgets.button(dialog.getShell(), "Repeat this transaction"));

            // Typing an empty string clears the start date, which triggers validation.
            DialogWidgets.typeDate(DialogWidgets.find(dialog.getShell(), Text.class).get(0), "");

            // The dialog's first CLabel is taken to be its message line.
            CLabel message = DialogWidgets.find(dialog.getShell(), CLabel.class).get(0);
            assertTrue(message.isVisible());
            assertEquals("Invalid Date", message.getText());
            // No OK was pressed, so the dialog is closed explicitly.
            dialog.close();
        } finally {
            parent.dispose();
        }
    }
}
