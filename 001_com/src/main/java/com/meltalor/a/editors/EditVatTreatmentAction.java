/*
 * Opens a VAT treatment editor seeded from the owner's current state and rate, and listens for its
 * changes. The action is available only when the selected treatment row is set.
 */
package com.meltalor.a.editors;

import com.meltalor.ledger2.TaxRate;
import com.meltalor.ui.ImageResource;
import com.meltalor.actions.Action2;

class EditVatTreatmentAction extends Action2 {

	final VatEditorBase owner;

	EditVatTreatmentAction(VatEditorBase owner, String label) {
		super(label);
		this.owner = owner;
	}

	@Override
	protected void doExecute() {
		// The owner's default VAT code is used when present, and the initial code only when no
		// default is set.
		TaxRate rate = owner.defaultVatCode == null ? owner.initialVatCode
				: owner.defaultVatCode;
		final VatTreatmentEditor editor = new VatTreatmentEditor(
				owner.buildState(), rate);
		editor.getEventSource().addListener(new AccountChangeListener(this));
		owner.host.show(editor);
	}

	@Override
	public ImageResource getIcon() {
		return ImageResource.EDIT_LOOKUP;
	}

	@Override
	public ImageResource getDisabledIcon() {
		return ImageResource.EDIT_LOOKUP_DISABLED;
	}

	@Override
	public String getTooltip() {
		return "Edit details of the VAT Treatment";
	}

	@Override
	public boolean isAvailable() {
		// Assumes the selector's items are TransactionKey values, and asks the selected one
		// whether it is set.
		return ((TransactionKey) owner.treatmentRows.getSelected()).isSet();
	}
}
