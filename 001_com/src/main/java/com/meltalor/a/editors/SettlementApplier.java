package com.meltalor.a.editors;

import com.meltalor.layout.CellSpec;
import com.meltalor.layout.LayoutElement;

/**
 * Undoable change of one cell's text, alignment and font, and of the document's labels. Apply
 * sets the new state and revert the old one. When the state names a shared font (fontId), that
 * font is changed in the document's font map under the id of the new state.
 */
class SettlementApplier extends ReversibleChange {

	final ElementState oldState;

	final ElementState newState;

	final CellSpec cell;

	SettlementApplier(PageEditor editor, LayoutElement element, CellSpec context, boolean modifies,
			ElementState oldState, ElementState newState, CellSpec cell) {
		super(editor, element, context, modifies);
		this.oldState = oldState;
		this.newState = newState;
		this.cell = cell;
	}

	@Override
	void onApply() {
		applyState(newState);
	}

	@Override
	void onRevert() {
		applyState(oldState);
	}

	private void applyState(ElementState state) {
		cell.setText(state.text);
		cell.setAlignment(state.style);
		cell.setVerticalAlign(state.kind);
		cell.setFont(state.fontId, state.fontValue);
		editor.document.setLabels(state.fontMap);
		if (state.previousFont != null) {
			editor.document.putFont(newState.fontId, state.previousFont);
		}
		editor.pendingChange = element.getBounds();
	}
}
