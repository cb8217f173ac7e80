/*
 * Base visitor for document tests. visitAll hands the document a BooleanVisitor that wraps this
 * visitor and a one-element result array, then returns what was stored there. Every typed accept
 * hook returns false here, so subclasses override only the document kinds they accept.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.YearEndAdjustment;

public class RowVisitor {

	public boolean visitAll(DocumentBase doc) {
		// Uses an array so the inner visitor can write the result; it stays false if nothing is
		// stored.
		final boolean[] ret = { false };
		doc.accept(new BooleanVisitor(this, ret));
		return ret[0];
	}

	protected boolean accept(YearEndAdjustment t) {
		return false;
	}

	protected boolean accept(InvoiceTransaction2 t) {
		return false;
	}

	protected boolean accept(CreditNoteLine t) {
		return false;
	}

	protected boolean accept(BalancedTransaction t) {
		return false;
	}

	protected boolean accept(PaidItem t) {
		return false;
	}

	protected boolean accept(Bill t) {
		return false;
	}

	protected boolean accept(ExemptItem t) {
		return false;
	}
}
