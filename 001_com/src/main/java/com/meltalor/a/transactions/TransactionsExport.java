/*
 * Exports the documents selected in a journal model. Only Document2 and Document3 count; any other
 * type is dropped. Each kept document maps to its own report: InvoiceEmail for a Document2 and
 * InvoiceDocumentSource for a Document3. render collects their rendered pages into one
 * ItemCollector. Titles, warnings, email placeholders and thumbnails are all derived from the same
 * filtered selection. The noun comes from the common document type, and the customer name and
 * recipient come from the common customer. The data-building hooks of ReportTemplate throw, since
 * rendering is handed to the per-document reports.
 */
package com.meltalor.a.transactions;

import com.meltalor.ledger.JournalModel;

import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.ContactDetails;
import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.Document3;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.document.DocumentSession;
import com.meltalor.settings2.EmailTemplates;
import com.meltalor.documents.DocumentType;
import com.meltalor.layout.PageSheet;
import com.meltalor.layout.Paginated;
import com.meltalor.layout.Rect;
import com.meltalor.layout.TextMeasurer;
import com.meltalor.ui.ImageResource;
import com.meltalor.report.EmailField;
import com.meltalor.a.report.InvoiceEmail;
import com.meltalor.report.ReceiptPaymentNoticeReport;
import com.meltalor.a.report.ReportData;
import com.meltalor.report.ReportTemplate;
import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class TransactionsExport extends ReportTemplate {
    final JournalModel ledger;

    public TransactionsExport(JournalModel ledger) {
        Validate.notNull(ledger);
        this.ledger = ledger;
    }
	public static TransactionsExport create(JournalModel ledger) {
		// The factory returns the DeliveryNoteAction subclass, not this base type.
		return new DeliveryNoteAction(ledger);
	}

	@Override
	public String getWarningMessage() {
		String message = getErrorMessage();
		List selected = getSelectedTransactions();
		// The warning is added only when there is no error and more than one exportable document.
		// For example, two invoices give "Multiple Invoices cannot be exported...".
		if (message == null && selected.size() > 1) {
			return "Multiple " + pluralName(selected) + " cannot be exported to an Excel spreadsheet."
				+ LineBreakConstants.LINE_SEPARATOR +
				"Instead, export each transaction individually.";
		}
		return message;
	}
	@Override
	public Paginated render(TextMeasurer measurer, boolean printing, boolean autoPage) {
		ItemCollector group = new ItemCollector();
		for (ReportTemplate export: (List<ReportTemplate>) getExportableDocuments()) {
			group.collect(export.render(measurer, printing, autoPage));
			// In auto-page mode, only the first exportable document is rendered.
			if (autoPage)
				break;
		}
		return group;
	}
	private List getExportableDocuments() {
		List exportable = new ArrayList();
		// reportFor returns null for types that are not exportable, so they drop out here.
		for (DocumentBase document: (List<DocumentBase>) ledger.getSource().getDistinctItems()) {
			ReportTemplate export = reportFor(document);
			if (export != null)
				exportable.add(export);
		}
		return exportable;
	}
	protected boolean isExportable(DocumentBase document) {
		return document instanceof Document2 || document instanceof Document3;
	}
	protected boolean hasDocuments() {
		return !getSelectedTransactions().isEmpty();
	}
	protected ReportTemplate reportFor(DocumentBase document) {
		ReportTemplate page = null;
		if (document instanceof Document2)
			page = new InvoiceEmail((Document2) document, getCompany());
		if (document instanceof Document3)
			page = new InvoiceDocumentSource(this, document);
		// Checks that a report exists exactly when isExportable says so. A subclass that widens
		// isExportable without extending reportFor fails here with IllegalArgumentException.
		Validate.isTrue(page != null == isExportable(document));
		return page;
	}
	@Override
	public String getErrorMessage() {
		return hasDocuments()
			? null
			: "Selection does not contain document transactions (such as invoices or payments)";
	}
	/**
	 * The next four hooks always throw UnsupportedOperationException, because render never reaches
	 * them.
	 */
	@Override
	public ReportData buildData(boolean checkForEmpty) {
		throw new UnsupportedOperationException();
	}
	@Override
	protected Rect getMargins() {
		throw new UnsupportedOperationException();
	}
	@Override
	public void populate(ReportData source, PageSheet target) {
		throw new UnsupportedOperationException();
	}
	@Override
	protected List createColumns(ReportData source, TextMeasurer measurer) {
		throw new UnsupportedOperationException();
	}
	@Override
	public String getTypeLabel() {
		List selected = getSelectedTransactions();
		// Needs at least one exportable document; with an empty selection, Validate throws.
		// Example: two invoices described "A" and "B" for one customer give "Invoices A and B - "
		// followed by the customer's name.
		Validate.isTrue(!selected.isEmpty());
		String plural = pluralName(selected);
		String details = describeNames(selected, false);
		Contact2 customer = getCommonCustomer(selected);
		String customerLabel = customer != null ? " - " + customer.getName() : "";
		return plural + " " + details + customerLabel;
	}
	/**
	 * Lists at most three names. Two items give "A and B", three give "A, B and C", and five give
	 * "A, B, C, etc", because the last index is never reached. An empty list throws at get(0).
	 */
	private String describeNames(List selected, boolean description) {
		final int MAX_FORMATTED = 3;
		int nSelected = selected.size();
		StringBuffer typeLabel = new StringBuffer(describeName((DocumentBase) selected.get(0), description));
		for (int i = 1; i < MAX_FORMATTED && i < nSelected; i++) {
			boolean last = i == nSelected - 1;
			typeLabel.append(last ? " and " : ", ");
			typeLabel.append(describeName((DocumentBase) selected.get(i), description));
		}
		if (nSelected > MAX_FORMATTED)
			typeLabel.append(", etc");
		return typeLabel.toString();
	}
	private String describeName(DocumentBase document, boolean description) {
		// In description mode, a Document2 gives its counterparty reference, and any other type
		// gives "?".
		if (description) {
			if (document instanceof Document2)
				return ((Document2) document).getCounterpartyReference();
			else
				return "?";
		}
		else
			return document.getDescription();
	}
	private String pluralName(List transactions) {
		DocumentType documentType = getCommonDocumentType(transactions);
		String name = documentType == null
			? getDefaultNoun()
			: getCompany().getSorter().getSelection().getTitle(documentType);
		// Adds "s" unless there is exactly one document. An empty list therefore yields
		// "Transactions", because no common type falls back to the default noun.
		return name + (transactions.size() == 1 ? "" : "s");
	}
	String getDefaultNoun() {
		return "Transaction";
	}
	/**
	 * Customers are compared by identity, so equal but separate Contact2 objects count as
	 * different and give null. An empty list throws at get(0).
	 */
	private Contact2 getCommonCustomer(List transactions) {
		Contact2 firstCustomer = getCustomer((DocumentBase) transactions.get(0));
		for (DocumentBase transaction: (List<DocumentBase>) transactions) {
			if (getCustomer(transaction) != firstCustomer)
				return null;
		}
		return firstCustomer;
	}
	private Contact2 getCustomer(DocumentBase transaction) {
		if (transaction instanceof Document2)
			return ((Document2) transaction).getParty();
		if (transaction instanceof Document3)
			return ((Document3) transaction).getContact();
		// Only Document2 and Document3 are expected, since callers pass lists that have already
		// been filtered.
		throw new IllegalArgumentException("Unexpected class: " + transaction.getClass());
	}
	
    protected List getSelectedTransactions() {
		if (ledger == null)
			return Collections.emptyList();
		// Works on a copy, so the removals in retainExportable leave the source's list untouched.
		ArrayList list = new ArrayList(ledger.getSource().getDistinctItems());
		retainExportable(list);
		return list;
	}
	private void retainExportable(List list) {
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			DocumentBase document = (DocumentBase) iter.next();
			if (!isExportable(document))
				iter.remove();
		}
	}
	/**
	 * Returns null for an empty list or when any document's type differs from the first, compared
	 * with !=.
	 */
	private DocumentType getCommonDocumentType(List documents) {
		if (documents.isEmpty())
			return null;
		DocumentType firstType = getDocumentTypeOf((DocumentBase) documents.get(0));
		for (DocumentBase document: (List<DocumentBase>) documents) {
			if (firstType != getDocumentTypeOf(document))
				return null;
		}
		return firstType;
	}
	protected DocumentType getDocumentTypeOf(DocumentBase document) {
		if (document instanceof Document2)
			return InvoiceEmail.classifyDocument((Document2) document);
		if (document instanceof Document3)
			return ReceiptPaymentNoticeReport.getReportType((Document3) document);
		return null;
	}
	@Override
	public String getTitle() {
		List selected = getSelectedTransactions();
		return "Selected " + pluralName(selected);
	}
	final DocumentSession getCompany() {
		return ledger.getSource().getBook();
	}
	@Override
	public DocumentType getHeaderTemplate() {
		List selected = getSelectedTransactions();
		return getCommonDocumentType(selected);
	}
	public ReportTemplate getSingleExport() {
		List selected = getSelectedTransactions();
		// Exactly one exportable document is required; any other count throws
		// IllegalStateException.
		if (selected.size() != 1)
			throw new IllegalStateException("Expected one transaction, but there were " + selected.size());
		return reportFor((DocumentBase) selected.get(0));
	}
	@Override
	public Map getPlaceholders() {
		Map map = super.getPlaceholders();
		List selected = getSelectedTransactions();
		String plural = pluralName(selected);
		String subjectTemplate = EmailTemplates.getSubject();
		String bodyTemplate = EmailTemplates.getBody();
		ContactDetails company = getCompany().getCompanyInfo().getEntry();
		Contact2 customer = getCommonCustomer(selected);
		// Without one common customer, the contact, notes and recipient are empty strings, so the
		// email goes to no one by default.
		String contact = customer == null ? "" : InvoiceEmail.formatAddress(customer.getContactDetails());
		String notes = customer == null ? "": customer.getContactDetails().notes;
		String recipient = customer == null ? "": customer.getContactDetails().email;
		String names = describeNames(selected, false);
		String desc = describeNames(selected, true);
		// The subject and body fill the same placeholders from the plural noun, names, company
		// name, contact address, notes and descriptions.
		String subject = EmailTemplates.fillPlaceholders(subjectTemplate, plural, names, company.getName(), contact, notes, desc);
		String body = EmailTemplates.fillPlaceholders(bodyTemplate, plural, names, company.getName(), contact, notes, desc);
		map.put(EmailField.SUBJECT, subject);
		map.put(EmailField.TO, recipient);
		map.put(EmailField.BODY, body);
		return map;
	}
	@Override
	public ImageResource getPaperFormat() {
		List selected = getSelectedTransactions();
		// A single document gets its own thumbnail. Zero or several documents get the
		// multiple-transactions thumbnail.
		if (selected.size() == 1)
			return thumbnailFor((DocumentBase) selected.get(0));
		return ImageResource.PAGE_MULTIPLE_TRANSACTIONS_THUMBNAIL;
	}
	protected ImageResource thumbnailFor(DocumentBase document) {
		if (document instanceof Document2)
			return ImageResource.PAGE_SELECTED_ITEM_THUMBNAIL;
		if (document instanceof Document3)
			return ImageResource.PAGE_RECEIPT_THUMBNAIL;
		throw new IllegalArgumentException("Unexpected class: " + document.getClass());
	}
}
