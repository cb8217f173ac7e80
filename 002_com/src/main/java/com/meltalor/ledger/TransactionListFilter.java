/*
 * Names a fixed set of transaction list filters: each constant pairs a display label with a
 * TransactionVisitor subclass. Constants are created once, in declaration order, when the class
 * initialises, and getDisplayName returns only the label. The open and closed invoice filters come
 * from createInvoiceFilter, which picks the label from the open flag alone, so the customer and
 * supplier variants share "Open Invoices" or "Closed Invoices".
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.ContactType;

public class TransactionListFilter extends TransactionVisitor
{
	/**
	 * Holds only the label; the matching belongs to the subclass behind each constant.
	 */
	private final String displayName;

	TransactionListFilter(String displayName)
	{
		this.displayName = displayName;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public static final TransactionListFilter ALL_TRANSACTIONS = new AcceptAnyFilter(
			"All Transactions");
	public static final TransactionListFilter INVOICES = new AcceptTransactionFilter(
			"Invoices");
	public static final TransactionListFilter MONEY_RECEIVED = new UnflaggedFilter(
			"Money Received");
	public static final TransactionListFilter MONEY_PAID_OUT = new FlaggedFilter(
			"Money Paid Out");
	public static final TransactionListFilter GENERAL_TRANSACTIONS = new AcceptAllFilter(
			"General Transactions");
	public static final TransactionListFilter REPEATING_TRANSACTIONS = new HasReferenceFilter(
			"Repeating Transactions");
	public static final TransactionListFilter INVOICES_QUOTES_CREDIT_NOTES = new UnvoidedFilter(
			"Invoices, Quotes and Credit Notes");
	public static final TransactionListFilter OPEN_CUSTOMER_INVOICES = createInvoiceFilter(
			ContactType.CUSTOMER, true);
	public static final TransactionListFilter CLOSED_CUSTOMER_INVOICES = createInvoiceFilter(
			ContactType.CUSTOMER, false);
	public static final TransactionListFilter OPEN_SUPPLIER_INVOICES = createInvoiceFilter(
			ContactType.SUPPLIER, true);
	public static final TransactionListFilter CLOSED_SUPPLIER_INVOICES = createInvoiceFilter(
			ContactType.SUPPLIER, false);

	private static TransactionListFilter createInvoiceFilter(ContactType type,
			boolean opened)
	{
		String label = opened ? "Open Invoices" : "Closed Invoices";
		return new TypeStatusFilter(label, type, opened);
	}

	public static final TransactionListFilter CREDIT_NOTES = new ActiveFilter(
			"Credit Notes");
	/**
	 * Shares the "Credit Notes" label with CREDIT_NOTES, so the label alone cannot tell the two
	 * apart; compare the constants themselves.
	 */
	public static final TransactionListFilter CREDIT_NOTES_ALT = new ClearedAndSettledFilter(
			"Credit Notes");
	public static final TransactionListFilter QUOTES = new UnclearedFilter(
			"Quotes");
	public static final TransactionListFilter INVOICES_ORDERS_CREDIT_NOTES = new ClearedStatusFilter(
			"Invoices, Orders and Credit Notes");
	public static final TransactionListFilter PURCHASE_ORDERS = new ClearedFilter(
			"Purchase Orders");
}
