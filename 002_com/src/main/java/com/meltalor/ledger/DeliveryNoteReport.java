/*
 * Delivery-note version of the invoice email report. Quotes are treated as if no invoice were
 * selected, and the delivery-note title from the current template names the output. The report
 * refuses to run unless a sales invoice is selected.
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.BaseInvoice;
import com.meltalor.transaction.view.Document;
import com.meltalor.template.DocumentTemplate;
import com.meltalor.documents.DocumentType;
import com.meltalor.ui.IconKey;
import com.meltalor.a.report.InvoiceEmail;

public class DeliveryNoteReport extends InvoiceEmail {
	
	public DeliveryNoteReport(JournalModel model) {
		super(model.getSource());
	}
	
	public DeliveryNoteReport(BaseInvoice invoice, Document book) {
		super(invoice, book);
	}

	@Override
	protected BaseInvoice getInvoice() {
		final BaseInvoice invoice = super.getInvoice();
		// Mapping quotes to null means every later check, such as the document type and the error
		// message, treats a quote like an absent invoice.
		return invoice == null || invoice.isQuote() ? null : invoice;
	}

	@Override
	public DocumentType getDocumentType() {
		// With no usable invoice there is no document type, so null is returned.
		return getInvoice() == null ? null : DocumentType.DELIVERY_NOTE;
	}

	@Override
	public String getReportName() {
		final DocumentTemplate template = getContext().getTemplateProvider().get();
		return formatTitle(getInvoice(), template.findTitle(DocumentType.DELIVERY_NOTE));
	}

	@Override
	public String getTitle() {
		return "Delivery Note";
	}

	@Override
	public IconKey getPageOrientation() {
		return IconKey.DELIVERY_NOTE;
	}

	@Override
	public String getErrorMessage() {
		final BaseInvoice invoice = getInvoice();
		// A null invoice (quotes included, via getInvoice), a credit note or a supplier invoice
		// all give this message; null means the report can go ahead.
		return invoice == null || invoice.isCreditNote() || invoice.isSupplier() ? 
				"No sales invoice is selected in list" : null;
	}

	@Override
	protected String getDocumentName(BaseInvoice invoice,
			DocumentTemplate template) {
		// The invoice is not consulted, so every invoice gets the same template title.
		return template.findTitle(DocumentType.DELIVERY_NOTE);
	}

}
