/*
 * Flattens a tree of accounts into a three-column list report. createReport walks each top-level
 * account, and addAccountRows recurses depth-first, emitting a parent's row before its children's
 * so the hierarchy shows as indentation. Page header fields come from the ReportBase helpers, and
 * fonts and images come from the session's selected templates.
 */
package com.meltalor.report;

import com.meltalor.a.report.ReportData;
import com.meltalor.account.Account;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.DocumentSession;
import com.meltalor.documents.DocumentTemplates;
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

public abstract class AccountListReport extends ReportBase {

    @Override
    protected List createColumns(final ReportData report, final TextMeasurer measurer) {
        final List columns = new ArrayList();
        columns.add(new ColumnSpec("Account Name", 900f, Alignment.LEFT, null));
        columns.add(new ColumnSpec("Current Balance", 300f, Alignment.RIGHT, null));
        columns.add(new ColumnSpec("Type", 600f, Alignment.LEFT, null));
        return columns;
    }

    public static ReportData createReport(final DocumentSession session, final List accountList) {
        final Map fields = createHeaderMap(session.getCompanyInfo(), "Accounts");
        final List data = new ArrayList();
        for (final Iterator it = accountList.iterator(); it.hasNext();) {
            final Account account = (Account) it.next();
            // Top-level accounts start with no indent; only nesting adds spaces.
            addAccountRows(account, data, "");
        }
        // Fonts and images come from whichever template set the session's sorter has selected.
        final DocumentTemplates defaults = session.getSorter().getSelection();
        final ReportHeader layout = buildFonts(defaults.getFonts());
        return new ReportData(fields, data, defaults.getImages(), layout);
    }

    @Override
    public String getTypeLabel() {
        return "Account List";
    }

    private static void addAccountRows(final Account account, final List out, final String indent) {
        final List row = new ArrayList();
        row.add(indent + account.getName());
        // The variable named debit holds isCreditNormal() and is passed straight to formatMoney as
        // its sign flag.
        final boolean debit = account.getClassification().isCreditNormal();
        row.add(Formats.formatMoney(account.getBalance(), debit));
        // Only MoneyAccount instances are labelled Account; any other Account subtype is listed as
        // an Account Group.
        row.add(account instanceof MoneyAccount ? "Account" : "Account Group");
        out.add(new ValueList(row));
        for (final Iterator it = account.getChildren().iterator(); it.hasNext();) {
            final Account child = (Account) it.next();
            // Each level prepends four spaces: a root has no indent, its child four spaces and a
            // grandchild eight.
            addAccountRows(child, out, "    " + indent);
        }
    }
}
