package com.meltalor.ledger;

import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.template.DocumentType;
import com.meltalor.ui.ImageResource;
import com.meltalor.a.report.BaseReport;

import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Selection for delivery notes: only sales invoices, meaning Contacts that are neither supplier
 * documents nor credit notes.
 */
final class DeliveryNoteSelection extends SelectedTransactions
{
	DeliveryNoteSelection(JournalModel source)
	{
		super(source);
	}

	@Override
	protected boolean isExportable(DocumentBase item)
	{
		if (item instanceof PaidItem)
		{
			PaidItem invoice = (PaidItem) item;
			return ! invoice.isSupplier() && ! invoice.isCreditNote();
		}
		return false;
	}

	@Override
	public String getErrorMessage()
	{
		return hasTransactions() ? null
				: "Selection does not contain sales invoices";
	}

	@Override
	protected ImageResource actionTypeOf(DocumentBase document)
	{
		return ImageResource.PAGE_DELIVERY_NOTE_THUMBNAIL;
	}

	@Override
	protected DocumentType documentKindOf(DocumentBase document)
	{
		// Every accepted item maps to the delivery-note type; others fail validation.
		Validate.isTrue(isExportable(document));
		return DocumentType.DELIVERY_NOTE;
	}

	@Override
	public String getTitle()
	{
		// No "Selected" prefix here, e.g. "Delivery Note" or "Delivery Notes".
		String type = defaultDocumentTypeName();
		List documents = selectedDocuments();
		String baseType = documents.size() == 1 ? type : type + "s";
		return baseType;
	}

	@Override
	String defaultDocumentTypeName()
	{
		return "Delivery Note";
	}

	@Override
	protected BaseReport createEntry(DocumentBase document)
	{
		// Null for items that are not exportable, so collectEntries skips them.
		return isExportable(document) ? new DeliveryNoteReport((Document2) document,
				(source.getSource().getBook()))
				: null;
	}
}
