package com.meltalor.a.editors;

class TemplateLoader extends SelectableList {

	final InvoiceEditor screen;

	TemplateLoader(InvoiceEditor editor) {
		screen = editor;
	}

	@Override
	protected void onIndexChanged() {
		// Every screen field is updated from the new definition before onTypeChanged and refresh,
		// so refresh runs last, once the whole screen matches the selection.
		EditorDefinition definition = (EditorDefinition) getSelected();
		screen.getVatSummary().setVatCode(screen.currentVatCode());
		String reference = screen.context.returnData.getNameResolver().resolveName(
				InvoiceEditor.documentName(definition));
		screen.reference = reference;
		screen.extraInfo = screen.extraInfoLabel(screen.context, definition);
		InvoiceEditor.onTypeChanged(screen, definition);
		screen.refresh();
	}

	/**
	 * formatItem goes through this, so overriding it changes how each definition is listed.
	 */
	protected String getName(EditorDefinition editorDefinition) {
		return editorDefinition.label;
	}
	
	@Override
	protected String formatItem(Object item) {
		return getName((EditorDefinition)item);
	}
}
