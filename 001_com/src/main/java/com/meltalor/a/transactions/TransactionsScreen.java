/*
 * Ledger model for the full transaction list. It starts with default criteria: two empty strings,
 * the ALL filter, false, and two empty typed values. It offers six transaction filters, and
 * allowedClausesFor decides which criterion editors each filter allows. getAllowedDateKinds
 * returns an unmodifiable list. allowedClausesFor builds a new mutable list on each call.
 */
package com.meltalor.a.transactions;

import com.meltalor.ui.ImageResource;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.util.ListenerRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists all transactions.
 */
@SuppressWarnings({ "unchecked" })
public class TransactionsScreen extends LedgerModel {
	public TransactionsScreen(ServiceBinder binder, ListenerRegistry registry) {
		super(new LedgerSource(binder.returnData), defaultCriteria(), registry, binder);
	}

	private static final TransactionCriteria defaultCriteria() {
		return new TransactionCriteria("",
				"",
				TransactionFilter.ALL,
				false,
				Arrays.asList(new TypedValue[] { TypedValue.EMPTY, TypedValue.EMPTY }));
	}

	@Override
	public List getAllowedDateKinds() {
		List list = new ArrayList();
		list.add(TransactionFilter.ALL);
		list.add(TransactionFilter.INVOICES);
		list.add(TransactionFilter.MONEY_RECEIVED);
		list.add(TransactionFilter.MONEY_PAID_OUT);
		list.add(TransactionFilter.GENERAL_TRANSACTIONS);
		list.add(TransactionFilter.REPEATING_PAYMENTS);
		return Collections.unmodifiableList(list);
	}
	
	@Override
	List allowedClausesFor(TransactionFilter filter) {
		List allowed = new ArrayList();
		allowed.add(EditorType.ACCOUNT);
		allowed.add(EditorType.DATE);
		// General transactions swap the amount, contact, job, number and reference editors for
		// TYPE. Example: GENERAL_TRANSACTIONS yields ACCOUNT, DATE, TYPE, CUSTOM_FIELD, MEMO and
		// DESCRIPTION.
		if (filter != TransactionFilter.GENERAL_TRANSACTIONS) {
			allowed.add(EditorType.AMOUNT);
			allowed.add(EditorType.CONTACT);
			allowed.add(EditorType.JOB);
			allowed.add(EditorType.NUMBER);
			allowed.add(EditorType.REFERENCE);
		}
		else {
			allowed.add(EditorType.TYPE);
		}
		// Only money received and money paid out also get a STATUS editor, which comes after the
		// REFERENCE editor.
		if (filter == TransactionFilter.MONEY_RECEIVED ||
				filter == TransactionFilter.MONEY_PAID_OUT)
			allowed.add(EditorType.STATUS);
		allowed.add(EditorType.CUSTOM_FIELD);
		allowed.add(EditorType.MEMO);
		allowed.add(EditorType.DESCRIPTION);
		return allowed;
	}

	@Override
	public String getTitle() {
		return "Transactions";
	}

	@Override
	public ImageResource getReportType() {
		return ImageResource.TRANSACTIONS;
	}
}
