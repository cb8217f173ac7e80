package com.meltalor.a.editors;

import com.meltalor.ui.ItemAction;

/**
 * The VAT rate field of one invoice line. A new rate recomputes the line's VAT when VAT is per
 * line, keeps a blank trailing line and refreshes the editor, as the line's account field does.
 */
class ValuePairEditor extends ItemAction {

	final TransactionEditor2 owner;

	final InvoiceEditor context;

	ValuePairEditor(TransactionEditor2 owner, String rate, InvoiceEditor context) {
		super(rate);
		this.owner = owner;
		this.context = context;
	}

	@Override
	protected void onRenamed(String oldRate, String newRate) {
		owner.resetVatAmount();
		context.ensureTrailingBlankLine();
		context.refresh();
	}
}
