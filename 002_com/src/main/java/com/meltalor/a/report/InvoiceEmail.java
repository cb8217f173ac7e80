/*
 * Builds print data and email fields for one invoice-type document, which is fetched afresh from a
 * DocumentSource whenever it is needed. buildDocument turns the document's lines into five-cell
 * rows and drops the cells of columns the chosen layout hides. It then fills a placeholder map
 * with references, party details, dates, money totals and a remarks/VAT summary text.
 * classifyDocument derives the document type from the supplier, draft and credit-note flags, and
 * that type keys the layout, the style and the title. getPlaceholders fills the email subject,
 * recipient and body from the EmailTemplates templates.
 */
package com.meltalor.a.report;

import com.meltalor.ledger.LedgerModel;
import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.ContactDetails;
import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.invoicing.InvoiceLine;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.PrintLabel;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.layout.ColumnSpec;
import com.meltalor.layout.PageSheet;
import com.meltalor.layout.Rect;
import com.meltalor.layout.Section;
import com.meltalor.layout.TextMeasurer;
import com.meltalor.layout.ValueList;
import com.meltalor.settings2.EmailTemplates;
import com.meltalor.settings2.FlagSettings;
import com.meltalor.documents.ReportLabel;
import com.meltalor.documents.ContinuationPage2;
import com.meltalor.documents.InvoiceLayout;
import com.meltalor.documents.DocumentTemplates;
import com.meltalor.documents.DocumentType;
import com.meltalor.documents.FieldLabel;
import com.meltalor.documents.LayoutTag;
import com.meltalor.document.JournalEntryRef;
import com.meltalor.document.DocumentSession;
import com.meltalor.ui.ImageResource;
import com.meltalor.report.EmailField;
import com.meltalor.report.ReportTemplate;
import com.meltalor.ui.Formats;
import com.meltalor.util.TextUtils;
import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

public class InvoiceEmail extends ReportTemplate {
	/**
	 * Queried on every getInvoice call, so nothing here holds on to the document between calls.
	 */
	private final DocumentSource source;
	/**
	 * Supplies company details and the selected template set used for layouts, labels and titles.
	 */
	private final DocumentSession context;

	/**
	 * Lets subclasses supply their own document source.
	 */
	protected InvoiceEmail(DocumentSource adapter, DocumentSession context) {
		this.source = adapter;
		this.context = context;
	}

	public InvoiceEmail(Document2 invoice, DocumentSession context) {
		this(new InvoiceAdapter(invoice), context);
	}

	/**
	 * The ledger model serves as the document source and its book as the session.
	 */
	public InvoiceEmail(LedgerModel ledger) {
		this(new TransactionAdapter(ledger), ledger.getBook());
	}

	@Override
	public void populate(ReportData data, PageSheet pageLayout) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Assembles rows, images, layout engine and fonts from the selected template set, then trims
	 * hidden columns and fills the placeholders. filterColumns must run after data.engine is set,
	 * because it reads that layout's root.
	 */
	protected static ReportData buildDocument(DocumentSession context, Document2 invoice, DocumentType docType,
			boolean allowStyling) {
		JournalEntryRef business = context.getCompanyInfo();
		List<ValueList> rows = buildLineItems(invoice);
		// The document's side signs every money format on it, so its figures print positive.
		boolean prefix = invoice.isDebitSide();
		DocumentTemplates style = context.getSorter().getSelection();
		ReportData data = new ReportData(null, rows, style.getImages(), null);
		// The template set must hold a layout for docType, since filterColumns reads its root.
		data.engine = (com.meltalor.layout.Report) style.getLayouts().get(docType);
		data.fonts = style.getFonts();
		Map<ReportLabel, String> labels = style.getLabels();
		if (allowStyling) {
			data.setStyle(docType);
		}
		filterColumns(data);
		Map<PrintLabel, String> businessFields = buildContactLabels(labels);
		Map<PrintLabel, String> vatLabels = new HashMap<PrintLabel, String>();
		vatLabels.put(PrintLabel.INVOICE_VAT_SUMMARY_TITLE, labels.get(ReportLabel.VAT_SUMMARY_TITLE));
		vatLabels.put(PrintLabel.INVOICE_VAT_SUMMARY_LINE, labels.get(ReportLabel.VAT_SUMMARY_LINE));
		// Populate all template placeholders
		Map<String, String> values = new HashMap<String, String>();
		// Every kind of number placeholder gets the same customer reference, so one template set
		// serves invoices, quotes and credit notes alike.
		values.put(FieldLabel.INVOICE_NO.label, invoice.getCustomerReference());
		values.put(FieldLabel.QUOTE_NO.label, invoice.getCustomerReference());
		values.put(FieldLabel.CREDIT_NO.label, invoice.getCustomerReference());
		values.put(FieldLabel.ID.label, invoice.getCustomerReference());
		values.put(FieldLabel.BUSINESS_NAME.label, business.getName());
		values.put(FieldLabel.BUSINESS_DETAILS.label, business.format(businessFields));
		values.put(FieldLabel.DATE.label, Formats.formatDate(invoice.getDate()));
		// Party name and bill-to address go on separate lines. The same text fills the supplier
		// field too, so purchase documents also show the party.
		String customerDetails = invoice.getParty().getFormattedName() + LineBreakConstants.LINE_BREAK
				+ invoice.getParty().getBillToAddress();
		values.put(FieldLabel.CUSTOMER_DETAILS.label, customerDetails);
		values.put(FieldLabel.SUPPLIER_DETAILS.label, customerDetails);
		values.put(FieldLabel.SHIP_TO_DETAILS.label, invoice.getAddress());
		values.put(FieldLabel.CUSTOMER_VAT_NUMBER.label, invoice.getParty().getVatRegistration());
		addPartyFields(values, invoice.getParty(), false);
		values.put(FieldLabel.JOB.label, invoice.getJobName());
		values.put(FieldLabel.DEPARTMENT.label, invoice.getJobName());
		String orderNumber = invoice.getCounterpartyReference();
		values.put(FieldLabel.PURCHASE_ORDER_NUMBER.label, orderNumber);
		values.put(FieldLabel.CUSTOMER_REF.label, orderNumber);
		values.put(FieldLabel.SUPPLIER_REF.label, orderNumber);
		// When there are no payment terms, the terms field is left empty rather than null.
		com.meltalor.invoicing.PaymentTerms currency = invoice.getPaymentTerms();
		String termsLabel = currency == null ? "" : currency.getName();
		values.put(FieldLabel.TERMS.label, termsLabel);
		values.put(FieldLabel.COMMENTS.label, invoice.getPayee());
		values.put(FieldLabel.SUBTOTAL.label, Formats.formatMoney(invoice.sumOfDebits(), prefix));
		values.put(FieldLabel.TAX_TOTAL.label, Formats.formatMoney(invoice.sumCredits(), prefix));
		values.put(FieldLabel.TOTAL.label, Formats.formatMoney(invoice.netTotal2(), prefix));
		// Paid is the net total minus computeTotal: a net total of 120.00 with computeTotal at
		// 20.00 gives paid 100.00 and balance 20.00.
		values.put(FieldLabel.PAID.label,
				Formats.formatMoney(invoice.netTotal2().subtract(invoice.computeTotal()), prefix));
		values.put(FieldLabel.BALANCE.label, Formats.formatMoney(invoice.computeTotal(), prefix));
		// The free-text field carries the remarks followed by any VAT summary and reverse-charge
		// note.
		values.put(FieldLabel.FREE_TEXT.label, buildVatSummary(invoice, vatLabels));
		// $PAGE_NUM and $TOTAL_PAGES are not filled here. With a divider of "of", the value is
		// "$PAGE_NUM of $TOTAL_PAGES".
		values.put(
				FieldLabel.PAGE.label, "$PAGE_NUM "
						+ labels.get(ReportLabel.PAGE_NUM_DIVIDER) + " $TOTAL_PAGES");
		values.put(FieldLabel.DUE_DATE.label, Formats.formatDate(invoice.getEffectiveDate()));
		data.variables = values;
		return data;
	}

	// Drops the cells of every column the page layout does not show
	private static void filterColumns(ReportData data) {
		Set<LayoutTag> visibleTags = getVisibleColumns(data.engine.getRoot());
		List<ColumnSpec> mainItems = InvoiceLayout.scale();
		for (ValueList row : (List<ValueList>) data.rows) {
			// Each row must hold one cell per column of InvoiceLayout.scale(). buildLineItems
			// makes five cells, so scale() must list five columns in the same order, or Validate
			// throws IllegalArgumentException.
			Validate.isTrue(mainItems.size() == row.items.size());
			// Walks backwards so that removing a cell does not shift the indexes still to be
			// checked. Hiding columns 1 and 3 removes 3 first, then 1.
			for (int i = mainItems.size() - 1; i >= 0; i--) {
				if (!visibleTags.contains(mainItems.get(i).format)) {
					row.items.remove(i);
				}
			}
		}
		// The visible tags are kept on the data alongside the trimmed rows.
		data.selectedIds = visibleTags;
	}

	/**
	 * A main layout reports its own visible columns, a continuation page shows only quantity and
	 * description, and any other root section is rejected with IllegalArgumentException.
	 */
	private static Set<LayoutTag> getVisibleColumns(Section bodyTable) {
		if (bodyTable instanceof InvoiceLayout)
			return ((InvoiceLayout) bodyTable).getVisibleColumns();
		if (bodyTable instanceof ContinuationPage2)
			return new HashSet<LayoutTag>(Arrays.asList(LayoutTag.QUANTITY_COL, LayoutTag.DESCRIPTION_COL));
		throw new IllegalArgumentException();
	}

	/**
	 * The supplier flag chooses between purchase and sales types. Draft is checked before credit
	 * note, so a sales draft that is also a credit note becomes a QUOTE.
	 */
	public static DocumentType classifyDocument(Document2 invoice) {
		if (invoice.isSupplier()) {
			if (invoice.isDraft())
				return DocumentType.PURCHASE_ORDER;
			if (invoice.isCreditNote())
				return DocumentType.PURCHASE_CREDIT_NOTE;
			return DocumentType.PURCHASE_INVOICE;
		}
		if (invoice.isDraft())
			return DocumentType.QUOTE;
		if (invoice.isCreditNote())
			return DocumentType.CREDIT_NOTE;
		return DocumentType.INVOICE;
	}

	/**
	 * A template title "Invoice", reference "42" and party name "P" give "Invoice 42 - P".
	 */
	protected static String documentTitle(DocumentTemplates template, Document2 invoice) {
		String name = formatDocumentName(invoice, template);
		return formatTitle(invoice, name);
	}

	protected static String formatTitle(Document2 invoice, String name) {
		return name + " " + invoice.getCustomerReference() + " - " + invoice.getParty().getFormattedName();
	}

	/**
	 * Cells run in the order quantity, description, unit price, line total, tax rate.
	 * Description-only lines fill the other four cells with empty strings, so every row keeps the
	 * five-cell width filterColumns checks.
	 */
	private static List<ValueList> buildLineItems(Document2 invoice) {
		boolean quote = invoice.isDebitSide();
		List<ValueList> rows = new ArrayList<ValueList>();
		for (InvoiceLine invoiceRow : (List<InvoiceLine>) invoice.getEntries()) {
			if (invoiceRow.isDescriptionOnly()) {
				List<String> cells = Arrays.asList("", invoiceRow.getDescription(), "", "", "");
				rows.add(new ValueList(cells));
				continue;
			}
			String lineTotal = Formats.formatMoney(invoiceRow.getLineTotal(), quote);
			String price = Formats.formatMoneyPlain(invoiceRow.getUnitPrice(), quote);
			String rate = Formats.formatRate(invoiceRow.getTaxRate());
			List<String> cells = Arrays.asList(Formats.formatNumber(invoiceRow.getQuantity()),
					invoiceRow.getDescription(), price, lineTotal, rate);
			ValueList row = new ValueList(cells);
			rows.add(row);
		}
		return rows;
	}

	/**
	 * Groups priced lines by tax rate, summing each line's total and tax amount into one
	 * AccountTotals per rate. The text starts from the remarks.
	 */
	private static String buildVatSummary(Document2 invoice, Map<PrintLabel, String> templates) {
		Map<TaxRate, AccountTotals> totalsByRate = new HashMap<TaxRate, AccountTotals>();
		boolean credit = invoice.isDebitSide();
		for (InvoiceLine line : (List<InvoiceLine>) invoice.getEntries()) {
			if (line.isDescriptionOnly())
				continue;
			TaxRate rate = line.getTaxRate();
			// Lines whose rates are equal as map keys share one entry.
			AccountTotals entry = totalsByRate.get(rate);
			if (entry == null) {
				entry = new AccountTotals(line.getTaxRate(), credit);
				totalsByRate.put(rate, entry);
			}
			entry.add(line.getLineTotal(), line.getTaxAmount());
		}
		// Any [DOCUMENT_ID] token in the remarks is replaced with the document number.
		String reference = TextUtils.replaceQuoted(invoice.getRemarks(), "[DOCUMENT_ID]",
				invoice.getCustomerReference());
		List<AccountTotals> summaryRows = new ArrayList<AccountTotals>(totalsByRate.values());
		// A summary appears only when at least two rates occur, or when the force flag is set.
		// Lines at 20% and 0% give two rows.
		boolean addVatSummary = summaryRows.size() >= 2 || FlagSettings.isForceVatSummary();
		if (addVatSummary) {
			// Adds the separator only when remarks precede it, so empty remarks do not leave a
			// leading blank line.
			if (reference.length() != 0)
				reference += LineBreakConstants.LINE_BREAK;
			reference += templates.get(PrintLabel.INVOICE_VAT_SUMMARY_TITLE) + LineBreakConstants.LINE_BREAK;
			// Rows follow the natural order of AccountTotals.
			Collections.sort(summaryRows);
			String rowTemplate = templates.get(PrintLabel.INVOICE_VAT_SUMMARY_LINE);
			for (int i = 0; i < summaryRows.size(); i++) {
				AccountTotals summaryRow = summaryRows.get(i);
				Map<String, String> vatRow = new HashMap<String, String>();
				vatRow.put("RATE", Formats.formatRate(summaryRow.rate));
				vatRow.put("NET", summaryRow.getNetText());
				vatRow.put("VAT", summaryRow.getVatText());
				// RATE, NET and VAT are substituted into the row template for each rate. Line
				// breaks go between rows, not after the last one.
				reference += TextUtils.substitutePlaceholders(rowTemplate, vatRow);
				if (i < summaryRows.size() - 1)
					reference += LineBreakConstants.LINE_BREAK;
			}
		}
		// A line break always precedes the note, even when no text came before it.
		if (invoice.getVatTreatment().requiresCustomerAccounting())
			reference += LineBreakConstants.LINE_BREAK + reverseChargeNote(invoice.getParty());
		return reference;
	}

	public static String formatDocumentName(Document2 invoice, DocumentTemplates template) {
		return template.getTitle(classifyDocument(invoice));
	}

	/**
	 * The VAT registration number is added only when the contact has one.
	 */
	private static String reverseChargeNote(Contact2 contact) {
		String note = "Note: Customer must account for VAT under 'Reverse Charge' rules.";
		if (!contact.hasNoVatRegistration())
			note += " Customer VAT Reg. Number: " + contact.getVatInfo().registration;
		return note;
	}

	@Override
	protected List<ColumnSpec> createColumns(ReportData data, TextMeasurer measurer) {
		// The columns come from the root of data.engine, so the data must come from buildDocument,
		// which sets the engine.
		return data.engine.getRoot().getColumns();
	}

	@Override
	protected Rect getMargins() {
		return new Rect(150f, 1100f, 1800f, 1250f);
	}

	public static String formatAddress(ContactRecord details) {
		// With no contact name the contact's own name is used, or an empty string if that is empty
		// too; otherwise the result is the salutation and contact name, or the contact name alone
		// when the salutation is empty.
		if (details.contactName.equals(""))
			return details.name.equals("") ? "" : details.name;
		return details.salutation.equals("") ? details.contactName : details.salutation + " " + details.contactName;
	}

	@Override
	public ReportData buildData(boolean allowStyling) {
		// Re-reads the document from the source, and its classified type selects the layout.
		return buildDocument(context, getInvoice(), getHeaderTemplate(), allowStyling);
	}

	@Override
	public String getTypeLabel() {
		Document2 invoice = getInvoice();
		return documentTitle(context.getSorter().getSelection(), invoice);
	}

	protected Document2 getInvoice() {
		DocumentBase document = source.getDocument();
		// Any other document kind gives null. getHeaderTemplate and getErrorMessage handle that
		// case.
		return document instanceof Document2 ? (Document2) document : null;
	}

	@Override
	public DocumentType getHeaderTemplate() {
		Document2 invoice = getInvoice();
		return invoice == null ? null : classifyDocument(invoice);
	}

	@Override
	public ImageResource getPaperFormat() {
		return ImageResource.INVOICE;
	}

	@Override
	public String getErrorMessage() {
		return getInvoice() == null ? "No invoice is selected in list" : null;
	}

	@Override
	public String getTitle() {
		// The invoice's own type label is used only when hasNoError holds; otherwise the title is
		// fixed.
		return hasNoError() ? ("Selected " + getInvoice().getTypeLabel()) : "Selected Invoice";
	}

	@Override
	public Map<EmailField, String> getPlaceholders() {
		// Starts from the base map and overwrites the subject, recipient and body. The same fill
		// routine runs on both the subject and body templates.
		Map<EmailField, String> fields = super.getPlaceholders();
		Document2 invoice = getInvoice();
		String subjectTemplate = EmailTemplates.getSubject();
		String bodyTemplate = EmailTemplates.getBody();
		ContactDetails info = context.getCompanyInfo().getEntry();
		Contact2 contact = invoice.getParty();
		// The customer name comes from formatAddress, and the salutation is passed as the first
		// name.
		String customerName = formatAddress(contact.getContactDetails());
		String firstName = contact.getContactDetails().salutation;
		String subject = buildEmailText(subjectTemplate, invoice, info, customerName, firstName);
		fields.put(EmailField.SUBJECT, subject);
		fields.put(EmailField.TO, contact.getEmail());
		String body = buildEmailText(bodyTemplate, invoice, info, customerName, firstName);
		fields.put(EmailField.BODY, body);
		return fields;
	}

	private String buildEmailText(String template, Document2 invoice, ContactDetails info, String customerName,
			String firstName) {
		// Fills the template with the document name from the selected template set, the document
		// number, company name, customer name, salutation and counterparty reference.
		DocumentTemplates it = context.getSorter().getSelection();
		String documentName = getDocumentName(invoice, it);
		return EmailTemplates.fillPlaceholders(template, documentName, invoice.getCustomerReference(), info.getName(),
				customerName, firstName, invoice.getCounterpartyReference());
	}

	/**
	 * Overridable hook that by default returns the template set's title for the classified type.
	 */
	protected String getDocumentName(Document2 invoice, DocumentTemplates templates) {
		return formatDocumentName(invoice, templates);
	}

	protected DocumentSession getContext() {
		return context;
	}
}
