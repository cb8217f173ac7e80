package com.meltalor.ui;

import com.meltalor.invoicing.ChangeListener;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.account.Account;
import com.meltalor.account.MoneyAccount;
import com.meltalor.reports.PairedItem;
import com.meltalor.a.transactions.Criterion;
import com.meltalor.a.transactions.RowFilter;
import com.meltalor.a.transactions.TransactionsView;
import com.meltalor.a.transactions.TypedValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.calendar.CalendarDate;

/**
 * Turns change notifications into filtered report views and records each one in the document's
 * history, so Back returns to the previous view.
 */
class EditCommandFactory implements ChangeListener {

	final OpenDocument controller;

	EditCommandFactory(OpenDocument controller) {
		this.controller = controller;
	}

	public void onAccountChanged(MoneyAccount account, CalendarDate actualDate,
			CalendarDate refined) {
		addJournalEntry(controller.allocationBook, Criterion.ACCOUNT, account.getName(), actualDate, refined);
		
	}

	public void onPartyChanged(Contact2 party, CalendarDate raw,
			CalendarDate actual) {
		// Any contact that is not a customer is filtered as a supplier.
		Criterion filter = party.getContactType() == ContactType.CUSTOMER ? Criterion.CUSTOMER : Criterion.SUPPLIER;
		addJournalEntry(controller.transactionBook, filter, party.getName(), raw, actual);
	}
	
	public void onVatReturnChanged(PaidItem n, CalendarDate raw, CalendarDate actual) {
		addJournalEntry(controller.transactionBook, Criterion.INVOICE_ID, n.getCustomerReference(), raw, actual);
	}

	private void addJournalEntry(TransactionsView supplierLedger,
			Criterion criterion, String value,
			CalendarDate raw, CalendarDate actual) {
		// The field list always holds two entries: the filter value, then TypedValue.EMPTY.
		submitEdit(supplierLedger, raw, actual, Arrays.asList(new TypedValue[] {
				new TypedValue(criterion, value),
				TypedValue.EMPTY
		}));
	}

	private void submitEdit(TransactionsView supplierLedger,
			CalendarDate raw, CalendarDate actual, List fields) {
		// A null date becomes an empty string, leaving that end of the date range unset.
		ChangeObserver event = supplierLedger.createReport(raw == null ? "" : Formats.formatDate(raw), actual == null ? "" : Formats.formatDate(actual), fields);
		PairedItem command = new PairedItem(controller, supplierLedger, event);
		controller.commands.record(command);
	}

	
	
	public void onTransactionChanged(Account owner, Job lock,
			CalendarDate raw, CalendarDate actual) {
		String accountName = owner.getName();
		// Transactions without a job are filtered by the label of RowFilter.NONE_TYPE rather than
		// by null.
		String jobName = lock == null ? RowFilter.NONE_TYPE.getName() : lock.getName();
		List allocation = new ArrayList();
		allocation.add(new TypedValue(Criterion.ACCOUNT, accountName));
		allocation.add(new TypedValue(Criterion.JOB_OR_DEPT, jobName));
		submitEdit(controller.transactionBook, raw, actual, allocation);
	}

}
