package com.meltalor.a.transactions;

import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.CreditNoteTransaction;
import com.meltalor.invoicing.GeneralJournal;
import com.meltalor.invoicing.Invoice;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.TransactionVisitor;
import com.meltalor.invoicing.YearEndAdjustment;

/**
 * Implements the visitor pattern to return a boolean result.
 */
class BooleanVisitor implements TransactionVisitor {
	/**
	 * The caller's one-element array is the output; read result[0] after accept. Each visit
	 * overwrites it.
	 */
	final boolean[] result;
	final RecordPredicate predicate;

	BooleanVisitor(RecordPredicate predicate, boolean[] result) {
		this.predicate = predicate;
		this.result = result;
	}

	/**
	 * Each overload passes its static type, so RecordPredicate's matching test overload is chosen.
	 */
	public void visit(BalancedTransaction transaction) {
		result[0] = predicate.test(transaction);
	}
	public void visit(PaidItem item) {
		result[0] = predicate.test(item);
	}
	public void visit(YearEndAdjustment adjustment) {
		result[0] = predicate.test(adjustment);
	}
	public void visit(Bill bill) {
		result[0] = predicate.test(bill);
	}

	public void visit(CreditNoteTransaction transaction) {
		result[0] = predicate.test(transaction);
	}
	public void visit(Invoice invoice) {
		result[0] = predicate.test(invoice);
	}
	public void visit(GeneralJournal journal) {
		result[0] = predicate.test(journal);
	}
}
