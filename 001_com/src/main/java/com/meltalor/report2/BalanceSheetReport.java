/*
 * Builds a balance sheet with one column for each requested date, and each cell is an account's
 * balance as of that column's date. The constructor hands the columns to GroupedReport without
 * grouping by job, then adds a net row of assets against liabilities and a total of equity.
 * accountAmount and createRowInfo supply the cell amounts and the row links.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BalanceSheetReport extends GroupedReport {

  private final List/*<CalendarDate>*/ dates;
  
  public BalanceSheetReport(Company book, List dates) {
    super("Balance Sheet", book, buildColumns(dates), true, false);
    // This is a read-only view, and periodIndex in accountAmount indexes it directly, so its order
    // must match the column order from buildColumns.
    this.dates = Collections.unmodifiableList(dates);
    addBlankRow();
    addNetRow(Classification.ASSET, Classification.LIABILITY, null, 0);
    computeTotals(Classification.EQUITY, RowStyle.TOTAL, null, 0);
  }

  private static List buildColumns(List dates) {
    List result = new ArrayList();
    result.add(new ReportColumn("", 200));
    for (Iterator i = dates.iterator(); i.hasNext();) {
      CalendarDate d = (CalendarDate) i.next();
      result.add(new ReportColumn("As of " + Formats.formatShortDate(d), true, false, 100));
    }
    return result;
  }

  @Override
  protected Amount accountAmount(MoneyAccount a, int periodIndex, Job j) {
    CalendarDate cd = (CalendarDate) dates.get(periodIndex);
    // The day after the column date is queried, the same way ProfitAndLossReport takes its closing
    // balance at end plus one day; for example, a column for 31 March asks for balanceAt(1 April).
    cd = cd.plusDays(1);
    // The calculator stored under the null key is used, which matches the constructor passing
    // false for grouping, so the job argument plays no part here.
    BalanceCalculator c = (BalanceCalculator) sections.get(null);
    return c.balanceAt(cd, a);
  }

  @Override
  protected RowSource createRowInfo(Account a, Job job) {
    return RowSource.forAccount(a);
  }

}
