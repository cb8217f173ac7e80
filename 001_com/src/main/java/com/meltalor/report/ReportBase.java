/*
 * Shared base for the tabular list reports: it fixes the page content area, draws the standard
 * page furniture in populate, and builds the header field map that each list report's createReport
 * passes to ReportData. Header maps carry the company name and address, the title, the subtitle
 * and a timestamp taken when the map is built.
 */
package com.meltalor.report;

import com.meltalor.a.report.ReportData;
import com.meltalor.document.JournalEntryRef;
import com.meltalor.invoicing.ContactDetails;
import com.meltalor.layout.PageSheet;
import com.meltalor.layout.Rect;
import com.meltalor.ui.Formats;
import com.meltalor.util.SystemClock;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class ReportBase extends ReportTemplate {

    @Override
    protected Rect getMargins() {
        // The content area is 1800 wide, the total that each list report's column widths add up
        // to.
        final float leftMargin = 150f;
        final float topMargin = 500;
        final float width = 1800;
        final float height = 2170f;
        return new Rect(leftMargin, topMargin, width, height);
    }

    @Override
    public void populate(final ReportData report, final PageSheet page) {
        addTitle(page, report);
        addSubtitle(page, report);
        addLogo(page, report.getLogo());
        addCompanyName(page, report);
        addColumnHeaders(page, false, false, report);
        addFooter(page, report);
    }

    protected static Map createHeaderMap(final JournalEntryRef source, final String titleLabel) {
        // Plain list reports get an empty subtitle rather than null.
        return createHeaderMapWithSubtitle(source, titleLabel, "");
    }

    protected static Map createHeaderMapWithSubtitle(final JournalEntryRef source, final String titleLabel, final String subtitleLabel) {
        final ContactDetails company = source.getEntry();
        return buildHeaderMap(company, titleLabel, subtitleLabel);
    }

    protected static Map buildHeaderMap(final ContactDetails company, final String titleLabel, final String subtitleLabel) {
        final Map header = new HashMap();
        header.put("CompanyName", company.getName());
        header.put("CompanyAddress", company.getAddress());
        header.put("TitleLabel", titleLabel);
        header.put("SubtitleLabel", subtitleLabel);
        // Read from SystemClock when the map is built, so every call stamps its own time.
        final Date timestamp = SystemClock.now();
        header.put("Timestamp", Formats.formatTimestamp(timestamp));
        return header;
    }
}
