package com.meltalor.a.editors;

import com.meltalor.ledger2.VatTreatment;

/**
 * The VAT treatment rows of a VatEditorBase (TransactionKey items), shown as their trade
 * description. Choosing a row proposes the VAT handling for it.
 */
class ItemListAdapter extends SelectableList {

	final VatEditorBase owner;

	ItemListAdapter(VatEditorBase owner) {
		this.owner = owner;
	}

	@Override
	protected String formatItem(Object item) {
		TransactionKey key = (TransactionKey) item;
		return VatTreatment.describeTrade(key.direction, key.tradeType, key.location);
	}

	@Override
	protected void onIndexChanged() {
		owner.recalculateVatTreatment();
		// Details are available only for a row with a trade, so the action is re-read.
		owner.details.notifyListeners();
		owner.refreshEditor();
	}
}
