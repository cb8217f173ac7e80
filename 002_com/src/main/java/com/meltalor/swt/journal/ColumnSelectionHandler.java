/*
 * Selection listener for one fixed date range. When its widget is selected, it sets the model's
 * period to that range, anchored to today's local date from SystemClock.
 */
package com.meltalor.swt.journal;

import com.meltalor.ledger.DateRange;
import com.meltalor.ledger.JournalModel;
import com.meltalor.util.SystemClock;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ColumnSelectionHandler extends SelectionAdapter {
    final JournalModel model;
    final DateRange range;
    final DateRangePanel owner;

    ColumnSelectionHandler(DateRangePanel owner, JournalModel model, DateRange range) {
        this.owner = owner;
        this.model = model;
        this.range = range;
    }

    public void widgetSelected(SelectionEvent event) {
        // The date is read at click time, so a relative range is worked out from the day of the
        // click.
        model.setPeriod(range, SystemClock.currentLocalDate());
    }
}
