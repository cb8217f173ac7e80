/*
 * Builds a journal-style transaction list. Each document becomes a heading row with its date,
 * description and number, followed by one indented row per posting, with the amount placed in the
 * Debit or Credit column by its sign. Running totals for both columns are stored as header fields,
 * and addRow carries a bottom-border flag that separates the groups.
 */
package com.meltalor.report;

import com.meltalor.a.report.ReportData;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.DocumentSession;
import com.meltalor.documents.DocumentTemplates;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.Posting;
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

public abstract class TransactionListReport extends ReportBase {

    @Override
    protected List createColumns(final ReportData report, final TextMeasurer measurer) {
        // Widths 200 + 250 + 850 + 250 + 250 = 1800, the content width from ReportBase.
        final List columns = new ArrayList();
        columns.add(new ColumnSpec("Date", 200f, Alignment.LEFT, null));
        columns.add(new ColumnSpec("ID", 250f, Alignment.LEFT, null));
        columns.add(new ColumnSpec("Memo / Account", 850f, Alignment.LEFT, null));
        columns.add(new ColumnSpec("Debit", 250f, Alignment.RIGHT, null));
        columns.add(new ColumnSpec("Credit", 250f, Alignment.RIGHT, null));
        return columns;
    }

    public static ReportData createReport(final DocumentSession session, final List txList) {
        final Map fields = createHeaderMap(session.getCompanyInfo(), "Transactions");
        final List data = new ArrayList();
        // totalDebit sums the negative postings and totalCredit all the others; both stay zero for an
        // empty list.
        Amount totalDebit = Amount.ZERO;
        Amount totalCredit = Amount.ZERO;
        for (final Iterator it = txList.iterator(); it.hasNext();) {
            final DocumentBase group = (DocumentBase) it.next();
            final String date = Formats.formatDate(group.getDate());
            final String description = group.getDescription();
            final String id = group.getNumber();
            // The heading row carries no amounts and never has a bottom border.
            addRow(data, date, description, id, "", "", false);
            for (final Iterator it2 = group.getLines().iterator(); it2.hasNext();) {
                final Posting line = (Posting) it2.next();
                final MoneyAccount account = line.getAccount();
                final Amount txAmount = line.getAmount();
                // Zero falls on the credit side: -25 fills Debit and adds to totalDebit, while 0
                // or 40 fill Credit.
                final String debit = txAmount.isNonNegative() ? "" : Formats.formatMoney(txAmount, false);
                final String credit = txAmount.isNonNegative() ? Formats.formatMoney(txAmount, true) : "";
                // Four leading spaces indent posting rows under their heading row.
                final String memo = "    " + account.getName();
                // set on the last posting of every group except the final one
                final boolean bottomBorder = !it2.hasNext() && it.hasNext();
                addRow(data, "", "", memo, debit, credit, bottomBorder);
                if (txAmount.isNonNegative()) {
                    totalCredit = totalCredit.add(txAmount);
                } else {
                    totalDebit = totalDebit.add(txAmount);
                }
            }
        }
        // totalDebit stays a negative or zero sum and is formatted with the false flag, mirroring
        // the debit cells.
        fields.put("TotalDebit", Formats.formatMoney(totalDebit, false));
        fields.put("TotalCredit", Formats.formatMoney(totalCredit, true));
        final DocumentTemplates defaults = session.getSorter().getSelection();
        final ReportHeader layout = buildFonts(defaults.getFonts());
        return new ReportData(fields, data, defaults.getImages(), layout);
    }

    /**
     * Builds one five-cell row in column order and copies the border flag onto the ValueList
     * before appending it.
     */
    private static void addRow(final List out, final String date, final String id, final String memo, final String debit, final String credit, final boolean bottomBorder) {
        final List row = new ArrayList();
        row.add(date);
        row.add(id);
        row.add(memo);
        row.add(debit);
        row.add(credit);
        final ValueList line = new ValueList(row);
        line.bottomBorder = bottomBorder;
        out.add(line);
    }

    @Override
    public String getTypeLabel() {
        return "Transactions";
    }

    @Override
    public String getTitle() {
        return "List of Transactions";
    }
}
