/*
 * Adapts a RowVisitor predicate to the TransactionVisitor interface. When a transaction accepts
 * this visitor, the matching visit overload forwards the element to the predicate and stores the
 * answer in a shared one-element array. The caller reads that array after the accept call returns.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.Bill;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.TransactionVisitor;
import com.meltalor.invoicing.YearEndAdjustment;

/**
 * Implements the visitor pattern to return a boolean result.
 */
class BooleanVisitor implements TransactionVisitor {
	/**
	 * The caller owns this array, and it needs at least one slot. Each visit overwrites slot 0, so
	 * after several visits only the last answer remains.
	 */
	final boolean[] result;
	final RowVisitor predicate;

	BooleanVisitor(RowVisitor predicate, boolean[] result) {
		this.predicate = predicate;
		this.result = result;
	}

	/**
	 * Each overload passes its static type, so RowVisitor's matching test overload is chosen.
	 */
	public void visit(BalancedTransaction transaction) {
		result[0] = predicate.accept(transaction);
	}
	public void visit(PaidItem item) {
		result[0] = predicate.accept(item);
	}
	public void visit(YearEndAdjustment adjustment) {
		result[0] = predicate.accept(adjustment);
	}
	public void visit(Bill bill) {
		result[0] = predicate.accept(bill);
	}

	public void visit(CreditNoteLine transaction) {
		result[0] = predicate.accept(transaction);
	}
	public void visit(InvoiceTransaction2 invoice) {
		result[0] = predicate.accept(invoice);
	}
	public void visit(ExemptItem journal) {
		result[0] = predicate.accept(journal);
	}
}
