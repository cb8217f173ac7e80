/*
 * Builds a profit and loss report with one column per date range, where each cell is an account's
 * change in balance over that range. The ranges either come from a Period applied to the system
 * clock's current date and the book's financial year start, or are passed in directly. Without
 * grouping, one net row of income against expenses is added. With grouping, each job that has
 * postings in any range gets its own heading and net row, followed by a "[None]" section for the
 * null job. The two overrides supply cell amounts and row links.
 */
package com.meltalor.report2;

import app.calendar.CalendarDate;
import com.meltalor.account.Account;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.MoneyAccount;
import com.meltalor.balance.BalanceCalculator;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.Job;
import com.meltalor.report.ReportColumn;
import com.meltalor.report.RowStyle;
import com.meltalor.ui.Formats;
import com.meltalor.util.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class ProfitAndLossReport extends GroupedReport {
  
  /**
   * Kept in the same order as the columns after the label column, so periodIndex indexes it
   * directly.
   */
  private final List/*<DateRange>*/ periods; 

  public ProfitAndLossReport(Company company, Period period, boolean groupBy) {
    this(company, buildPeriods(company, period), groupBy);
  }

  private static List buildPeriods(Company company, Period period) {
    // The Period is evaluated against today's date, so the same Period can give different ranges
    // on different days.
    CalendarDate latest = SystemClock.currentLocalDate();
    return period.dateRanges(latest, company.register.getFinancialYearStart());
  }

  public ProfitAndLossReport(Company company, List ranges, boolean groupBy) {
    super("Profit and Loss", company, buildColumns(ranges), false, groupBy);
    this.periods = Collections.unmodifiableList(ranges);
    addBlankRow();
    if (groupBy)
      groupByJob(company);
    else
      addNetRow(Classification.INCOME, Classification.EXPENSE, null, 0);
  }

  void groupByJob(Company company) {
    List jobs = company.jobs.getJobs();
    // With no jobs defined, grouped mode shows only an instruction message and no figures.
    if (jobs.isEmpty()) {
      addHeading("No Jobs or Departments", 0, RowStyle.HEADING_MAJOR);
      addHeading("To create one, select the", 0, RowStyle.HEADING_MINOR);
      addHeading("Options button in the", 0, RowStyle.HEADING_MINOR);
      addHeading("bottom-left of any", 0, RowStyle.HEADING_MINOR);
      addHeading("transaction window.", 0, RowStyle.HEADING_MINOR);
    } else {
      for (Iterator i = jobs.iterator(); i.hasNext();) {
        Job job = (Job) i.next();
        // Jobs with no posting in any of the report's ranges are left out.
        if (!hasActivity(job))
          continue;
        addHeading(job.getName() + ":", 0, RowStyle.HEADING_MAJOR);
        addNetRow(Classification.INCOME, Classification.EXPENSE, job, 1);
      }
      addHeading("[None]:", 0, RowStyle.HEADING_MAJOR);
      addNetRow(Classification.INCOME, Classification.EXPENSE, null, 1);
    }
  }
  
  void addHeading(String text, int indent, RowStyle type) {
    // The width is one label column plus one column per period, matching buildColumns.
    ReportRow heading = ReportRow.heading(text, indent, periods.size() + 1);
    heading.type = type;
    addRow(heading);
  }
  
  private boolean hasActivity(Job job) {
    for (Iterator i = periods.iterator(); i.hasNext();)
      if (((BalanceCalculator) sections.get(job)).hasPostingFor((DateRange) i.next()))
        return true;     
    return false;
  }
  
  private static List buildColumns(List ranges) {
    // At least one range is required, and firstDate and lastDate read the first element without
    // checking.
    Validate.isTrue(!ranges.isEmpty());
    List result = new ArrayList();
    result.add(new ReportColumn("", 200));
    for (Iterator i = ranges.iterator(); i.hasNext();) {
      DateRange r = (DateRange) i.next();
      result.add(new ReportColumn(Formats.formatDateRange(r), true, false, 110));
    }
    return result;
  }
  
  @Override
  protected Amount accountAmount(MoneyAccount a, int periodIndex, Job job) {
    DateRange dates = (DateRange) periods.get(periodIndex);
    BalanceCalculator calc = (BalanceCalculator) sections.get(job);
    // The change is the balance at the day after the end minus the balance at the start; for
    // example, 1 January to 31 March gives balanceAt(1 April) minus balanceAt(1 January).
    Amount opening = calc.balanceAt(dates.start, a);
    Amount closing = calc.balanceAt(dates.end.plusDays(1), a);
    return closing.subtract(opening);
  }

  @Override
  protected RowSource createRowInfo(Account a, Job j) {
    // Only money accounts get a row link, and the link spans from the earliest start to the latest
    // end across all ranges, not just one column.
    if (a instanceof MoneyAccount)
      if (isGrouped())
        return RowSource.forAccountAndJob(a, j, firstDate(), lastDate());
      else
        return RowSource.forAccountActivity((MoneyAccount) a, firstDate(), lastDate());
    else
      return null;
  }
  
  /**
   * The ranges need not be in date order, so the latest end is searched for rather than read from
   * a fixed position.
   */
  private CalendarDate lastDate() {
    CalendarDate result = ((DateRange) periods.get(0)).end;
    for (Iterator i = periods.iterator(); i.hasNext();) {
      DateRange r = (DateRange) i.next();
      if (r.end.isAfter(result))
        result = r.end;
    }
    return result;
  }

  private CalendarDate firstDate() {
    CalendarDate result = ((DateRange) periods.get(0)).start;
    for (Iterator i = periods.iterator(); i.hasNext();) {
      DateRange r = (DateRange) i.next();
      if (r.start.isBefore(result))
        result = r.start;
    }
    return result;
  }

}
