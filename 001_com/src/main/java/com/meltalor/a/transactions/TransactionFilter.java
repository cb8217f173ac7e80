/*
 * Named row visitor used as a transaction filter, with shared instances for each filter choice.
 * Each constant pairs a display label with a subclass that decides which documents pass. The open
 * and closed invoice filters are built for each contact type by invoicesFor.
 */
package com.meltalor.a.transactions;

import com.meltalor.ledger2.ContactType;

public class TransactionFilter extends RowVisitor {

    private final String label;

    /**
     * The label is what getLabel returns, and instances can be built only within this package.
     */
    TransactionFilter(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public static final TransactionFilter ALL = new AllTransactionsFilter("All Transactions");

    public static final TransactionFilter INVOICES = new AllAcceptFilter("Invoices");

    public static final TransactionFilter MONEY_RECEIVED = new UnallocatedFilter("Money Received");

    public static final TransactionFilter MONEY_PAID_OUT = new MoneyPaidOutFilter("Money Paid Out");

    public static final TransactionFilter GENERAL_TRANSACTIONS = new AllowAllFilter("General Transactions");

    public static final TransactionFilter REPEATING_PAYMENTS = new LinkedFilter("Repeating Payments");

    public static final TransactionFilter INVOICES_QUOTES_CREDIT_NOTES =
            new NotFinalizedFilter("Invoices, Quotes and Credit Notes");

    public static final TransactionFilter OPEN_CUSTOMER_INVOICES = invoicesFor(ContactType.CUSTOMER, true);

    public static final TransactionFilter CLOSED_CUSTOMER_INVOICES = invoicesFor(ContactType.CUSTOMER, false);

    public static final TransactionFilter OPEN_SUPPLIER_INVOICES = invoicesFor(ContactType.SUPPLIER, true);

    public static final TransactionFilter CLOSED_SUPPLIER_INVOICES = invoicesFor(ContactType.SUPPLIER, false);

    /**
     * For example, CUSTOMER with open set to true gives a StatusFilter labelled "Open Invoices".
     * Customer and supplier filters share labels and differ only in their contact type.
     */
    private static TransactionFilter invoicesFor(ContactType type, boolean open) {
        String label = open ? "Open Invoices" : "Closed Invoices";

        return new StatusFilter(label, type, open);
    }

    /**
     * This filter and CREDIT_NOTES_ALL share the label "Credit Notes", so the label alone does not
     * tell them apart.
     */
    public static final TransactionFilter CREDIT_NOTES = new OutstandingFilter("Credit Notes");

    public static final TransactionFilter CREDIT_NOTES_ALL = new ClearedFilter2("Credit Notes");

    public static final TransactionFilter QUOTES = new UnfinalisedFilter("Quotes");

    public static final TransactionFilter INVOICES_ORDERS_CREDIT_NOTES =
            new ClearedFilter("Invoices, Orders and Credit Notes");

    public static final TransactionFilter PURCHASE_ORDERS = new ConfirmedFilter("Purchase Orders");
}
