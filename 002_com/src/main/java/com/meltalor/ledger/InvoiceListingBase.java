package com.meltalor.ledger;

import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.actions.SelectionAction;
import com.meltalor.util.Settings;

abstract class InvoiceListingBase extends SelectionAction {
	
	final TransactionActions dataSource;

	public InvoiceListingBase(TransactionActions dataSource, String title, Settings settings) {
		super(title, settings);
		this.dataSource = dataSource;
	}

	/**
	 * Only a Contact document counts as a selection; any other entity gives null.
	 */
	@Override
	protected PaidItem selectedTransaction() {
		DocumentBase txn = dataSource.getDocument();
		return txn instanceof PaidItem ? (PaidItem)txn : null;
	}
	
	/**
	 * True only when the selected contact is a supplier. Customer contacts give false.
	 */
	public boolean hasSelectedInvoice() {
		PaidItem txn = selectedTransaction();
		return txn != null && txn.isSupplier(); 
	}

	@Override
	public boolean isCreation() {
		return true;
	}

}
