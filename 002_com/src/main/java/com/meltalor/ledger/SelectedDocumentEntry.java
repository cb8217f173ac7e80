package com.meltalor.ledger;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.Document3;
import com.meltalor.document.DocumentSession;
import com.meltalor.a.report.RemittanceDocument;

/**
 * Entry for one selected taxable item. It must only wrap a TaxableItem, because getTaxableItem
 * casts the document unchecked.
 */
class SelectedDocumentEntry extends RemittanceDocument
{
	final DocumentBase document;
	final SelectedTransactions selection;

	SelectedDocumentEntry(SelectedTransactions selection, DocumentBase document)
	{
		super();
		this.selection = selection;
		this.document = document;
	}

	@Override
	protected DocumentSession getSource()
	{
		// Uses the book of the owning selection, not one held here.
		return selection.getSettings();
	}

	@Override
	public Document3 getTaxableItem()
	{
		return (Document3) document;
	}
}
