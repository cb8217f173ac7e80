/*
 * TransactionVisitor that writes the row type for the visited transaction into slot zero of an
 * array supplied by the caller. The caller reads the result from that array after the visit.
 */
package com.meltalor.report2;

import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.Bill;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.TransactionVisitor;
import com.meltalor.invoicing.YearEndAdjustment;
import com.meltalor.report.RowType;

class TransactionTypeRecorder implements TransactionVisitor {
	
	/**
	 * The array is shared with the caller and must have at least one element, since only index 0
	 * is written.
	 */
	final RowType[] types;

	TransactionTypeRecorder(RowType[] types) {
		this.types = types;
	}

	@Override
	public void visit(final CreditNoteLine creditNoteTran) {
		this.types[0] = RowType.CREDIT_ALLOCATION;
	}

	@Override
	public void visit(final YearEndAdjustment yearEndAdj) {
		this.types[0] = RowType.END_OF_YEAR;
	}

	@Override
	public void visit(final BalancedTransaction bal) {
		this.types[0] = RowType.GENERAL_TRANSACTION;
	}

	@Override
	public void visit(final PaidItem item) {
		this.types[0] = RowType.INVOICE;
	}

	@Override
	public void visit(final InvoiceTransaction2 invoice) {
		this.types[0] = RowType.MONEY_IN_OR_OUT_TRANSACTION;
	}

	@Override
	public void visit(final Bill bill) {
		this.types[0] = RowType.INVOICE_PAYMENT;
	}

	@Override
	public void visit(final ExemptItem generalJournal) {
		/*
		 * Intentionally nothing.
		 */
	}

}
