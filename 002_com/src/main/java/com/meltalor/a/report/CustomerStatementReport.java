package com.meltalor.a.report;

import com.meltalor.layout.PageLayout;
import com.meltalor.layout.PageTemplate;
import com.meltalor.layout.ReportOptions;
import com.meltalor.layout.ReportRow;
import com.meltalor.layout.Rect;
import com.meltalor.ledger2.CompanyInfo;
import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ledger2.PrintLabel;
import com.meltalor.ledger2.TaxLiabilityLine;
import com.meltalor.ledger.account.Money;
import com.meltalor.settings2.EmailTemplates;
import com.meltalor.template.DefaultLabel;
import com.meltalor.template.DocumentTemplate;
import com.meltalor.template.DocumentType;
import com.meltalor.template.FieldKey;
import com.meltalor.ledger.view.Company;
import com.meltalor.ledger.view.Document;
import com.meltalor.ui.MoneyDateFormats;
import com.meltalor.util.Clock;
import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract public class CustomerStatementReport extends BaseReport {

    public static ReportData buildStatement(Document document, Contact2 customer, boolean printColor) {

        // Read once so every bucket comparison and the printed DATE use the same instant.
        a.a.a.b today = Clock.now();

        Company company = document.getCompany();

        List transactions = new ArrayList();
        Money to90Days = Money.ZERO;
        Money to60Days = Money.ZERO;
        Money to30Days = Money.ZERO;
        Money notOverdue = Money.ZERO;
        Money above90Days = Money.ZERO;

        for (LedgerEntity ledgerEntity : (List<LedgerEntity>) document.getLedger().getEntries()) {
            if (ledgerEntity instanceof Contact) {
                Contact sale = (Contact) ledgerEntity;

                // Identity comparison: only entries holding this exact customer object are
                // included.
                if (sale.getCounterparty() != customer)
                    continue;

                // Zero-amount sales are neither bucketed nor listed.
                if (sale.getAmount().isZero())
                    continue;

                // Checks run from the oldest threshold (-90) to today and the first that holds
                // picks the bucket, so each amount lands in exactly one.
                a.a.a.b effectiveDueDate = sale.getDueDate();

                Money outstanding = sale.getAmount();

                // buckets by how far the due date lies before today
                if (effectiveDueDate.a_8(today.a(-90))) {
                    above90Days = above90Days.plus(outstanding);
                } else if (effectiveDueDate.a_8(today.a(-60))) {
                    to90Days = to90Days.plus(outstanding);
                } else if (effectiveDueDate.a_8(today.a(-30))) {
                    to60Days = to60Days.plus(outstanding);
                } else if (effectiveDueDate.a_8(today)) {
                    to30Days = to30Days.plus(outstanding);
                } else {
                    notOverdue = notOverdue.plus(outstanding);
                }

                // Six cells: date, description, reference, paid, outstanding (blank when zero),
                // amount.
                List row = listOf(
                        MoneyDateFormats.formatDateTime(sale.getDate()),
                        sale.getDescription(), sale.getReference(),
                        MoneyDateFormats.formatMoney(sale.getPaidAmount(),
                                true), formatNonZero(sale.getOutstanding()),
                        MoneyDateFormats.formatMoney(sale.getAmount(),
                                true));
                transactions.add(new ReportRow(row));
            }
            if (ledgerEntity instanceof TaxLiabilityLine) {

                TaxLiabilityLine tax = (TaxLiabilityLine) ledgerEntity;

                if (tax.getCounterparty() != customer)
                    continue;

                Money taxAmount = tax.getAmount();

                if (taxAmount.isZero())
                    continue;
                
                // Tax lines have no due date and always count as not overdue.
                notOverdue = notOverdue.plus(taxAmount);

                // The paid and outstanding cells stay empty for tax rows.
                List row = listOf(
                        MoneyDateFormats.formatDateTime(tax.getDate()),
                        tax.getDescription(), tax.getReference(), "",
                        "", MoneyDateFormats.formatMoney(taxAmount, true));
                transactions.add(new ReportRow(row));
            }
        }

        // The total equals the sum of all listed amounts: sales of 100 and 50 plus tax of 20 give
        // 170, whatever their buckets.
        Money total = above90Days.plus(to90Days).plus(to60Days)
                .plus(to30Days).plus(notOverdue);

        DocumentTemplate template = document.getTemplates().getTemplate();
        // No header map or fonts; setting engine makes BaseReport.buildPage use the page template
        // instead of createColumns and populateLayout.
        ReportData out = new ReportData(null, transactions, template
                .getLogos(), null);
        out.engine = (PageTemplate) template.getPages().get(
                DocumentType.CUSTOMER_STATEMENT);
        out.options = template.getFontOverrides();
        Map templateLabels = template.getLabels();
        // The style is applied only for colour printing.
        if (printColor) {
            out.setStyle(DocumentType.CUSTOMER_STATEMENT);
        }

        Map contactLabels = new HashMap();
        contactLabels.put(PrintLabel.CONTACT_PHONE, templateLabels
                .get(DefaultLabel.PHONE_LABEL));
        contactLabels.put(PrintLabel.CONTACT_FAX, templateLabels
                .get(DefaultLabel.FAX_LABEL));
        contactLabels.put(PrintLabel.CONTACT_EMAIL, templateLabels
                .get(DefaultLabel.EMAIL_LABEL));
        contactLabels.put(PrintLabel.CONTACT_COMPANY_NO, templateLabels
                .get(DefaultLabel.COMPANY_NUM_LABEL));
        contactLabels.put(PrintLabel.CONTACT_VAT_REG_NO, templateLabels
                .get(DefaultLabel.VAT_REG_NUM_LABEL));

        /* prepopulate fields */
        Map variables = new HashMap();
        variables.put(FieldKey.BUSINESS_NAME.key, company.getName());
        variables.put(FieldKey.BUSINESS_DETAILS.key, company.getDetails(mapContactLabels(template.getLabels())));
        variables.put(FieldKey.DATE.key, MoneyDateFormats.formatDate(today));
        // Address, then a line break, then the name; a null name throws NullPointerException from
        // toString.
        variables.put(FieldKey.CUSTOMER_DETAILS.key, customer
                .getFormattedAddress()
                + LineBreakConstants.LINE_BREAK
                + customer.getName().toString());
        variables.put(FieldKey.CUSTOMER_VAT_NUMBER.key, customer.getAddressLine());
        // With false only the group matching the contact's type is filled, so a customer-type
        // contact gets CUSTOMER_ fields and no COUNTERPARTY_ ones.
        fillCounterpartyFields(variables, customer, false);

        variables.put(FieldKey.TOTAL.key, MoneyDateFormats.formatMoney(total,
                true));
        // Zero buckets print blank rather than as a zero amount.
        variables.put(FieldKey.NOT_OVERDUE.key, formatNonZero(notOverdue));
        variables.put(FieldKey.TO_30_DAYS_OVERDUE.key, formatNonZero(to30Days));
        variables.put(FieldKey.TO_60_DAYS_OVERDUE.key, formatNonZero(to60Days));
        variables.put(FieldKey.TO_90_DAYS_OVERDUE.key, formatNonZero(to90Days));
        variables.put(FieldKey.ABOVE_90_DAYS_OVERDUE.key, formatNonZero(above90Days));

        // The tokens stay literal; a missing divider label is concatenated as the text "null".
        variables
                .put(FieldKey.PAGE.key, "$PAGE_NUM "
                        + (String) templateLabels.get(DefaultLabel.PAGE_NUM_DIVIDER)
                        + " $TOTAL_PAGES");
        out.variables = variables;
        return out;
    }

    public static List listOf(String e0, String e1, String e2, String e3,
            String e4, String e5) {
        String[] elements = new String[6];
        elements[0] = e0;
        elements[1] = e1;
        elements[2] = e2;
        elements[3] = e3;
        elements[4] = e4;
        elements[5] = e5;
        // Fixed-size list: elements can be set, but add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList(elements);
    }

    private static String formatNonZero(Money outstanding) {
        return outstanding.isZero() ? "" : MoneyDateFormats
                .formatMoney(outstanding, true);
    }

    @Override
    protected List createColumns(ReportData source, ReportOptions options) {
        // Requires engine to be set, as buildStatement does; reached without it, this throws
        // NullPointerException.
        return source.engine.getMainTable().getRows();
    }

    @Override
    public void populateLayout(ReportData source, PageLayout out) {
        // Not called by render while engine is non-null, because buildPage then takes the template
        // branch.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getExportError() {
        // Always non-null, so isExportable is false; isValid still depends only on
        // getErrorMessage.
        return "Customer Statements cannot be exported to Excel.  Instead, export to a PDF file.";
    }

    @Override
    protected Rect getContentBounds() {
        // The table spans x 150 to 1950 and y 1100 to 2350; column headers sit at y 1050 to 1100.
        return new Rect(150.0F, 1100.0F, 1800.0F, 1250.0F);
    }

    @Override
    public String getTitle() {
        return "Statement for Selected Customer";
    }

    public static String joinWithDash(String salesTaxCode,
            String salesTaxName) {
        // Null arguments appear as the text "null".
        return salesTaxCode + " - " + salesTaxName;
    }

    @Override
    public DocumentType getDocumentType() {
        return DocumentType.CUSTOMER_STATEMENT;
    }

    public static Map buildEmailParams(Document document,
            Contact2 customer) {
        // Starts with every EmailField set to an empty string; only SUBJECT, TO and BODY are
        // replaced below.
        Map fields = createFontMap();

        String subject = EmailTemplates.getSubject();
        String body = EmailTemplates.getBody();
        CompanyInfo companyDetails = document.getCompany().getInfo();

        // contact data section
        String customerPhoneNumber = InvoiceEmail.formatAddress(customer
                .getContactDetails());
        String customerName = customer.getContactDetails().name;

        String type = document.getTemplates().getTemplate().findTitle(
                DocumentType.CUSTOMER_STATEMENT);
        String businessDetails = "";

        // Subject and body receive identical placeholder values, so each placeholder reads the
        // same in both.
        String filledSubject = EmailTemplates.fillPlaceholders(subject, type,
                "", companyDetails.getCompanyName(), customerPhoneNumber,
                customerName, businessDetails);

        String filledBody = EmailTemplates.fillPlaceholders(body, type, "",
                companyDetails.getCompanyName(), customerPhoneNumber,
                customerName, businessDetails);

        fields.put(EmailField.SUBJECT, filledSubject);
        fields.put(EmailField.TO, customer.getNotes());
        fields.put(EmailField.BODY, filledBody);
        return fields;
    }
}
