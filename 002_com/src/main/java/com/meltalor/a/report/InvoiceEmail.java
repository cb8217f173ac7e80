package com.meltalor.a.report;

import com.meltalor.ledger.LedgerModel;
import com.meltalor.ledger2.BaseInvoice;
import com.meltalor.ledger2.CompanyInfo;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactDetails;
import com.meltalor.ledger2.InvoiceLine;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ledger2.PrintLabel;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.layout.Item;
import com.meltalor.layout.ItemTable;
import com.meltalor.layout.PageLayout;
import com.meltalor.layout.Rect;
import com.meltalor.layout.ReportOptions;
import com.meltalor.layout.ReportRow;
import com.meltalor.settings2.EmailTemplates;
import com.meltalor.settings2.FlagSettings;
import com.meltalor.template.DefaultLabel;
import com.meltalor.template.DeliveryNoteBody;
import com.meltalor.template.DocumentPage;
import com.meltalor.template.DocumentTemplate;
import com.meltalor.template.DocumentType;
import com.meltalor.template.FieldKey;
import com.meltalor.template.FieldTag;
import com.meltalor.transaction.view.BusinessDetails;
import com.meltalor.transaction.view.Document;
import com.meltalor.ui.IconKey;
import com.meltalor.ui.MoneyDateFormats;
import com.meltalor.util.StringUtil;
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

public class InvoiceEmail extends BaseReport {
	private final DocumentSource source;
	private final Document context;

	protected InvoiceEmail(DocumentSource adapter, Document context) {
		this.source = adapter;
		this.context = context;
	}

	public InvoiceEmail(BaseInvoice invoice, Document context) {
		this(new InvoiceAdapter(invoice), context);
	}

	public InvoiceEmail(LedgerModel ledger) {
		this(new TransactionAdapter(ledger), ledger.getBook());
	}

	@Override
	public void populateLayout(ReportData data, PageLayout pageLayout) {
		// This report is not laid out through this path; calling it always throws.
		throw new UnsupportedOperationException();
	}

	protected static ReportData buildDocument(Document context, BaseInvoice invoice, DocumentType docType,
			boolean allowStyling) {
		BusinessDetails business = context.getBusinessDetails();
		List<ReportRow> rows = buildLineItems(invoice);
		// Credit notes and quotes pass this flag to every money format on the document.
		boolean prefix = invoice.isCreditOrQuote();
		DocumentTemplate style = context.getTemplateSource().getTemplate();
		ReportData data = new ReportData(null, rows, style.getLogos(), null);
		data.engine = style.getPages().get(docType);
		data.options = style.getFontOverrides();
		Map<DefaultLabel, String> labels = style.getLabels();
		if (allowStyling) {
			data.setStyle(docType);
		}
		// Must run after data.engine is set, since the visible columns come from its main table.
		filterColumns(data);
		Map<PrintLabel, String> businessFields = mapContactLabels(labels);
		Map<PrintLabel, String> vatLabels = new HashMap<PrintLabel, String>();
		vatLabels.put(PrintLabel.INVOICE_VAT_SUMMARY_TITLE, labels.get(DefaultLabel.VAT_SUMMARY_TITLE));
		vatLabels.put(PrintLabel.INVOICE_VAT_SUMMARY_LINE, labels.get(DefaultLabel.VAT_SUMMARY_LINE));
		// Populate all template placeholders
		Map<String, String> values = new HashMap<String, String>();
		// The same value goes under several keys so the placeholder is filled whichever of them
		// the template uses.
		values.put(FieldKey.INVOICE_NO.key, invoice.getNotes());
		values.put(FieldKey.QUOTE_NO.key, invoice.getNotes());
		values.put(FieldKey.CREDIT_NO.key, invoice.getNotes());
		values.put(FieldKey.ID.key, invoice.getNotes());
		values.put(FieldKey.BUSINESS_NAME.key, business.getName());
		values.put(FieldKey.BUSINESS_DETAILS.key, business.formatDetails(businessFields));
		values.put(FieldKey.DATE.key, MoneyDateFormats.formatDateTime(invoice.getDate()));
		String customerDetails = invoice.getContact().getFormattedAddress() + LineBreakConstants.LINE_BREAK
				+ invoice.getContact().getName();
		values.put(FieldKey.CUSTOMER_DETAILS.key, customerDetails);
		values.put(FieldKey.SUPPLIER_DETAILS.key, customerDetails);
		values.put(FieldKey.SHIP_TO_DETAILS.key, invoice.getShipTo());
		values.put(FieldKey.CUSTOMER_VAT_NUMBER.key, invoice.getContact().getAddressLine());
		fillCounterpartyFields(values, invoice.getContact(), false);
		values.put(FieldKey.JOB.key, invoice.getJobName());
		values.put(FieldKey.DEPARTMENT.key, invoice.getJobName());
		String orderNumber = invoice.getDescription();
		values.put(FieldKey.PURCHASE_ORDER_NUMBER.key, orderNumber);
		values.put(FieldKey.CUSTOMER_REF.key, orderNumber);
		values.put(FieldKey.SUPPLIER_REF.key, orderNumber);
		com.meltalor.ledger2.DocumentType currency = invoice.getCurrency();
		// A null currency leaves the terms placeholder empty.
		String termsLabel = currency == null ? "" : currency.getLabel();
		values.put(FieldKey.TERMS.key, termsLabel);
		values.put(FieldKey.COMMENTS.key, invoice.getReference());
		values.put(FieldKey.SUBTOTAL.key, MoneyDateFormats.formatMoney(invoice.getNetTotal(), prefix));
		values.put(FieldKey.TAX_TOTAL.key, MoneyDateFormats.formatMoney(invoice.getTaxTotal(), prefix));
		values.put(FieldKey.TOTAL.key, MoneyDateFormats.formatMoney(invoice.getGrossTotal(), prefix));
		// Paid is gross minus the outstanding amount; for example, a gross of 120 with 20
		// outstanding shows 100 paid.
		values.put(FieldKey.PAID.key,
				MoneyDateFormats.formatMoney(invoice.getGrossTotal().subtract(invoice.getTotalAmount()), prefix));
		values.put(FieldKey.BALANCE.key, MoneyDateFormats.formatMoney(invoice.getTotalAmount(), prefix));
		values.put(FieldKey.FREE_TEXT.key, buildVatSummary(invoice, vatLabels));
		values.put(
				FieldKey.PAGE.key, "$PAGE_NUM "
						+ labels.get(DefaultLabel.PAGE_NUM_DIVIDER) + " $TOTAL_PAGES");
		values.put(FieldKey.DUE_DATE.key, MoneyDateFormats.formatDateTime(invoice.getCurrencyRate()));
		data.variables = values;
		return data;
	}

	// Drops the cells of every column the page layout does not show
	private static void filterColumns(ReportData data) {
		Set<FieldTag> visibleTags = getVisibleColumns(data.engine.getMainTable());
		List<Item> mainItems = DocumentPage.getColumnItems();
		for (ReportRow row : data.rows) {
			// Each row must hold exactly one cell per column item, in the same order;
			// buildLineItems always produces five.
			Validate.isTrue(mainItems.size() == row.cells.size());
			// Walks backwards so removing a cell never shifts the indices of cells still to be
			// checked; removing index 1 of 5 going forwards would move old index 2 into slot 1 and
			// skip it.
			for (int i = mainItems.size() - 1; i >= 0; i--) {
				if (!visibleTags.contains(mainItems.get(i).tag)) {
					row.cells.remove(i);
				}
			}
		}
		// Records which columns survived, matching the cells left in every row.
		data.selectedIds = visibleTags;
	}

	private static Set<FieldTag> getVisibleColumns(ItemTable bodyTable) {
		if (bodyTable instanceof DocumentPage)
			return ((DocumentPage) bodyTable).getVisibleFields();
		if (bodyTable instanceof DeliveryNoteBody)
			return new HashSet<FieldTag>(Arrays.asList(FieldTag.QUANTITY_COL, FieldTag.DESCRIPTION_COL));
		// Only the two known body table types are accepted; any other throws.
		throw new IllegalArgumentException();
	}

	public static DocumentType classifyDocument(BaseInvoice invoice) {
		if (invoice.isSupplier()) {
			if (invoice.isQuote())
				return DocumentType.PURCHASE_ORDER;
			if (invoice.isCreditNote())
				return DocumentType.PURCHASE_CREDIT_NOTE;
			return DocumentType.PURCHASE_INVOICE;
		}
		if (invoice.isQuote())
			return DocumentType.QUOTE;
		if (invoice.isCreditNote())
			return DocumentType.CREDIT_NOTE;
		return DocumentType.INVOICE;
	}

	protected static String documentTitle(DocumentTemplate template, BaseInvoice invoice) {
		String name = formatDocumentName(invoice, template);
		return formatTitle(invoice, name);
	}

	protected static String formatTitle(BaseInvoice invoice, String name) {
		// Title reads as name, number, a dash, then the contact's formatted address.
		return name + " " + invoice.getNumber() + " - " + invoice.getContact().getFormattedAddress();
	}

	private static List<ReportRow> buildLineItems(BaseInvoice invoice) {
		boolean quote = invoice.isCreditOrQuote();
		List<ReportRow> rows = new ArrayList<ReportRow>();
		for (InvoiceLine invoiceRow : invoice.getLines()) {
			if (invoiceRow.isTextLine()) {
				// Text lines still get five cells, with only the description filled, so the width
				// check in filterColumns passes.
				List<String> cells = Arrays.asList("", invoiceRow.getDescription(), "", "", "");
				rows.add(new ReportRow(cells));
				continue;
			}
			String lineTotal = MoneyDateFormats.formatMoney(invoiceRow.getAmount(), quote);
			String price = MoneyDateFormats.formatMoneyPlain(invoiceRow.getUnitPrice(), quote);
			String rate = MoneyDateFormats.formatRate(invoiceRow.getTaxRate());
			List<String> cells = Arrays.asList(MoneyDateFormats.formatBigDecimal(invoiceRow.getQuantity()),
					invoiceRow.getDescription(), price, lineTotal, rate);
			ReportRow row = new ReportRow(cells);
			rows.add(row);
		}
		return rows;
	}

	private static String buildVatSummary(BaseInvoice invoice, Map<PrintLabel, String> templates) {
		Map<TaxRate, AccountTotals> totalsByRate = new HashMap<TaxRate, AccountTotals>();
		boolean credit = invoice.isCreditOrQuote();
		for (InvoiceLine line : invoice.getLines()) {
			if (line.isTextLine())
				continue;
			TaxRate rate = line.getTaxRate();
			// Lines are grouped by TaxRate as a map key, so rates that are equal share one total.
			AccountTotals entry = totalsByRate.get(rate);
			if (entry == null) {
				entry = new AccountTotals(line.getTaxRate(), credit);
				totalsByRate.put(rate, entry);
			}
			entry.add(line.getAmount(), line.getVatAmount());
		}
		// Any [DOCUMENT_ID] token in the reference code is replaced with the value from getNotes.
		String reference = StringUtil.replacePlaceholder(invoice.getReferenceCode(), "[DOCUMENT_ID]",
				invoice.getNotes());
		List<AccountTotals> summaryRows = new ArrayList<AccountTotals>(totalsByRate.values());
		// The VAT breakdown appears only when lines use two or more distinct tax rates, unless the
		// flag setting forces it.
		boolean addVatSummary = summaryRows.size() >= 2 || FlagSettings.isForceVatSummary();
		if (addVatSummary) {
			// Adds a break only after existing text, so an empty reference gets no leading blank
			// line.
			if (reference.length() != 0)
				reference += LineBreakConstants.LINE_BREAK;
			reference += templates.get(PrintLabel.INVOICE_VAT_SUMMARY_TITLE) + LineBreakConstants.LINE_BREAK;
			// HashMap order is unspecified; sorting gives a stable row order.
			Collections.sort(summaryRows);
			String rowTemplate = templates.get(PrintLabel.INVOICE_VAT_SUMMARY_LINE);
			for (int i = 0; i < summaryRows.size(); i++) {
				AccountTotals summaryRow = summaryRows.get(i);
				Map<String, String> vatRow = new HashMap<String, String>();
				vatRow.put("RATE", MoneyDateFormats.formatRate(summaryRow.account));
				vatRow.put("NET", summaryRow.getCreditText());
				vatRow.put("VAT", summaryRow.getDebitText());
				reference += StringUtil.fillTemplate(rowTemplate, vatRow);
				// No break after the last row.
				if (i < summaryRows.size() - 1)
					reference += LineBreakConstants.LINE_BREAK;
			}
		}
		// The reverse-charge note always starts with a line break, even when nothing precedes it.
		if (invoice.getVatTreatment().isReverseCharge())
			reference += LineBreakConstants.LINE_BREAK + reverseChargeNote(invoice.getContact());
		return reference;
	}

	public static String formatDocumentName(BaseInvoice invoice, DocumentTemplate template) {
		return template.findTitle(classifyDocument(invoice));
	}

	private static String reverseChargeNote(Contact2 contact) {
		String note = "Note: Customer must account for VAT under 'Reverse Charge' rules.";
		if (!contact.hasNoAddress())
			note += " Customer VAT Reg. Number: " + contact.getAddress().getVatNumber();
		return note;
	}

	@Override
	protected List<Item> createColumns(ReportData data, ReportOptions options) {
		return data.engine.getMainTable().getItems();
	}

	@Override
	protected Rect getContentBounds() {
		return new Rect(150f, 1100f, 1800f, 1250f);
	}

	public static String formatAddress(ContactDetails details) {
		// With no last name the company name is used, or an empty string if that is empty too;
		// otherwise the result is the first and last name, or the last name alone when the first
		// is empty.
		if (details.lastName.equals(""))
			return details.companyName.equals("") ? "" : details.companyName;
		return details.firstName.equals("") ? details.lastName : details.firstName + " " + details.lastName;
	}

	@Override
	public ReportData createReportData(boolean allowStyling) {
		return buildDocument(context, getInvoice(), getDocumentType(), allowStyling);
	}

	@Override
	public String getReportName() {
		BaseInvoice invoice = getInvoice();
		return documentTitle(context.getTemplateSource().getTemplate(), invoice);
	}

	protected BaseInvoice getInvoice() {
		LedgerEntity document = source.getDocument();
		// Returns null for anything other than an invoice; getDocumentType and getErrorMessage
		// check for that.
		return document instanceof BaseInvoice ? (BaseInvoice) document : null;
	}

	@Override
	public DocumentType getDocumentType() {
		BaseInvoice invoice = getInvoice();
		return invoice == null ? null : classifyDocument(invoice);
	}

	@Override
	public IconKey getPageOrientation() {
		return IconKey.INVOICE;
	}

	@Override
	public String getErrorMessage() {
		// A null message means an invoice is present and the report can run.
		return getInvoice() == null ? "No invoice is selected in list" : null;
	}

	@Override
	public String getTitle() {
		return isValid() ? ("Selected " + getInvoice().getTypeName()) : "Selected Invoice";
	}

	@Override
	public Map<EmailField, String> getFontNames() {
		// Starts from the base fields and overwrites subject, recipient and body.
		Map<EmailField, String> fields = super.getFontNames();
		BaseInvoice invoice = getInvoice();
		String subjectTemplate = EmailTemplates.getSubject();
		String bodyTemplate = EmailTemplates.getBody();
		CompanyInfo info = context.getBusinessDetails().getCompanyInfo();
		Contact2 contact = invoice.getContact();
		String customerName = formatAddress(contact.getContactDetails());
		String firstName = contact.getContactDetails().firstName;
		String subject = buildEmailText(subjectTemplate, invoice, info, customerName, firstName);
		fields.put(EmailField.SUBJECT, subject);
		// The recipient comes from the contact's notes field.
		fields.put(EmailField.TO, contact.getNotes());
		String body = buildEmailText(bodyTemplate, invoice, info, customerName, firstName);
		fields.put(EmailField.BODY, body);
		return fields;
	}

	private String buildEmailText(String template, BaseInvoice invoice, CompanyInfo info, String customerName,
			String firstName) {
		// The template is looked up again on each call, so subject and body use the current one.
		DocumentTemplate it = context.getTemplateSource().getTemplate();
		String documentName = getDocumentName(invoice, it);
		return EmailTemplates.fillPlaceholders(template, documentName, invoice.getNotes(), info.getCompanyName(),
				customerName, firstName, invoice.getDescription());
	}

	protected String getDocumentName(BaseInvoice invoice, DocumentTemplate it) {
		String documentName = formatDocumentName(invoice, it);
		return documentName;
	}

	protected Document getContext() {
		return context;
	}
}
