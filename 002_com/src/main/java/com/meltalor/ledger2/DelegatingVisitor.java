package com.meltalor.ledger2;

/**
 * Forwards posting transactions, InvoiceTransaction2 entries and Contact entries to the builder.
 * The empty visits deliberately ignore the other types.
 */
class DelegatingVisitor implements Visitor {

	final VatCorrectionBuilder target;

	DelegatingVisitor(final VatCorrectionBuilder target) {
		this.target = target;
	}

	public void visit(final CreditNoteLine creditNoteLine) {
	}

	public void visit(final JournalEntry bankAccountItem) {
	}

	public void visit(final PostingTransaction invoiceOrCreditNote) {
		this.target.recordFromInvoice(invoiceOrCreditNote);
	}

	public void visit(final Contact invoicePayment) {
		this.target.recordCreditNote(invoicePayment);
	}

	public void visit(final InvoiceTransaction2 invoiceTransaction2) {
		this.target.recordPurchaseVat(invoiceTransaction2);
	}

	public void visit(final TaxLiabilityLine ledgerGroupTransaction) {
	}

	public void visit(final ExemptItem exemptItem) {
	}
}
