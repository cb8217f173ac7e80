/*
 * Defines a fixed three-column user activity table and builds its ReportData from a list of
 * postings, with one row per posting. Each row holds the posting's formatted date-time,
 * description and category, in the same order as the columns.
 */
package com.meltalor.a.report;

import com.meltalor.layout.FontSet;
import com.meltalor.layout.HorizontalAlign;
import com.meltalor.layout.Item;
import com.meltalor.layout.ReportOptions;
import com.meltalor.layout.ReportRow;
import com.meltalor.ledger2.Posting;
import com.meltalor.template.DocumentTemplate;
import com.meltalor.ledger.view.Document;
import com.meltalor.ui.MoneyDateFormats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

abstract public class UserActivityReport extends BaseReport2 {

    @Override
    protected List createColumns(ReportData source, ReportOptions options) {

        // The widths add up to 1800 units, and options are never consulted, so the columns never
        // change.
        List out = new ArrayList();

        out.add(new Item("Date", 650.0F, HorizontalAlign.LEFT, null));
        out.add(new Item("User Name", 400.0F, HorizontalAlign.LEFT, null));
        out.add(new Item("Action", 750.0F, HorizontalAlign.LEFT, null));

        return out;
    }

    /**
     * Builds the report data: header information from the company and one
     * row per activity entry.
     */
    public static ReportData createReport(Document document, List postings) {
        Map header = createHeaderMap(document.getCompany(), "User Activity");

        List transactions = new ArrayList();
        // Every element must be a Posting or the cast throws ClassCastException; an empty list
        // yields header data with no rows.
        for (Iterator i = postings.iterator(); i.hasNext();) {
            Posting posting = (Posting) i.next();
            List row = new ArrayList();
            // Cells map onto the columns by position, so the description lands under "User Name"
            // and the category under "Action".
            row.add(MoneyDateFormats.formatDateTime(posting.getDate()));
            row.add(posting.getDescription());
            row.add(posting.getCategory());

            transactions.add(new ReportRow(row));
        }

        DocumentTemplate template = document.getTemplates().getTemplate();
        // Fonts come from the document template's font overrides, and logos from the same
        // template.
        FontSet styles = readFonts(template.getFontOverrides());
        return new ReportData(header, transactions, template.getLogos(), styles);
    }

    @Override
    public String getReportName() {
        return "User Activity";
    }
    

}
