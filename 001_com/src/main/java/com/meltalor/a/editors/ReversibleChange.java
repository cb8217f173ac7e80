package com.meltalor.a.editors;

import com.meltalor.layout.CellSpec;
import com.meltalor.layout.LayoutElement;

/**
 * One undoable change to a page layout, kept in PageEditor's CommandHistory. Applying and
 * reverting both select the element the change is about (with its cell) before the change runs,
 * so a subclass may still clear the selection, and set the editor's modified flag: applying sets
 * it to the flag given here, reverting restores the value it had before.
 */
abstract class ReversibleChange implements DialogListener {

	final PageEditor editor;

	final LayoutElement element;

	final CellSpec context;

	final boolean modifies;

	private boolean wasModified;

	ReversibleChange(PageEditor editor, LayoutElement element, CellSpec context, boolean modifies) {
		this.editor = editor;
		this.element = element;
		this.context = context;
		this.modifies = modifies;
	}

	public void onConfirm() {
		wasModified = editor.undoable;
		editor.setSelection(element, context);
		onApply();
		editor.undoable = modifies;
	}

	public void onCancel() {
		editor.setSelection(element, context);
		onRevert();
		editor.undoable = wasModified;
	}

	abstract void onApply();

	abstract void onRevert();
}
