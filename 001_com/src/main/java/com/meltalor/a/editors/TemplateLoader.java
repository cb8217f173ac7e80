/*
 * Lists document types for an invoice editor, each labelled by its label. Choosing one reapplies
 * the VAT treatment, takes the next number for that document kind, recomputes the extra info and
 * notifies the editor, then refreshes it last.
 */
package com.meltalor.a.editors;

class TemplateLoader extends SelectableList {

	final InvoiceEditor screen;

	TemplateLoader(InvoiceEditor editor) {
		screen = editor;
	}

	@Override
	protected void onIndexChanged() {
		DocumentType definition = (DocumentType) getSelected();
		screen.getVatSummary().applyTreatment(screen.currentVatCode());
		String number = screen.context.session.getNumbering().getNextNumber(
				InvoiceEditor.toDocumentKind(definition));
		screen.number = number;
		screen.extraInfo = screen.extraInfoLabel(screen.context, definition);
		screen.onTypeChanged(definition);
		screen.refresh();
	}

	protected String getName(DocumentType editorDefinition) {
		return editorDefinition.label;
	}
	
	@Override
	protected String formatItem(Object item) {
		return getName((DocumentType)item);
	}
}
