package com.meltalor.a.editors;

import java.util.List;

import app.calendar.CalendarDate;

import com.meltalor.invoicing.Job;
import com.meltalor.document.BatchFacade;

/**
 * Export mode that is always supported and labelled "New Transaction". Applying it passes the
 * allocations, date, title, control account and job to the target's createBatch in that method's
 * argument order.
 */
class NewTransactionAction extends ExportMode {
	@Override
	String getLabel() {
		return "New Transaction";
	}

	@Override
	String getName() {
		return "New Transaction";
	}

	@Override
	void apply(BatchFacade target, CalendarDate date, String title,
			String controlAccount, List allocations, Job job) {
		target.createBatch(allocations, date, title, controlAccount, job);
	}

	@Override
	boolean isSupported() {
		return true;
	}
}
