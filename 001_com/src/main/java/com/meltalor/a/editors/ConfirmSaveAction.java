/*
 * A value field owned by a line item editor: when its value is renamed, it fills in an empty
 * amount from the VAT model's summary, keeps a trailing row and runs the model's after-save hook.
 */
package com.meltalor.a.editors;

import com.meltalor.document.DocumentSession;
import com.meltalor.ui.ValueField;

class ConfirmSaveAction extends ValueField {

	ConfirmSaveAction(LineItemEditor lineEditor, DocumentSession session, String kind, boolean creditNote, VatTreatmentModel model) {
		super(session, kind, creditNote);
		this.parent = lineEditor;
		this.handler = model;
	}

	final VatTreatmentModel handler;

	final LineItemEditor parent;

	protected void onRenamed(String output, String newOutput) {
		// The summary is written only into an empty amount, so an amount the user typed is kept.
		if (parent.getAmountText().equals(""))
			parent.setAmountText(parent.vatModel.formatSummary());
		parent.vatModel.ensureTrailingRow();
		parent.vatModel.afterSave.run();
	}

}
