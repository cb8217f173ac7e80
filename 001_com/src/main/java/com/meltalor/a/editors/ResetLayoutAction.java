/*
 * Runs from the page editor after a confirmation prompt. It reads the document type chosen in the
 * editor's selector and pushes a LayoutReset that pairs the current page, style map and font map
 * with fresh defaults from DocumentTemplates, so an undo restores the old set.
 */
package com.meltalor.a.editors;

import com.meltalor.actions.Action2;
import com.meltalor.documents.DocumentTemplates;
import com.meltalor.documents.DocumentType;
import com.meltalor.layout.Report;
import com.meltalor.ui.ImageResource;

import java.util.Map;

/**
 * Replaces the selected document type's page, labels and fonts with the built-in defaults, as one
 * undoable change.
 */
class ResetLayoutAction extends Action2 {

	final PageEditor editor;

	ResetLayoutAction(PageEditor editor, String name) {
		super(name);
		this.editor = editor;
	}

	@Override
	public ImageResource getIcon() {
		return ImageResource.RESET;
	}

	@Override
	public ImageResource getToolbarIcon() {
		return null;
	}

	@Override
	public String getStatusText() {
		return getName();
	}

	@Override
	public String getTooltip() {
		return "Reset page to default layout";
	}

	@Override
	protected void doExecute() {
		// Declining the prompt leaves the page unchanged.
		if (!editor.dialogs.confirm("This will reset the page to the 'factory default' layout.", "Confirm Reset")) {
			return;
		}
		// The cast assumes the selected item is a DocumentType. LayoutReset rejects a null type
		// with IllegalArgumentException.
		DocumentType type = (DocumentType) editor.selector.getSelected();
		editor.pushCommand(new LayoutReset(editor, type, editor.getCurrentPage(), DocumentTemplates.createLayout(type),
				editor.getStyleMap(), DocumentTemplates.defaultLabels(), editor.getFontMap(), DocumentTemplates.defaultFonts()));
	}
}
