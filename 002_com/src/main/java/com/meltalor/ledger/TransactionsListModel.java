/*
 * Journal model for the general transactions list. It starts with the ALL type and two empty
 * criteria, offers six fixed transaction types, and builds the search choices per type: general
 * transactions get a transaction ID field in place of the contact and invoice fields, and
 * money-received or paid-out types also get a payment ID field.
 */
package com.meltalor.ledger;

import com.meltalor.a.transactions.TypedValue;
import com.meltalor.a.transactions.Criterion;
import com.meltalor.a.transactions.TransactionFilter;
import com.meltalor.a.transactions.ColumnSpec2;

import com.meltalor.document.DocumentSession;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.ui.ImageResource;
import com.meltalor.util.ListenerRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TransactionsListModel extends JournalModel
{
	public TransactionsListModel(final ServiceBinder dialog, final DocumentSession book, ListenerRegistry m)
	{
		super(new ListingFactory(book), defaultCriteria(), m, dialog);
	}

	private static final ColumnSpec2 defaultCriteria()
	{
		// Two empty criterion values, with ALL as the starting type.
		final List criteria = Arrays.asList(new TypedValue[] { TypedValue.EMPTY, TypedValue.EMPTY });
		return new ColumnSpec2(
				"", 
				"", 
				TransactionFilter.ALL, 
				false, 
				criteria);
	}

	@Override
	public List getAvailableTypes()
	{
		final List types = new ArrayList();
		types.add(TransactionFilter.ALL);
		types.add(TransactionFilter.INVOICES);
		types.add(TransactionFilter.MONEY_RECEIVED);
		types.add(TransactionFilter.MONEY_PAID_OUT);
		types.add(TransactionFilter.GENERAL_TRANSACTIONS);
		types.add(TransactionFilter.REPEATING_PAYMENTS);
		// Read-only, so callers cannot add types.
		return Collections.unmodifiableList(types);
	}

	@Override
	protected List getClausesFor(TransactionFilter type)
	{
		final List clauses = new ArrayList();
		clauses.add(Criterion.NONE);
		clauses.add(Criterion.ACCOUNT);
		if (type != TransactionFilter.GENERAL_TRANSACTIONS)
		{
			clauses.add(Criterion.CUSTOMER);
			clauses.add(Criterion.SUPPLIER);
			clauses.add(Criterion.INVOICE_ID);
			clauses.add(Criterion.CUSTOMER_REF);
			clauses.add(Criterion.SUPPLIER_REF);
		}
		else
		{
			clauses.add(Criterion.TRANSACTION_ID);
		}
		if (type == TransactionFilter.MONEY_RECEIVED || type == TransactionFilter.MONEY_PAID_OUT)
		{
			clauses.add(Criterion.PAYMENT_ID);
		}
		clauses.add(Criterion.JOB_OR_DEPT);
		clauses.add(Criterion.AMOUNT);
		clauses.add(Criterion.MEMO);
		// Example: MONEY_RECEIVED yields NONE, ACCOUNT, the five contact and invoice fields,
		// PAYMENT_ID, JOB_OR_DEPT, AMOUNT and MEMO, eleven in all; each call builds a new list.
		return clauses;
	}

	@Override
	public String getTitle()
	{
		return "Transactions";
	}

	@Override
	public ImageResource getIcon()
	{
		return ImageResource.TRANSACTIONS;
	}
}
