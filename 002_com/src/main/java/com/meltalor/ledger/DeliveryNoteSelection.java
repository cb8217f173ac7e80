/*
 * Narrows the selection report to delivery notes. Only Contact items that are neither suppliers
 * nor credit notes are exportable, and each one becomes a DeliveryNoteReport against the ledger's
 * book. Every exportable item reports the DELIVERY_NOTE kind and icon, and titles and errors are
 * worded for delivery notes.
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.BaseInvoice;
import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.documents.DocumentType;
import com.meltalor.ui.IconKey;
import com.meltalor.a.report.BaseReport;

import java.util.List;

import org.apache.commons.lang.Validate;

final class DeliveryNoteSelection extends SelectedTransactions
{
	DeliveryNoteSelection(JournalModel source)
	{
		super(source);
	}

	@Override
	protected boolean isExportable(LedgerEntity item)
	{
		if (item instanceof Contact)
		{
			Contact invoice = (Contact) item;
			return ! invoice.isSupplier() && ! invoice.isCreditNote();
		}
		return false;
	}

	@Override
	public String getErrorMessage()
	{
		// Null means there is no error; the message appears only when filtering leaves nothing
		// exportable.
		return hasTransactions() ? null
				: "Selection does not contain sales invoices";
	}

	@Override
	protected IconKey actionTypeOf(LedgerEntity document)
	{
		return IconKey.DELIVERY_NOTE;
	}

	@Override
	protected DocumentType documentKindOf(LedgerEntity document)
	{
		// Validate.isTrue throws IllegalArgumentException for a non-exportable item, so callers
		// must pass only items that pass isExportable.
		Validate.isTrue(isExportable(document));
		return DocumentType.DELIVERY_NOTE;
	}

	@Override
	public String getTitle()
	{
		String type = defaultDocumentTypeName();
		List documents = selectedDocuments();
		// One note gives "Delivery Note"; zero or several give "Delivery Notes".
		String baseType = documents.size() == 1 ? type : type + "s";
		return baseType;
	}

	@Override
	String defaultDocumentTypeName()
	{
		return "Delivery Note";
	}

	@Override
	protected BaseReport createEntry(LedgerEntity document)
	{
		// Returns null for items that fail isExportable, so collectEntries skips them.
		return isExportable(document) ? new DeliveryNoteReport((BaseInvoice) document,
				(source.getSource().getBook()))
				: null;
	}
}
