/*
 * Lists user actions as a three-column report: one row per transaction document with its
 * timestamp, user name and description, under a standard ReportBase header titled User Activity.
 */
package com.meltalor.report;

import com.meltalor.a.report.ReportData;
import com.meltalor.document.DocumentSession;
import com.meltalor.documents.DocumentTemplates;
import com.meltalor.invoicing.TransactionDocument;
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

public abstract class UserActivityReport extends ReportBase {

    @Override
    protected List createColumns(final ReportData report, final TextMeasurer measurer) {
        final List columns = new ArrayList();
        columns.add(new ColumnSpec("Date", 650, Alignment.LEFT, null));
        columns.add(new ColumnSpec("User Name", 400, Alignment.LEFT, null));
        columns.add(new ColumnSpec("Action", 750, Alignment.LEFT, null));
        return columns;
    }

    public static ReportData createReport(final DocumentSession session, final List txList) {
        final Map fields = createHeaderMap(session.getCompanyInfo(), "User Activity");
        final List data = new ArrayList();
        for (final Iterator it = txList.iterator(); it.hasNext();) {
            // Every element must be a TransactionDocument; anything else fails the cast.
            final TransactionDocument line = (TransactionDocument) it.next();
            final List values = new ArrayList();
            values.add(Formats.formatTimestamp(line.getDate()));
            values.add(line.getUserName());
            // The document's description fills the Action column.
            values.add(line.getDescription());
            data.add(new ValueList(values));
        }
        // Fonts and images come from the session's currently selected template set, as in the
        // other list reports.
        final DocumentTemplates defaults = session.getSorter().getSelection();
        final ReportHeader layout = buildFonts(defaults.getFonts());
        return new ReportData(fields, data, defaults.getImages(), layout);
    }

    @Override
    public String getTypeLabel() {
        return "User Activity";
    }
}
