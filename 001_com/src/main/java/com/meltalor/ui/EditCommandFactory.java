/*
 * Turns change notifications about accounts, contacts, VAT returns and transactions into
 * navigation: each one builds a filtered report for the given dates in one of the document's views
 * and records it in the document's command history. Every path ends in submitEdit, which formats
 * the dates, asks the view for the report and wraps the view and report in a PairedItem.
 */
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

class EditCommandFactory implements ChangeListener {

	final OpenDocument controller;

	EditCommandFactory(OpenDocument controller) {
		this.controller = controller;
	}

	public void onAccountChanged(MoneyAccount account, CalendarDate from,
			CalendarDate to) {
		addJournalEntry(controller.allocationBook, Criterion.ACCOUNT, account.getName(), from, to);
		
	}

	public void onPartyChanged(Contact2 party, CalendarDate from,
			CalendarDate to) {
		// Customers are filtered by the customer criterion; any other contact type falls to the
		// supplier criterion.
		Criterion filter = party.getContactType() == ContactType.CUSTOMER ? Criterion.CUSTOMER : Criterion.SUPPLIER;
		addJournalEntry(controller.transactionBook, filter, party.getName(), from, to);
	}
	
	public void onVatReturnChanged(PaidItem invoice, CalendarDate from, CalendarDate to) {
		// The invoice-id filter is given the item's customer reference as its value.
		addJournalEntry(controller.transactionBook, Criterion.INVOICE_ID, invoice.getCustomerReference(), from, to);
	}

	private void addJournalEntry(TransactionsView view,
			Criterion criterion, String value,
			CalendarDate from, CalendarDate to) {
		// The chosen filter is paired with TypedValue.EMPTY, so these reports get two fields, just
		// as onTransactionChanged passes its account and job filters.
		submitEdit(view, from, to, Arrays.asList(new TypedValue[] {
				new TypedValue(criterion, value),
				TypedValue.EMPTY
		}));
	}

	private void submitEdit(TransactionsView view,
			CalendarDate from, CalendarDate to, List fields) {
		// A missing date is sent as an empty string: a null start with a set end date gives "" and
		// the formatted end date.
		ChangeObserver event = view.createReport(from == null ? "" : Formats.formatDate(from), to == null ? "" : Formats.formatDate(to), fields);
		PairedItem command = new PairedItem(controller, view, event);
		controller.commands.record(command);
	}

	
	
	public void onTransactionChanged(Account account, Job job,
			CalendarDate from, CalendarDate to) {
		String accountName = account.getName();
		// Transactions without a job are filtered by the label of RowFilter.NONE_JOB rather than
		// by null.
		String jobName = job == null ? RowFilter.NONE_JOB.getName() : job.getName();
		List filters = new ArrayList();
		filters.add(new TypedValue(Criterion.ACCOUNT, accountName));
		filters.add(new TypedValue(Criterion.JOB_OR_DEPT, jobName));
		submitEdit(controller.transactionBook, from, to, filters);
	}

}
