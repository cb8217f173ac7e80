package com.meltalor.a.editors;

import java.util.List;

/**
 * Selection list over the payment editor's record type names, with its index kept in
 * recordDefinition. setIndex checks the range and selects the type. It then passes allowsNewParty
 * to setCustomersFirst, rebuilds the description, notifies listeners and refreshes.
 */
class TransactionListModel extends SelectableList {
	final PaymentEditor editor;

	TransactionListModel(PaymentEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public List getItems() {
		return editor.recordDefinition.getTypeNames();
	}

	protected String formatLine(String name) {
		return name;
	}

	@Override
	public int getIndex() {
		return editor.recordDefinition.getSelectedIndex();
	}

	@Override
	public void setIndex(int index) {
		checkIndexRange(index, getItems().size());
		editor.recordDefinition.selectType(index);
		editor.getSelectedItem().setCustomersFirst(
				editor.recordDefinition.getSettings().allowsNewParty);
		// Runs after selectType so the title uses the newly selected type's format.
		editor.description = editor.recordDefinition.formatTitle(editor.getSelectedItem().getName());
		editor.scheduleAction.notifyListeners();
		editor.refresh();
	}

	@Override
	protected String formatItem(Object item) {
		return formatLine(((String) item));
	}
}
