/*
 * Builds one combined report over the distinct items in the JournalModel's ledger, keeping only
 * the items isExportable accepts. Each kept item becomes its own report through createEntry, and
 * render joins their sections. Titles, names, icons and email fields come from the same filtered
 * list, which is rebuilt from the source on every call. Subclasses change the behaviour by
 * overriding isExportable, createEntry, documentKindOf, actionTypeOf and defaultDocumentTypeName,
 * which the shared helpers call.
 */
package com.meltalor.ledger;

import com.meltalor.layout.PageLayout;
import com.meltalor.layout.Rect;
import com.meltalor.layout.ReportOptions;
import com.meltalor.layout.Sectioned;
import com.meltalor.ledger2.BaseInvoice;
import com.meltalor.ledger2.CompanyInfo;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ledger2.TaxableItem;
import com.meltalor.transaction.view.Document;
import com.meltalor.settings2.EmailTemplates;
import com.meltalor.documents.DocumentType;
import com.meltalor.ui.IconKey;
import com.meltalor.a.report.BaseReport;
import com.meltalor.a.report.EmailField;
import com.meltalor.a.report.InvoiceEmail;
import com.meltalor.a.report.RemittanceDocument;
import com.meltalor.a.report.ReportData;
import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class SelectedTransactions extends BaseReport
{
	/**
	 * Supplies both the ledger items and, through its ledger's book, the document settings.
	 */
	final JournalModel source;

	public SelectedTransactions(JournalModel source)
	{
		Validate.notNull(source);
		this.source = source;
	}

	public static SelectedTransactions create(JournalModel source)
	{
		// The factory returns the delivery-note variant, not a plain SelectedTransactions.
		return new DeliveryNoteSelection(source);
	}

	@Override
	public String getExportError()
	{
		String baseError = getErrorMessage();
		List list = selectedDocuments();
		// A selection error takes priority. With no error, two or more documents give a message
		// naming the plural type label and advising individual export, while one document gives
		// null.
		return baseError == null && list.size() > 1 ? "Multiple "
				+ describeDocumentType(list) + " cannot be exported to an Excel spreadsheet."
				+ LineBreakConstants.LINE_BREAK + LineBreakConstants.LINE_BREAK
				+ "Instead, export each transaction individually."
				: baseError;
	}

	@Override
	public Sectioned render(ReportOptions options, boolean email, boolean excel)
	{
		List list = collectEntries();
		return combineExports(options, email, excel, list);
	}

	private List collectEntries()
	{
		List<BaseReport> entries = new ArrayList<>();

		// Walks every distinct item rather than selectedDocuments; createEntry returns null for
		// unsupported items, and those are dropped here.
		for (LedgerEntity document : ((List<LedgerEntity>) source
				.getSource().getDistinctItems()))
		{
			BaseReport report = createEntry(document);
			if (report != null)
				entries.add(report);
		}
		return entries;
	}

	public static Sectioned combineExports(ReportOptions options, boolean email,
			boolean excel, List reportDataList)
	{
		ItemCollection result = new ItemCollection();

		// For Excel output only the first report is rendered, because the loop stops right after
		// adding it; for other output every report is added in order.
		for (BaseReport reportData : ((List<BaseReport>) reportDataList))
		{
			Sectioned rendered = reportData.render(options, email, excel);
			result.add(rendered);
			if (excel)
				break;
		}
		return result;
	}

	/**
	 * A document is supported when it is an invoice or a taxable item; createEntry and
	 * removeUnsupported rely on this same test.
	 */
	protected boolean isExportable(LedgerEntity item)
	{
		return item instanceof BaseInvoice || item instanceof TaxableItem;
	}

	protected boolean hasTransactions()
	{
		return ! selectedDocuments().isEmpty();
	}

	protected BaseReport createEntry(LedgerEntity document)
	{
		// When a document is both an invoice and a taxable item, the second check wins and the
		// document becomes a SelectedDocumentEntry.
		BaseReport result = null;
		if (document instanceof BaseInvoice)
			result = new InvoiceEmail((BaseInvoice) document, getSettings());
		if (document instanceof TaxableItem)
			result = new SelectedDocumentEntry(this, document);
		// Enforces that an entry exists exactly when the document is exportable; an isExportable
		// override that disagrees with this createEntry makes it throw IllegalArgumentException.
		Validate.isTrue((result != null) == isExportable(document));
		return result;
	}

	@Override
	public String getErrorMessage()
	{
		return hasTransactions() ? null : "Selection does not contain document "
				+ "transactions (such as invoices or payments)";
	}

	/**
	 * This report lays out nothing itself; output comes from render over the per-document reports,
	 * so this and the following layout hooks throw UnsupportedOperationException.
	 */
	@Override
	public ReportData createReportData(boolean forExport)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	protected Rect getContentBounds()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void populateLayout(ReportData report, PageLayout pages)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	protected List createColumns(ReportData report,
			ReportOptions options)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public String getReportName()
	{
		List documents = selectedDocuments();
		// Requires at least one supported document; an empty selection throws
		// IllegalArgumentException here.
		Validate.isTrue(! documents.isEmpty());
		String text = describeDocumentType(documents);
		String description = describeDocuments(documents, false);
		Contact2 contact = commonContact(documents);
		// The contact's address is appended only when every document shares the same contact,
		// giving type, space, document list, then " - " and the address.
		String contactDetails = contact != null ? " - "
				+ contact.getFormattedAddress() : "";

		return text + " " + description + contactDetails;
	}

	private String describeDocuments(List documents, boolean details)
	{
		// Lists at most three entries. A and B gives "A and B"; A, B and C gives "A, B and C";
		// four or more give "A, B, C, etc" with no "and". The list must not be empty, since get(0)
		// is read first.
		int itemCount = documents.size();
		StringBuffer description = new StringBuffer(
				describeDocument((LedgerEntity) documents.get(0), details));
		int visibleItems = 3;

		for (int i = 1; i < visibleItems && i < itemCount; i++)
		{
			boolean lastItem = i == itemCount - 1;
			description.append(lastItem ? " and " : ", ");
			description.append(describeDocument(
					(LedgerEntity) documents.get(i), details));
		}

		if (itemCount > visibleItems)
			description.append(", etc");

		return description.toString();
	}

	private String describeDocument(LedgerEntity document, boolean details)
	{
		if (details)
		{
			// In detail mode only invoices have a description; any other document shows "?".
			if (document instanceof BaseInvoice)
				return ((BaseInvoice) document).getDescription();
			else
				return "?";
		} else
			return document.getDisplayName();
	}

	private String describeDocumentType(List documents)
	{
		DocumentType documentType = commonDocumentKind(documents);
		// Falls back to defaultDocumentTypeName when the documents differ in kind or the list is
		// empty. The "s" is added for any count other than one, so zero also reads as plural.
		String typeLabel = documentType == null ? defaultDocumentTypeName()
				: getSettings().getDocumentNames().get().nameOf(documentType);
		return documents.size() == 1 ? typeLabel : typeLabel + "s";
	}

	String defaultDocumentTypeName()
	{
		return "Transaction";
	}

	private Contact2 commonContact(List documents)
	{
		// Contacts are compared by reference, so two equal but distinct contact objects count as
		// different and give null.
		Contact2 firstContact = contactOf((LedgerEntity) documents.get(0));
		for (LedgerEntity document : ((List<LedgerEntity>) documents))
		{
			if (contactOf(document) != firstContact)
				return null;
		}
		return firstContact;
	}

	private Contact2 contactOf(LedgerEntity entity)
	{
		if (entity instanceof BaseInvoice)
			return ((BaseInvoice) entity).getContact();
		if (entity instanceof TaxableItem)
			return ((TaxableItem) entity).getContact();
		// Only invoices and taxable items carry a contact here; any other type throws
		// IllegalArgumentException.
		throw new IllegalArgumentException("Unexpected class: "
				+ entity.getClass());
	}

	protected List selectedDocuments()
	{
		if (source == null)
			return Collections.emptyList();
		else
		{
			// Copies into a new ArrayList, so removing unsupported items leaves the list the
			// ledger returned untouched, and each caller gets its own list.
			ArrayList documents = new ArrayList(source.getSource().getDistinctItems());
			removeUnsupported(documents);
			return documents;
		}
	}

	private void removeUnsupported(List list)
	{
		Iterator iter = list.iterator();
		while (iter.hasNext())
		{
			LedgerEntity item = (LedgerEntity) iter.next();
			// Iterator.remove drops elements during the walk without
			// ConcurrentModificationException.
			if (! isExportable(item))
				iter.remove();
		}
	}

	private DocumentType commonDocumentKind(List documents)
	{
		if (documents.isEmpty())
			return null;
		else
		{
			// Kinds come from the overridable documentKindOf, and any mismatch with the first
			// document's kind yields null.
			DocumentType kind = documentKindOf((LedgerEntity) documents.get(0));
			for (LedgerEntity document : ((List<LedgerEntity>) documents))
			{
				if (kind != documentKindOf(document))
					return null;
			}
			return kind;
		}
	}

	protected DocumentType documentKindOf(LedgerEntity document)
	{
		// Invoices are classified by InvoiceEmail and taxable items by RemittanceDocument;
		// anything else has no kind.
		if (document instanceof BaseInvoice)
			return InvoiceEmail.classifyDocument((BaseInvoice) document);
		if (document instanceof TaxableItem)
			return RemittanceDocument.documentType((TaxableItem) document);
		return null;
	}

	@Override
	public String getTitle()
	{
		List documents = selectedDocuments();
		return "Selected " + describeDocumentType(documents);
	}

	final Document getSettings()
	{
		// Document settings come from the ledger model's book, which every entry built for this
		// selection shares.
		return source.getSource().getBook();
	}

	@Override
	public DocumentType getDocumentType()
	{
		return commonDocumentKind(selectedDocuments());
	}

	public BaseReport getSingleEntry()
	{
		List documents = selectedDocuments();
		// Anything other than exactly one supported document throws IllegalStateException, which
		// reports the actual count.
		if (documents.size() != 1)
			throw new IllegalStateException(
					"Expected one transaction, but there were "
							+ documents.size());
		return createEntry((LedgerEntity) documents.get(0));
	}

	@Override
	public Map getFontNames()
	{
		// Starts from the base map and overwrites the subject, recipient and body fields for this
		// selection.
		Map names = super.getFontNames();
		List documents = selectedDocuments();
		String invoiceTitle = describeDocumentType(documents);
		String subject = EmailTemplates.getSubject();
		String body = EmailTemplates.getBody();
		CompanyInfo company = getSettings().getCompany().get();
		Contact2 contact = commonContact(documents);
		// Without a single shared contact, address, salutation and recipient all become empty
		// strings rather than null.
		String address = contact == null ? "" : InvoiceEmail.formatAddress(contact.getContactDetails());
		String salutation = contact == null ? "" : contact.getContactDetails().salutation;
		String emailAddress = contact == null ? "" : contact.getContactDetails().email;
		String invoiceList = describeDocuments(documents, false);
		String invoiceDescription = describeDocuments(documents, true);
		// Subject and body receive the same values: type label, list of display names, company
		// name, address, salutation, and the detailed list built from invoice descriptions.
		String subjectText = EmailTemplates.fillPlaceholders(subject, invoiceTitle, invoiceList, company.getName(), address, salutation, invoiceDescription);
		String bodyText = EmailTemplates.fillPlaceholders(body, invoiceTitle, invoiceList, company.getName(), address, salutation, invoiceDescription);
		names.put(EmailField.SUBJECT, subjectText);
		names.put(EmailField.TO, emailAddress);
		names.put(EmailField.BODY, bodyText);
		return names;
	}

	@Override
	public IconKey getPageOrientation()
	{
		List documents = selectedDocuments();
		// One document picks its own icon through actionTypeOf; zero or several documents use
		// IconKey.TRANSACTIONS.
		return documents.size() == 1 ? actionTypeOf((LedgerEntity) documents.get(0))
				: IconKey.TRANSACTIONS;
	}

	protected IconKey actionTypeOf(LedgerEntity document)
	{
		if (document instanceof BaseInvoice)
			return IconKey.INVOICE;
		if (document instanceof TaxableItem)
			return IconKey.REMITTANCE;
		// Reached only for documents that are neither invoices nor taxable items.
		throw new IllegalArgumentException("Unexpected class: "
				+ document.getClass());
	}
}
