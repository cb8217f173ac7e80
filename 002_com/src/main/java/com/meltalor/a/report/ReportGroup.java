package com.meltalor.a.report;

import com.meltalor.ledger.view.Document;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Groups the reports offered for a document, some of which are required.
 */
public final class ReportGroup {

    /** All reports in the group. */
    public final List allReports;

    /** Required reports in the group. */
    public final List requiredReports;

    public final Document document;

    public String title = null;

    public ReportGroup(Document document, List required, BaseReport... all) {
        this(document, required, Arrays.asList(all));
    }

    public ReportGroup(Document document, List required, List all) {
        Validate.notNull(document);
        this.document = document;
        // Both lists are copied, so later changes to the caller's lists do not affect the group.
        allReports = new ArrayList(all);
        requiredReports = new ArrayList(required);

        Validate.notNull(required);
        // At least one report must be valid now; required must be a subset of all, and no entry
        // may be null.
        Validate.notNull(findFirstValid(allReports));
        Validate.isTrue(allReports.containsAll(required));
        Validate.isTrue(!allReports.contains(null));
    }

    // returns null, or the first valid report
    private static BaseReport findFirstValid(List all) {
        for (Iterator i = all.iterator(); i.hasNext();) {
            BaseReport report = (BaseReport) i.next();
            if (report.isValid()) {
                return report;
            }
        }
        return null;
    }

    /**
     * Counts entries, so a list holding the same report twice is not single.
     */
    public boolean isSingle() {
        return allReports.size() == 1;
    }

    // returns the first valid report from the required, 
    // or the first valid report from the group.
    public BaseReport selectReport() {
        // Required reports win; falls back to the whole group, and returns null only if none is
        // valid at call time.
        BaseReport first = findFirstValid(requiredReports);
        if (first == null) {
            first = findFirstValid(allReports);
        }
        return first;
    }

    // convenience methods
    public static ReportGroup of(Document document, BaseReport a) {
        return new ReportGroup(document, Arrays.asList(new BaseReport[] { a }),
                a);
    }
    public static ReportGroup of(Document document, BaseReport a,
            BaseReport b) {
        // the second report is required
        return new ReportGroup(document, Arrays.asList(
                new BaseReport[] { b }),
                a, b);
    }
    public static ReportGroup of(Document document, BaseReport a,
            BaseReport... others) {
        // a is the only required report, so it must also appear in others or the subset check
        // fails.
        return new ReportGroup(document, Arrays.asList(
                new BaseReport[] { a }),
                others);
    }
    public static ReportGroup of(Document document, List required,
            BaseReport... all) {
        return new ReportGroup(document, required,
                all);
    }

}
