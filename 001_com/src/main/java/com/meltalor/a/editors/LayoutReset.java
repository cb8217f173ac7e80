/*
 * Holds the old and the new layout, label map and font map of one document type, so the swap can
 * be undone and redone. ReversibleChange calls onApply on confirm and onRevert on cancel, and each
 * writes all three into the editor's document.
 */
package com.meltalor.a.editors;

import com.meltalor.documents.DocumentType;
import com.meltalor.layout.Report;

import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Undoable swap of a document type's whole layout, with the document's labels and fonts: apply
 * installs the new set (ResetLayoutAction: the defaults), revert the old one.
 */
class LayoutReset extends ReversibleChange {

	final DocumentType type;
	final Report oldLayout;
	final Report newLayout;
	final Map oldLabels;
	final Map newLabels;
	final Map oldFonts;
	final Map newFonts;

	LayoutReset(PageEditor editor, DocumentType type, Report oldLayout, Report newLayout, Map oldLabels,
			Map newLabels, Map oldFonts, Map newFonts) {
		// No element or cell is given, so the selection is set to null for both. With true, apply
		// marks the editor modified, and revert restores the flag it had before.
		super(editor, null, null, true);
		Validate.notNull(type);
		Validate.notNull(oldLayout);
		Validate.notNull(newLayout);
		Validate.notNull(oldLabels);
		Validate.notNull(newLabels);
		Validate.notNull(oldFonts);
		Validate.notNull(newFonts);
		this.type = type;
		this.oldLayout = oldLayout;
		this.newLayout = newLayout;
		this.oldLabels = oldLabels;
		this.newLabels = newLabels;
		this.oldFonts = oldFonts;
		this.newFonts = newFonts;
	}

	@Override
	void onApply() {
		editor.document.putLayout(type, newLayout);
		editor.document.setLabels(newLabels);
		editor.document.setFonts(newFonts);
	}

	@Override
	void onRevert() {
		editor.document.putLayout(type, oldLayout);
		editor.document.setLabels(oldLabels);
		editor.document.setFonts(oldFonts);
	}
}
