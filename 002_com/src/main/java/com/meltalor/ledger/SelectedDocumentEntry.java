/*
 * Wraps one TaxableItem from a SelectedTransactions selection as a remittance report, taking its
 * document settings from the selection's ledger book.
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ledger2.TaxableItem;
import com.meltalor.transaction.view.Document;
import com.meltalor.a.report.RemittanceDocument;

class SelectedDocumentEntry extends RemittanceDocument
{
	final LedgerEntity document;
	final SelectedTransactions selection;

	SelectedDocumentEntry(SelectedTransactions selection, LedgerEntity document)
	{
		super();
		this.selection = selection;
		this.document = document;
	}

	@Override
	protected Document getSource()
	{
		return selection.getSettings();
	}

	@Override
	public TaxableItem getTaxableItem()
	{
		// The cast assumes the entry was created for a TaxableItem, which is the only case in
		// which SelectedTransactions.createEntry builds it.
		return (TaxableItem) document;
	}
}
