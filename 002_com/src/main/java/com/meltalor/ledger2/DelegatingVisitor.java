/*
 * Passes three kinds of transaction to a VatCorrectionBuilder and ignores the rest. A
 * BalancedTransaction goes to recordFromInvoice, a PaidItem to recordCreditNote and an
 * InvoiceTransaction2 to recordPurchaseVat. Which visit runs is chosen by each transaction's
 * accept method, which passes the transaction itself.
 */
package com.meltalor.ledger2;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.TransactionVisitor;
import com.meltalor.invoicing.YearEndAdjustment;


import com.meltalor.invoicing.PaidItem;
class DelegatingVisitor implements TransactionVisitor {

	final VatCorrectionBuilder target;

	DelegatingVisitor(final VatCorrectionBuilder target) {
		this.target = target;
	}

	public void visit(final CreditNoteLine creditNoteLine) {
	}

	public void visit(final YearEndAdjustment bankAccountItem) {
	}

	public void visit(final BalancedTransaction invoiceOrCreditNote) {
		this.target.recordFromInvoice(invoiceOrCreditNote);
	}

	public void visit(final PaidItem invoicePayment) {
		this.target.recordCreditNote(invoicePayment);
	}

	public void visit(final InvoiceTransaction2 invoiceTransaction2) {
		this.target.recordPurchaseVat(invoiceTransaction2);
	}

	public void visit(final Bill ledgerGroupTransaction) {
	}

	public void visit(final ExemptItem exemptItem) {
	}
}
