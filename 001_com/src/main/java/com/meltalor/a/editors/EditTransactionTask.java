/*
 * Export mode for editing an existing balanced transaction: apply passes the form's date,
 * reference, description, amounts and job to the facade's updateBatch for that transaction, and
 * isSupported always reports false.
 */
package com.meltalor.a.editors;

import com.meltalor.document.BatchFacade;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.Job;

import app.calendar.CalendarDate;

import java.util.List;

class EditTransactionTask extends ExportMode {

	final BalancedTransaction transaction;

	EditTransactionTask(BalancedTransaction transaction) {
		this.transaction = transaction;
	}

	@Override
	boolean isSupported() {
		return false;
	}

	@Override
	String getLabel() {
		return "Edit Transaction";
	}

	@Override
	String getName() {
		return "Transaction " + transaction.getDescription();
	}

	@Override
	void apply(BatchFacade facade, CalendarDate date, String reference,
			String description, List amounts, Job jobAllocation) {
		facade.updateBatch(transaction, amounts, date, reference, description,
				jobAllocation);
	}

}
