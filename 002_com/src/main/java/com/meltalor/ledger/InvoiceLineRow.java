package com.meltalor.ledger;

import com.meltalor.a.transactions.ColumnSpec;

import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ui.Formats;

final class InvoiceLineRow extends ListItem {

	final Document2 invoice;

	InvoiceLineRow(DocumentBase txn, Document2 invoice) {
		super(txn);
		this.invoice = invoice;
	}

	/**
	 * All values come from the invoice, and the ID column shows its ID (getCustomerReference). Money
	 * is formatted as credit for customer invoices and not for supplier ones. Any other column throws.
	 */
	@Override
	public String formatColumn(ColumnSpec spec) {
		if (spec == ColumnSpec.DATE) return Formats.formatDate(invoice.getDate());
		if (spec == ColumnSpec.ID) return invoice.getCustomerReference();
		if (spec == ColumnSpec.CUST_REF || spec == ColumnSpec.SUPPL_REF) return invoice.getCounterpartyReference();
		if (spec == ColumnSpec.CUSTOMER || spec == ColumnSpec.SUPPLIER) return invoice.getParty().getName();
		if (spec == ColumnSpec.TOTAL) return Formats.formatMoney(invoice.netTotal2(), !invoice.isSupplier()); 
		if (spec == ColumnSpec.BALANCE_DUE) return Formats.formatMoney(invoice.computeTotal(), !invoice.isSupplier());
		throw new IllegalArgumentException("Unexpected column: " + spec);
	}

	@Override
	public boolean isCredit() {
		return false;
	}

}
