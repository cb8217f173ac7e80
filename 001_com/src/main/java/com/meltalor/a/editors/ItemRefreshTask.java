/*
 * Connects a VAT editor base to an InvoiceEditor. It supplies its code list as a new
 * EntryAccountList built on this object, and it answers refresh requests by refreshing the owning
 * editor.
 */
package com.meltalor.a.editors;

import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.ui.HandlerFactory;

import java.util.List;

class ItemRefreshTask extends VatEditorBase {
	final InvoiceEditor owner;

	ItemRefreshTask(InvoiceEditor owner, HandlerFactory handlerFactory,
			VatTreatment vatTreatment, TaxRate taxRate) {
		super(handlerFactory, vatTreatment, taxRate);
		this.owner = owner;
	}

	@Override
	protected List getVatCodes() {
		return new EntryAccountList(this);
	}

	@Override
	protected void refreshEditor() {
		owner.refresh();
	}
}
