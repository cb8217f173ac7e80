/*
 * Opens ReportOptionsDialog on a ReportHolder whose initial range is one quarter, then picks a
 * one-month period through its two combos and its year field. On OK exactly one DateRange must be
 * posted, covering that month of the typed year.
 */
package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.calendar.CalendarDate;
import com.meltalor.a.editors.ReportHolder;
import com.meltalor.report2.DateRange;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class ReportOptionsDialogTest {

    @Test
    void theVatPeriodChosenIsReported() {
        Shell parent = new Shell(Display.getDefault());
        try {
            ReportHolder options = new ReportHolder(new DateRange(new CalendarDate(2024, 1, 1), new CalendarDate(2024, 3, 31)));
            List<Object> fired = new ArrayList<>();
            options.getListener().addListener(fired::add);
            ReportOptionsDialog dialog = new ReportOptionsDialog(parent, options);
            dialog.setBlockOnOpen(false);
            dialog.open();

            // One month ending June, in the year typed.
            Combo periods = DialogWidgets.find(dialog.getShell(), Combo.class).get(0);
            // Index 0 of the period combo is the one-month choice this test relies on.
            periods.select(0);
            // select fires no event, so each combo's Selection is sent by hand.
            periods.notifyListeners(SWT.Selection, new Event());
            Combo months = DialogWidgets.find(dialog.getShell(), Combo.class).get(1);
            months.select(5);
            months.notifyListeners(SWT.Selection, new Event());
            Text year = DialogWidgets.find(dialog.getShell(), Text.class).get(0);
            year.setText("2023");
            // FocusOut stands in for leaving the field, which is when the typed year is expected
            // to be read.
            year.notifyListeners(SWT.FocusOut, new Event());
            DialogWidgets.pressOk(dialog.getShell());

            assertEquals(1, fired.size());
            DateRange period = (DateRange) fired.get(0);
            // Month index 5, counted from zero, is June, so the range runs from its 1st to its
            // 30th.
            assertEquals(new CalendarDate(2023, 6, 1), period.start);
            assertEquals(new CalendarDate(2023, 6, 30), period.end);
        } finally {
            parent.dispose();
        }
    }
}
