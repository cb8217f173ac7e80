package com.meltalor.ledger;

import com.meltalor.transaction.view.Document;
import com.meltalor.ui.BaseDialogContext;
import com.meltalor.ui.IconKey;
import com.meltalor.util.EventSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TransactionsListModel extends JournalModel
{
	public TransactionsListModel(final BaseDialogContext dialog, final Document book, EventSource m)
	{
		super(new ListingFactory(book), defaultCriteria(), m, dialog);
	}

	/**
	 * Two search rows, both on NONE with empty text, showing all transactions.
	 */
	private static final ColumnSet defaultCriteria()
	{
		final List criteria = Arrays.asList(new Criterion[] { Criterion.EMPTY, Criterion.EMPTY });
		return new ColumnSet(
				"", 
				"", 
				TransactionListFilter.ALL_TRANSACTIONS, 
				false, 
				criteria);
	}

	/**
	 * The order here is the order offered. The list is read-only.
	 */
	@Override
	public List getAvailableTypes()
	{
		final List types = new ArrayList();
		types.add(TransactionListFilter.ALL_TRANSACTIONS);
		types.add(TransactionListFilter.INVOICES);
		types.add(TransactionListFilter.MONEY_RECEIVED);
		types.add(TransactionListFilter.MONEY_PAID_OUT);
		types.add(TransactionListFilter.GENERAL_TRANSACTIONS);
		types.add(TransactionListFilter.REPEATING_TRANSACTIONS);
		return Collections.unmodifiableList(types);
	}

	/**
	 * NONE and ACCOUNT always lead, and job, amount and memo always close the list. General
	 * transactions get a transaction ID instead of the customer and supplier fields. Money
	 * received and paid out also get payment ID. Each call returns a fresh list.
	 */
	@Override
	List getClausesFor(TransactionListFilter type)
	{
		final List clauses = new ArrayList();
		clauses.add(SearchFieldType.NONE);
		clauses.add(SearchFieldType.ACCOUNT);
		if (type != TransactionListFilter.GENERAL_TRANSACTIONS)
		{
			clauses.add(SearchFieldType.CUSTOMER_NAME);
			clauses.add(SearchFieldType.SUPPLIER_NAME);
			clauses.add(SearchFieldType.INVOICE_ID);
			clauses.add(SearchFieldType.CUSTOMER_REF);
			clauses.add(SearchFieldType.SUPPLIER_REF);
		}
		else
		{
			clauses.add(SearchFieldType.TRANSACTION_ID);
		}
		if (type == TransactionListFilter.MONEY_RECEIVED || type == TransactionListFilter.MONEY_PAID_OUT)
		{
			clauses.add(SearchFieldType.PAYMENT_ID);
		}
		clauses.add(SearchFieldType.JOB_OR_DEPT);
		clauses.add(SearchFieldType.AMOUNT);
		clauses.add(SearchFieldType.MEMO);
		return clauses;
	}

	@Override
	public String getTitle()
	{
		return "Transactions";
	}

	@Override
	public IconKey getColumnModel()
	{
		return IconKey.TRANSACTIONS;
	}
}
