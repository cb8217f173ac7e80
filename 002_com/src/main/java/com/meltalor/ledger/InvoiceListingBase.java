/*
 * Selection action over the document held by a TransactionActions source, narrowed to Contact
 * records.
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.actions.SelectionAction;
import com.meltalor.util.Settings;

abstract class InvoiceListingBase extends SelectionAction {
	
	final TransactionActions dataSource;

	public InvoiceListingBase(TransactionActions dataSource, String title, Settings settings) {
		super(title, settings);
		this.dataSource = dataSource;
	}

	@Override
	protected Contact selectedTransaction() {
		LedgerEntity txn = dataSource.getDocument();
		// A document that is not a Contact, or a null one, counts as no selection.
		return txn instanceof Contact ? (Contact)txn : null;
	}
	
	public boolean hasSelectedInvoice() {
		Contact txn = selectedTransaction();
		// True only when the selection is a Contact that is a supplier.
		return txn != null && txn.isSupplier(); 
	}

	@Override
	public boolean isCreation() {
		return true;
	}

}
