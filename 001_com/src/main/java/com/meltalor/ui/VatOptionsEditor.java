/*
 * Editor for the tax rate list where only adding is supported: buildNewItem returns a fresh
 * LockHolder each time. Deleting, updating, the type name and describing a rate all throw
 * UnsupportedOperationException, describing through formatRate.
 */
package com.meltalor.ui;

import com.meltalor.ledger2.TaxRate;
import com.meltalor.a.editors.ContentSupplier;
import com.meltalor.a.editors.LockHolder;

public class VatOptionsEditor extends ItemEditor {

	public VatOptionsEditor(AbstractTaxRateList content, com.meltalor.util.ListenerRegistry changeListeners, AccessControl dialogs, HandlerFactory handlers) {
		super(content, changeListeners, dialogs, handlers);
	}

	@Override
	protected boolean isDeletable(String item, AccessControl dialogs) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected ContentSupplier buildNewItem(String currentName) {
		return new LockHolder();
	}

	protected String formatRate(TaxRate r) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected ContentSupplier buildUpdatedItem(String currentName) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getNewTitle() {
		return "VAT Options";
	}

	@Override
	public String getTypeName() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected String describe(Object item) {
		// An item that is not a TaxRate fails with ClassCastException before formatRate is
		// reached.
		TaxRate r = (TaxRate) item;
		return formatRate(r);
	}


}
