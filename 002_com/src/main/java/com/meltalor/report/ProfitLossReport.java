/*
 * Builds a profit and loss report with a label column and one money column per period range. Each
 * cell is an account's balance change over that range, read from a per-job BalanceHistory.
 * Ungrouped, the report holds one net total block over the income and expense classifications.
 * Grouped, it holds a block for each job with activity in any range, then a "[None]" block for the
 * null job, or an instruction text when there are no jobs. Row footers key each money account to
 * the span from the earliest start to the latest end across all ranges.
 */
package com.meltalor.report;

import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger2.Job;
import com.meltalor.account.Account;
import com.meltalor.account.MoneyAccount;
import com.meltalor.account.Classification;
import com.meltalor.account.Amount;
import com.meltalor.ledger.history.BalanceHistory;
import com.meltalor.ui.MoneyDateFormats;
import com.meltalor.util.Clock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.date.core.SimpleDate;

import org.apache.commons.lang.Validate;

public class ProfitLossReport extends GroupedReport {
    private final List ranges;

    public ProfitLossReport(final EditContext c, final PeriodStrategy range,
            final boolean grouped)
	{
        this(c, loadRanges(c, range), grouped);
    }

    private static List loadRanges(final EditContext c,
            final PeriodStrategy range)
    {
        // The ranges come from the strategy, asked with the current date and the configured start
        // of year.
        return range.periodsFor(Clock.currentDate(), c.getSettings().getStartOfYear());
    }

    public ProfitLossReport(final EditContext c, final List ranges,
            final boolean grouped)
    {
        // columnsFor runs inside the super call and rejects an empty list, so ranges.get(0) in
        // earliestStart and latestRange always finds an element; any override invoked from the
        // superclass constructor sees ranges as null, since it is assigned only after super
        // returns.
        super("Profit and Loss", c, columnsFor(ranges), false, grouped);
        // An unmodifiable view rather than a copy, so later changes to the caller's list show
        // through.
        this.ranges = Collections.unmodifiableList(ranges);
        addColumnHeadings();
        if (grouped)
            addJobSections(c);
        else
            addNetTotal(Classification.INCOME, Classification.EXPENSE, null, 0);
    }

    void addJobSections(final EditContext c) {
        final List jobs = c.jobs.getJobs();
        if (jobs.isEmpty()) {
            addLine("No Jobs or Departments", 0, RowStyle.HEADING_MAJOR);
            addLine("To create one, select the", 0, RowStyle.HEADING_MINOR);
            addLine("Options button in the", 0, RowStyle.HEADING_MINOR);
            addLine("bottom-left of any", 0, RowStyle.HEADING_MINOR);
            addLine("transaction window.", 0, RowStyle.HEADING_MINOR);
        } else {
            for (final Object element : jobs) {
                final Job j = (Job) element;
                // Jobs with no activity in any range are skipped entirely, heading included.
                if (hasData(j)) {
                    addLine(j.getName() + ":", 0, RowStyle.HEADING_MAJOR);
                    addNetTotal(Classification.INCOME, Classification.EXPENSE, j, 1);
                }
            }
            // The "[None]" block uses a null job and is added whenever jobs exist, with no
            // activity check.
            addLine("[None]:", 0, RowStyle.HEADING_MAJOR);
            addNetTotal(Classification.INCOME, Classification.EXPENSE, null, 1);
        }
    }

    void addLine(final String label, final int indent, final RowStyle heading) {
        // Each line spans the label column plus one column per range.
        final ReportRow row = ReportRow.of(label, indent, ranges.size() + 1);
        row.style = heading;
        addRowLine(row);
    }

    private boolean hasData(final Job j) {
        for (final Object element : ranges) {
            final PeriodPair r = (PeriodPair) element;
            final BalanceHistory map = (BalanceHistory) groupedRows.get(j);
            // Returns on the first range with activity, so a job is shown if any single column has
            // data.
            if (map.hasActivity(r)) {
                return true;
            }
        }
        return false;
    }

    private static List columnsFor(final List ranges)
    {
        Validate.isTrue(!ranges.isEmpty());
        final List columns = new ArrayList();
        // The first column is the 200-wide label; each range then adds a 110-wide right-aligned
        // column titled with its formatted period.
        columns.add(new ReportColumn("", 200));
        for (final Object element : ranges) {
            final PeriodPair p = (PeriodPair) element;
            final String periodName = MoneyDateFormats.formatPeriod(p);
            columns.add(new ReportColumn(periodName, true, false, 110));
        }
        return columns;
    }

    @Override
    protected Amount cellFor(final MoneyAccount a, final int period,
            final Job j)
    {
        final PeriodPair r = (PeriodPair) ranges.get(period);
        final BalanceHistory map = (BalanceHistory) groupedRows.get(j);
        // The cell is the history's balance at the day after the end minus its balance at the
        // start; for a January 1 to 31 range that is balanceAt(February 1) minus balanceAt(January
        // 1).
        final Amount start = map.balanceAt(r.start, a);
        return map.balanceAt(r.end.plusDays(1), a)
                .minus(start);
    }

    @Override
    protected RowKey createRowFooter(final Account a, final Job j)
    {
        // Only money accounts get a key, and other accounts get null; grouped reports also put the
        // job into the key.
        if (a instanceof MoneyAccount) {
            if (isGrouped()) {
                return RowKey.ofAccount(a, j, earliestStart(), latestRange());
            }
            return RowKey.ofAccountPeriod((MoneyAccount) a, earliestStart(), latestRange());
        }
        return null;
    }

    private SimpleDate latestRange()
    {
        // Ranges need not be in order, so every end is checked, starting from the first range.
        SimpleDate value = ((PeriodPair) ranges.get(0)).end;
        for (final Object element : ranges) {
            final PeriodPair p = (PeriodPair) element;
            if (p.end.isAfter(value)) {
                value = p.end;
            }
        }
        return value;
    }

    private SimpleDate earliestStart()
    {
        SimpleDate value = ((PeriodPair) ranges.get(0)).start;
        for (final Object element : ranges) {
            final PeriodPair p = (PeriodPair) element;
            if (p.start.isBefore(value)) {
                value = p.start;
            }
        }
        return value;
    }

}
