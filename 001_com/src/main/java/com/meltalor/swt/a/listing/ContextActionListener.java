/*
 * Applies one fixed date range to the ledger model when selected. It passes the current local date
 * read at click time, so the same item can resolve differently on different days. The DatePanel
 * argument is not kept.
 */
package com.meltalor.swt.a.listing;

import com.meltalor.a.transactions.DateRange;
import com.meltalor.a.transactions.LedgerModel;
import com.meltalor.util.SystemClock;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ContextActionListener extends SelectionAdapter {
    final LedgerModel controller;
    final DateRange target;

    ContextActionListener(DatePanel datePanel, LedgerModel controller, DateRange target) {
        this.controller = controller;
        this.target = target;
    }

    @Override public void widgetSelected(SelectionEvent e) {
		controller.applyPeriod(target, SystemClock.currentLocalDate());
    }
}
