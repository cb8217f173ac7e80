/*
 * Delivery-note form of the invoice email report. It hides draft invoices by treating them as no
 * invoice at all. With no invoice, there is no header template, and an error message is shown. The
 * title and document name come from the company's delivery-note template title.
 */
package com.meltalor.a.transactions;

import com.meltalor.ledger.JournalModel;

import com.meltalor.invoicing.Document2;
import com.meltalor.document.DocumentSession;
import com.meltalor.documents.DocumentTemplates;
import com.meltalor.documents.DocumentType;
import com.meltalor.ui.ImageResource;
import com.meltalor.a.report.InvoiceEmail;

public class DeliveryNoteExport extends InvoiceEmail {
	public DeliveryNoteExport(JournalModel ledger) {
		super(ledger.getSource());
	}

	public DeliveryNoteExport(Document2 invoice, DocumentSession company) {
		super(invoice, company);
	}

	@Override
    protected Document2 getInvoice() {
    	Document2 invoice = super.getInvoice();
		// A draft becomes null here, so every method that calls getInvoice treats a draft exactly
		// like an empty selection.
		return invoice == null || invoice.isDraft() ? null : invoice;
    }

	@Override
    public DocumentType getHeaderTemplate() {
		return getInvoice() == null ? null : DocumentType.DELIVERY_NOTE;
    }

	@Override
    public String getTypeLabel() {
		DocumentTemplates templates = getContext().getSorter().getSelection();
		return formatTitle(getInvoice(), templates.getTitle(DocumentType.DELIVERY_NOTE));
    }
	
    @Override
    public String getTitle() {
    	return "Delivery Note";
    }

    @Override
	public ImageResource getPaperFormat() {
		return ImageResource.PAGE_DELIVERY_NOTE_THUMBNAIL;
	}
    
    @Override
    public String getErrorMessage() {
    	Document2 invoice = getInvoice();
    	// Credit notes and supplier invoices are refused as well as an empty selection, so only a
    	// non-draft sales invoice gives no error.
    	return invoice == null || invoice.isCreditNote() || invoice.isSupplier() ? "No sales invoice is selected in list" : null;
    }

	@Override
	protected String getDocumentName(Document2 anInvoice, DocumentTemplates templates) {
		return templates.getTitle(DocumentType.DELIVERY_NOTE);
	}
}
