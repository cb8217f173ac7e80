package com.meltalor.a.editors;

import java.util.List;

import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.ui.HandlerFactory;

/**
 * A VAT editor whose refresh runs the model's afterSave callback. Its VAT code list is a new
 * TransactionList built over this editor on each call.
 */
class DelegatingAction extends VatEditorBase {
	final VatTreatmentModel model;

	DelegatingAction(VatTreatmentModel model, HandlerFactory provider,
			VatTreatment editTarget, TaxRate existing) {
		super(provider, editTarget, existing);
		this.model = model;
	}

	@Override
	protected void refreshEditor() {
		model.afterSave.run();
	}

	@Override
	protected List getVatCodes() {
		return new TransactionList(this);
	}
}
