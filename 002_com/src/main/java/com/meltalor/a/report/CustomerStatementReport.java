/*
 * Builds the data for a customer statement. It scans a document's register for entries tied to one
 * customer and turns each one into a six-cell row. It sorts outstanding amounts into five ageing
 * buckets by due date. It then packs the rows, the bucket totals and the company and customer
 * details into template variables on a ReportData, whose layout engine comes from the selected
 * document template. Columns are later read back from that engine, and direct sheet population is
 * refused. A separate static helper assembles the e-mail subject, body and recipient for the
 * statement.
 */
package com.meltalor.a.report;

import com.meltalor.documents.DocumentTemplates;
import com.meltalor.documents.ReportLabel;
import com.meltalor.layout.PageSheet;
import com.meltalor.layout.Rect;
import com.meltalor.layout.Report;
import com.meltalor.layout.TextMeasurer;
import com.meltalor.layout.ValueList;
import com.meltalor.invoicing.ContactDetails;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.PrintLabel;
import com.meltalor.invoicing.Bill;
import com.meltalor.account.Amount;
import com.meltalor.settings2.EmailTemplates;
import com.meltalor.documents.DocumentType;
import com.meltalor.documents.FieldLabel;
import com.meltalor.document.JournalEntryRef;
import com.meltalor.document.DocumentSession;
import com.meltalor.report.EmailField;
import com.meltalor.report.ReportTemplate;
import com.meltalor.ui.Formats;
import com.meltalor.util.SystemClock;
import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract public class CustomerStatementReport extends ReportTemplate {

    public static ReportData buildData(DocumentSession document, Contact2 customer, boolean printColor) {

        // The clock is read once, so every bucket boundary and the printed DATE variable use the
        // same day.
        app.calendar.CalendarDate today = SystemClock.currentLocalDate();

        JournalEntryRef company = document.getCompanyInfo();

        List transactions = new ArrayList();
        Amount to90Days = Amount.ZERO;
        Amount to60Days = Amount.ZERO;
        Amount to30Days = Amount.ZERO;
        Amount notOverdue = Amount.ZERO;
        Amount above90Days = Amount.ZERO;

        // Entries are visited in register order, which is also the order of the statement rows.
        for (DocumentBase ledgerEntity : (List<DocumentBase>) document.getDocument().register.getItems()) {
            if (ledgerEntity instanceof PaidItem) {
                PaidItem sale = (PaidItem) ledgerEntity;

                // This is a reference comparison: only the very same Contact2 instance matches,
                // not an equal copy.
                if (sale.getParty() != customer)
                    continue;

                // An entry whose computed total is zero is dropped entirely, with no row and no
                // bucket contribution.
                if (sale.computeTotal().isZero())
                    continue;

                app.calendar.CalendarDate effectiveDueDate = sale.getEffectiveDate();

                // The same computed total is both the bucket amount and the last cell of the row.
                // For example, a due date 75 days before today is not before today minus 90 but is
                // before today minus 60, so it lands in to90Days. A due date 10 days after today
                // passes every check and counts as notOverdue.
                Amount outstanding = sale.computeTotal();

                // buckets by how far the due date lies before today
                if (effectiveDueDate.isBefore(today.plusDays(-90))) {
                    above90Days = above90Days.add(outstanding);
                } else if (effectiveDueDate.isBefore(today.plusDays(-60))) {
                    to90Days = to90Days.add(outstanding);
                } else if (effectiveDueDate.isBefore(today.plusDays(-30))) {
                    to60Days = to60Days.add(outstanding);
                } else if (effectiveDueDate.isBefore(today)) {
                    to30Days = to30Days.add(outstanding);
                } else {
                    notOverdue = notOverdue.add(outstanding);
                }

                // The six cells, in order, are entry date, description, payee, net total, paid
                // amount (blank when zero) and the computed total.
                List row = listOf(
                        Formats.formatDate(sale.getDate()),
                        sale.getDescription(), sale.getPayee(),
                        Formats.formatMoney(sale.netTotal2(),
                                true), formatNonZero(sale.getPaidAmount()),
                        Formats.formatMoney(sale.computeTotal(),
                                true));
                transactions.add(new ValueList(row));
            }
            if (ledgerEntity instanceof Bill) {

                Bill tax = (Bill) ledgerEntity;

                // This uses the same reference match as for sales, here against getContact().
                if (tax.getContact() != customer)
                    continue;

                // A payment of invoices already stands in their balances above: only what is paid in
                // advance and not yet allocated to an invoice is listed.
                Amount taxAmount = tax.getTaxAmount();

                // A zero tax amount produces no row and adds nothing to any bucket.
                if (taxAmount.isZero())
                    continue;
                
                // These amounts are never aged: each is added to notOverdue whatever its date.
                notOverdue = notOverdue.add(taxAmount);

                // The description fills both the second and third cells and the two middle amount
                // cells stay empty, so only the last cell carries the tax amount.
                List row = listOf(
                        Formats.formatDate(tax.getDate()),
                        tax.getDescription(), tax.getDescription(), "",
                        "", Formats.formatMoney(taxAmount, true));
                transactions.add(new ValueList(row));
            }
        }

        // The total equals the sum of the five buckets, and so the sum of the amounts in every
        // row's last cell.
        Amount total = above90Days.add(to90Days).add(to60Days)
                .add(to30Days).add(notOverdue);

        DocumentTemplates template = document.getSorter().getSelection();
        // The first and fourth constructor arguments are null here; fonts are assigned just below
        // from the same template.
        ReportData out = new ReportData(null, transactions, template
                .getImages(), null);
        // The engine is looked up by CUSTOMER_STATEMENT in the template's layouts, and
        // createColumns later reads its columns from it.
        out.engine = (Report) template.getLayouts().get(
                DocumentType.CUSTOMER_STATEMENT);
        out.fonts = template.getFonts();
        Map templateLabels = template.getLabels();
        if (printColor) {
            out.setStyle(DocumentType.CUSTOMER_STATEMENT);
        }

        Map contactLabels = new HashMap();
        contactLabels.put(PrintLabel.CONTACT_PHONE, templateLabels
                .get(ReportLabel.PHONE_LABEL));
        contactLabels.put(PrintLabel.CONTACT_FAX, templateLabels
                .get(ReportLabel.FAX_LABEL));
        contactLabels.put(PrintLabel.CONTACT_EMAIL, templateLabels
                .get(ReportLabel.EMAIL_LABEL));
        contactLabels.put(PrintLabel.CONTACT_COMPANY_NO, templateLabels
                .get(ReportLabel.COMPANY_NUM_LABEL));
        contactLabels.put(PrintLabel.CONTACT_VAT_REG_NO, templateLabels
                .get(ReportLabel.VAT_REG_NUM_LABEL));

        /* prepopulate fields */
        Map variables = new HashMap();
        variables.put(FieldLabel.BUSINESS_NAME.label, company.getName());
        // The business details are formatted using labels that buildContactLabels derives from the
        // template's label map.
        variables.put(FieldLabel.BUSINESS_DETAILS.label, company.format(buildContactLabels(template.getLabels())));
        variables.put(FieldLabel.DATE.label, Formats.formatDate(today));
        // The name, then a line break, then the address; a null address throws NullPointerException
        // from toString.
        variables.put(FieldLabel.CUSTOMER_DETAILS.label, customer
                .getFormattedName()
                + LineBreakConstants.LINE_BREAK
                + customer.getBillToAddress().toString());
        variables.put(FieldLabel.CUSTOMER_VAT_NUMBER.label, customer.getVatRegistration());
        addPartyFields(variables, customer, false);

        variables.put(FieldLabel.TOTAL.label, Formats.formatMoney(total,
                true));
        // Each bucket goes through formatNonZero, so an empty bucket prints blank, while TOTAL
        // above is formatted even when it is zero.
        variables.put(FieldLabel.NOT_OVERDUE.label, formatNonZero(notOverdue));
        variables.put(FieldLabel.TO_30_DAYS_OVERDUE.label, formatNonZero(to30Days));
        variables.put(FieldLabel.TO_60_DAYS_OVERDUE.label, formatNonZero(to60Days));
        variables.put(FieldLabel.TO_90_DAYS_OVERDUE.label, formatNonZero(to90Days));
        variables.put(FieldLabel.ABOVE_90_DAYS_OVERDUE.label, formatNonZero(above90Days));

        // This keeps the literal $PAGE_NUM and $TOTAL_PAGES tokens around the template's divider
        // label; with a divider of "of" the value reads "$PAGE_NUM of $TOTAL_PAGES".
        variables
                .put(FieldLabel.PAGE.label, "$PAGE_NUM "
                        + (String) templateLabels.get(ReportLabel.PAGE_NUM_DIVIDER)
                        + " $TOTAL_PAGES");
        out.variables = variables;
        return out;
    }

    /**
     * Packs exactly six cells. Arrays.asList returns a fixed-size list backed by the array, so
     * adding or removing cells throws UnsupportedOperationException, while replacing one with set
     * is allowed.
     */
    public static List listOf(String e0, String e1, String e2, String e3,
            String e4, String e5) {
        String[] elements = new String[6];
        elements[0] = e0;
        elements[1] = e1;
        elements[2] = e2;
        elements[3] = e3;
        elements[4] = e4;
        elements[5] = e5;
        return Arrays.asList(elements);
    }

    /**
     * Returns a blank cell for a zero amount; otherwise it formats the amount the same way as the
     * other money cells, with the same true flag.
     */
    private static String formatNonZero(Amount outstanding) {
        return outstanding.isZero() ? "" : Formats
                .formatMoney(outstanding, true);
    }

    @Override
    protected List createColumns(ReportData source, TextMeasurer measurer) {
        // Columns come from the root of the engine stored on the data, so source must carry a
        // non-null engine or this throws NullPointerException.
        return source.engine.getRoot().getColumns();
    }

    @Override
    public void populate(ReportData source, PageSheet out) {
        // Direct population is not supported: every call throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getWarningMessage() {
        return "Customer Statements cannot be exported to Excel.  Instead, export to a PDF file.";
    }

    @Override
    protected Rect getMargins() {
        return new Rect(150.0F, 1100.0F, 1800.0F, 1250.0F);
    }

    @Override
    public String getTitle() {
        return "Statement for Selected Customer";
    }

    /**
     * For example, formatTitle("Statement", "Customer A") yields "Statement - Customer A".
     */
    public static String formatTitle(String title,
            String customerName) {
        return title + " - " + customerName;
    }

    @Override
    public DocumentType getHeaderTemplate() {
        return DocumentType.CUSTOMER_STATEMENT;
    }

    /**
     * Starts from the map returned by defaultPlaceholders, fills the stored subject and body
     * templates with identical placeholder values, and sets the recipient to the customer's e-mail
     * address.
     */
    public static Map buildEmailParams(DocumentSession document,
            Contact2 customer) {
        Map fields = defaultPlaceholders();

        String subject = EmailTemplates.getSubject();
        String body = EmailTemplates.getBody();
        ContactDetails companyDetails = document.getCompanyInfo().getEntry();

        // contact data section
        String customerPhoneNumber = InvoiceEmail.formatAddress(customer
                .getContactDetails());
        String customerName = customer.getContactDetails().name;

        String type = document.getSorter().getSelection().getTitle(
                DocumentType.CUSTOMER_STATEMENT);
        // Business details are passed as an empty string, as is the second placeholder argument.
        String businessDetails = "";

        String filledSubject = EmailTemplates.fillPlaceholders(subject, type,
                "", companyDetails.getName(), customerPhoneNumber,
                customerName, businessDetails);

        String filledBody = EmailTemplates.fillPlaceholders(body, type, "",
                companyDetails.getName(), customerPhoneNumber,
                customerName, businessDetails);

        fields.put(EmailField.SUBJECT, filledSubject);
        fields.put(EmailField.TO, customer.getEmail());
        fields.put(EmailField.BODY, filledBody);
        return fields;
    }
}
