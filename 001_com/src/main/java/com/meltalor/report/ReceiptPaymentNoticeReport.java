/*
 * Prepares the data for a single receipt or payment notice document and the email that accompanies
 * it. The kind is decided by the sign of the selected document's total: isReceipt treats a
 * negative total as a receipt, and that choice picks the DocumentType, the layout template, the
 * title labels and the money sign flags. createReport builds allocation rows only when the
 * selection is a Bill, attaches the template's layout engine and fills a map of field values keyed
 * by FieldLabel labels; createColumns then takes its columns from that engine. Subclasses supply
 * the session and the selected document, and the instance methods read them afresh on each call.
 */
package com.meltalor.report;

import com.meltalor.a.report.InvoiceEmail;
import com.meltalor.a.report.ReportData;
import com.meltalor.account.Amount;
import com.meltalor.document.DocumentSession;
import com.meltalor.document.JournalEntryRef;
import com.meltalor.documents.DocumentTemplates;
import com.meltalor.documents.DocumentType;
import com.meltalor.documents.FieldLabel;
import com.meltalor.documents.ReportLabel;
import com.meltalor.invoicing.Bill;
import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.ContactDetails;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.Document3;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.layout.PageSheet;
import com.meltalor.layout.Rect;
import com.meltalor.layout.Report;
import com.meltalor.layout.TextMeasurer;
import com.meltalor.layout.ValueList;
import com.meltalor.settings2.EmailTemplates;
import com.meltalor.ui.Formats;
import com.meltalor.ui.ImageResource;
import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ReceiptPaymentNoticeReport extends ReportTemplate {

    @Override
    protected List createColumns(final ReportData report, final TextMeasurer measurer) {
        // Columns come from the root of the layout engine that createReport attached, so
        // report.engine must be set first.
        return report.engine.getRoot().getColumns();
    }

    public static ReportData createReport(final DocumentSession session, final Document3 selection, final boolean setDocumentType) {
        final JournalEntryRef reference = session.getCompanyInfo();
        final Contact2 contact = selection.getContact();
        final boolean receipt = isReceipt(selection);
        // Non-Bill selections keep this immutable empty list, giving a document with no allocation
        // rows.
        List data = Collections.emptyList();
        boolean summary = false;
        if (selection instanceof Bill) {
            final Bill doc = (Bill) selection;
            final List details = doc.getAllocations();
            // When isSupplierConsistent() holds, the credit-note variants of the allocation labels
            // are used further down.
            summary = doc.isSupplierConsistent();
            data = new ArrayList();
            for (final Iterator it = details.iterator(); it.hasNext();) {
                final ItemAmount line = (ItemAmount) it.next();
                final Amount used = line.amount;
                final PaidItem item = line.invoice;
                final Amount total = item.computeTotal();
                final Amount due = item.netTotal2();
                // Surplus is the invoice's paid amount minus this allocation: paid 100 with 30
                // used here gives 70.
                final Amount surplus = item.getPaidAmount().subtract(used);
                final String invoiceId = item.getDescription();
                final String date = Formats.formatDate(item.getDate());
                final String memo = item.getCounterpartyReference();
                // Due takes its sign flag from its own sign, while the other three amounts use the
                // receipt flag.
                final String dueText = Formats.formatMoney(due, due.isNonNegative());
                final String usedText = Formats.formatMoney(used, receipt);
                final String surplusText = Formats.formatMoney(surplus, receipt);
                final String totalText = Formats.formatMoney(total, receipt);
                // Cells are positional: ID, date, memo, due, used, surplus, total.
                data.add(new ValueList(Arrays.asList(invoiceId, date, memo, dueText, usedText, surplusText, totalText)));
            }
        }
        final DocumentTemplates defaults = session.getSorter().getSelection();
        // Header fields and layout start as null; the engine, fonts and variables are set on the
        // object afterwards.
        final ReportData report = new ReportData(null, data, defaults.getImages(), null);
        final DocumentType type = getReportType(selection);
        // The template layout is looked up by the same DocumentType that getReportType returns,
        // receipt or payment notice.
        report.engine = (Report) defaults.getLayouts().get(type);
        report.fonts = defaults.getFonts();
        final Map labels = defaults.getLabels();
        // Only callers passing true switch the report's style to the chosen type.
        if (setDocumentType) {
            report.setStyle(type);
        }
        final Map values = new HashMap();
        values.put(FieldLabel.ID.label, selection.getDescription());
        values.put(FieldLabel.BUSINESS_NAME.label, reference.getName());
        values.put(FieldLabel.BUSINESS_DETAILS.label, reference.format(buildContactLabels(defaults.getLabels())));
        values.put(FieldLabel.DATE.label, Formats.formatDate(selection.getDate()));
        values.put(FieldLabel.COUNTERPARTY_DETAILS.label, contact.getName() + LineBreakConstants.lineSeparator + contact.getBillToAddress());
        addPartyFields(values, contact, true);
        final Job job = selection.getJob();
        // Without a job, both the JOB and DEPARTMENT fields receive an empty string instead of
        // null.
        final String jobName = job == null ? "" : job.getName();
        values.put(FieldLabel.JOB.label, jobName);
        values.put(FieldLabel.DEPARTMENT.label, jobName);
        values.put(FieldLabel.MEMO.label, selection.getNumber());
        // The amount is formatted with the inverse of the receipt flag, unlike the allocation
        // rows.
        values.put(FieldLabel.AMOUNT.label, Formats.formatMoney(selection.getTotal(), !receipt));
        // The $PAGE_NUM and $TOTAL_PAGES tokens are left in the text, with the template's divider
        // label between them.
        final String pageNumberLabel = "$PAGE_NUM " + (String) labels.get(ReportLabel.PAGE_NUM_DIVIDER) + " $TOTAL_PAGES";
        values.put(FieldLabel.PAGE.label, pageNumberLabel);
        // applyFormatting is true exactly when allocation rows were built; otherwise ALLOCATE_TO
        // is blanked and the ID and total column labels stay unset.
        report.applyFormatting = selection instanceof Bill;
        if (report.applyFormatting) {
            final ReportLabel allocateLabel = summary ? ReportLabel.APPLIED_TO_CREDIT_NOTES : ReportLabel.APPLIED_TO_INVOICES;
            final ReportLabel idLabel = summary ? ReportLabel.ID_COLUMN_FOR_CREDIT_NOTES : ReportLabel.ID_COLUMN_FOR_INVOICES;
            final ReportLabel totalLabel = summary ? ReportLabel.TOTAL_COLUMN_FOR_CREDIT_NOTES : ReportLabel.TOTAL_COLUMN_FOR_INVOICES;
            values.put(FieldLabel.ALLOCATE_TO.label, labels.get(allocateLabel));
            values.put(FieldLabel.ID_COLUMN.label, labels.get(idLabel));
            values.put(FieldLabel.TOTAL_COLUMN.label, labels.get(totalLabel));
        } else {
            values.put(FieldLabel.ALLOCATE_TO.label, "");
        }
        report.variables = values;
        return report;
    }

    public static DocumentType getReportType(final Document3 selection) {
        // A total of -50 gives RECEIPT; zero or any positive total gives PAYMENT_NOTICE.
        return isReceipt(selection) ? DocumentType.RECEIPT : DocumentType.PAYMENT_NOTICE;
    }

    protected static String getLabel(final Document3 selection, final DocumentTemplates settings) {
        return settings.getTitle(getReportType(selection));
    }

    /**
     * Produces "<type title> <description> - <contact name>"; it dereferences both the selection
     * and its contact.
     */
    public static String describeDocument(final DocumentTemplates defaults, final Document3 selection) {
        final String type = getLabel(selection, defaults);
        return type + " " + selection.getDescription() + " - " + selection.getContact().getName();
    }

    public static boolean isReceipt(final Document3 selection) {
        // Zero counts as non-negative, so a zero-total document is a payment notice.
        return !selection.getTotal().isNonNegative();
    }

    @Override
    protected Rect getMargins() {
        // This page area is 1800 wide and 700 tall, starting 1170 down, whereas ReportBase's list
        // reports start at 500 and run 2170 tall.
        final float leftMargin = 150f;
        final float topMargin = 1170f;
        final float width = 1800;
        final float height = 700;
        return new Rect(leftMargin, topMargin, width, height);
    }

    @Override
    public void populate(final ReportData report, final PageSheet page) {
        // Placement is left to the template's layout engine, so this page-population path always
        // throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getTitle() {
        return "Receipt or Payment Notice";
    }

    @Override
    public String getErrorMessage() {
        // Null means the report can be produced; the other selection-dependent methods, except
        // getHeaderTemplate, expect a selected item.
        return getSelectedItem() == null ? "No payment is selected in list" : null;
    }

    @Override
    public ImageResource getPaperFormat() {
        return ImageResource.PAGE_RECEIPT_THUMBNAIL;
    }

    @Override
    public ReportData buildData(final boolean setDocumentType) {
        final DocumentSession source = getSource();
        return createReport(source, getSelectedItem(), setDocumentType);
    }

    protected abstract DocumentSession getSource();

    public abstract Document3 getSelectedItem();

    @Override
    public String getTypeLabel() {
        final DocumentSession session = getSource();
        final DocumentTemplates defaults = session.getSorter().getSelection();
        final Document3 selection = getSelectedItem();
        return describeDocument(defaults, selection);
    }

    @Override
    public DocumentType getHeaderTemplate() {
        final Document3 selection = getSelectedItem();
        return selection == null ? null : getReportType(selection);
    }

    @Override
    public Map getPlaceholders() {
        final Map values = super.getPlaceholders();
        final Document3 selection = getSelectedItem();
        // The same fill routine is applied to the subject and body templates, with identical
        // arguments apart from the template.
        final String subjectTemplate = EmailTemplates.getSubject();
        final String bodyTemplate = EmailTemplates.getBody();
        final JournalEntryRef reference = getSource().getCompanyInfo();
        final ContactDetails body = reference.getEntry();
        final Contact2 contact = selection.getContact();
        // contactType holds the address text that InvoiceEmail.formatAddress returns for the
        // contact's details.
        final String contactType = InvoiceEmail.formatAddress(contact.getContactDetails());
        final String email = contact.getContactDetails().email;
        final String subject = formatEmailText(subjectTemplate, selection, body, contactType, email);
        values.put(EmailField.SUBJECT, subject);
        values.put(EmailField.TO, email);
        final String content = formatEmailText(bodyTemplate, selection, body, contactType, email);
        values.put(EmailField.BODY, content);
        return values;
    }

    /**
     * Despite the parameter name, this fills whichever template it is given; the type label is
     * recomputed from the session's current template set on each call.
     */
    private String formatEmailText(final String subjectTemplate, final Document3 selection, final ContactDetails body, final String contactType, final String email) {
        final DocumentSession session = getSource();
        final DocumentTemplates defaults = session.getSorter().getSelection();
        final String type = getLabel(selection, defaults);
        final String number = selection.getDescription();
        final String businessName = body.getName();
        return EmailTemplates.fillPlaceholders(subjectTemplate, type, number, businessName, contactType, email, "");
    }
}
