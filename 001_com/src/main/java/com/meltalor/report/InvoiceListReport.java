/*
 * Builds a sales or purchase invoice list report from a list of invoice documents. createReport
 * chooses labels from the contact type, emits one six-column row per invoice and accumulates two
 * column totals into the header field map. createColumns later reads two of those labels back as
 * column headers, so the keys it looks up must match the ones createReport stores.
 */
package com.meltalor.report;

import com.meltalor.a.report.ReportData;
import com.meltalor.account.Amount;
import com.meltalor.document.DocumentSession;
import com.meltalor.documents.DocumentTemplates;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.Document2;
import com.meltalor.layout.Alignment;
import com.meltalor.layout.ColumnSpec;
import com.meltalor.layout.ReportHeader;
import com.meltalor.layout.TextMeasurer;
import com.meltalor.layout.ValueList;
import com.meltalor.ui.Formats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class InvoiceListReport extends ReportBase {

    @Override
    protected List createColumns(final ReportData report, final TextMeasurer measurer) {
        final List columns = new ArrayList();
        columns.add(new ColumnSpec("Date", 200f, Alignment.LEFT, null));
        columns.add(new ColumnSpec("ID", 200f, Alignment.LEFT, null));
        columns.add(new ColumnSpec((String) report.params.get("ContactRefLabel"), 250f, Alignment.LEFT, null));
        columns.add(new ColumnSpec((String) report.params.get("ContactLabel"), 650f, Alignment.LEFT, null));
        columns.add(new ColumnSpec("Total", 250f, Alignment.RIGHT, null));
        columns.add(new ColumnSpec("Due", 250f, Alignment.RIGHT, null));
        return columns;
    }

    public static ReportData createReport(final DocumentSession session, final List invoiceList, final ContactType contactType) {
        // Only CUSTOMER counts as sales; every other contact type gets the purchase titles and the
        // false sign flag.
        final boolean sales = contactType == ContactType.CUSTOMER;
        final String titleLabel = sales ? "Invoices" : "Purchase Invoices";
        final Map fields = createHeaderMap(session.getCompanyInfo(), titleLabel);
        final String contactRefLabel = sales ? "Cust. Ref." : "Suppl. Ref.";
        fields.put("ContactRefLabel", contactRefLabel);
        fields.put("ContactLabel", contactType.label);
        final List data = new ArrayList();
        Amount totalInvoiceAmount = Amount.ZERO;
        Amount grandBalanceDue = Amount.ZERO;
        for (final Iterator it = invoiceList.iterator(); it.hasNext();) {
            final Document2 line = (Document2) it.next();
            final List row = new ArrayList();
            row.add(Formats.formatDate(line.getDate()));
            // The ID column holds getCustomerReference(), and the next column holds the
            // counterparty reference.
            row.add(line.getCustomerReference());
            row.add(line.getCounterpartyReference());
            row.add(line.getParty().getName());
            // The Total column shows netTotal2() and the Due column shows computeTotal(); the
            // running sums below follow the same pairing.
            row.add(Formats.formatMoney(line.netTotal2(), sales));
            row.add(Formats.formatMoney(line.computeTotal(), sales));
            data.add(new ValueList(row));
            // Both sums start at Amount.ZERO, so an empty list yields zero totals rather than
            // missing fields.
            totalInvoiceAmount = totalInvoiceAmount.add(line.netTotal2());
            grandBalanceDue = grandBalanceDue.add(line.computeTotal());
        }
        // Totals use the same sign convention as the rows.
        fields.put("TotalInvoiceAmount", Formats.formatMoney(totalInvoiceAmount, sales));
        fields.put("TotalBalanceDue", Formats.formatMoney(grandBalanceDue, sales));
        final DocumentTemplates defaults = session.getSorter().getSelection();
        final ReportHeader layout = buildFonts(defaults.getFonts());
        return new ReportData(fields, data, defaults.getImages(), layout);
    }

    @Override
    public String getTypeLabel() {
        return "Invoice List";
    }

    @Override
    public String getTitle() {
        return "List of Invoices";
    }
}
