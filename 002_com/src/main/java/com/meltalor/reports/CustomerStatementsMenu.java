package com.meltalor.reports;

import com.meltalor.layout.PageLayout;
import com.meltalor.layout.Rect;
import com.meltalor.layout.ReportOptions;
import com.meltalor.layout.Sectioned;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ui.AccountSelection;
import com.meltalor.ui.IconKey;
import com.meltalor.ledger.SelectedTransactions;
import com.meltalor.a.report.BaseReport;
import com.meltalor.a.report.ReportData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Renders one statement per selected customer as a single combined export. The single-report
 * methods below throw, because render never uses them.
 */
public class CustomerStatementsMenu extends BaseReport {

  final AccountSelection selection;

  public CustomerStatementsMenu(AccountSelection selection) {
    Validate.notNull(selection);
    this.selection = selection;
  }

  @Override
  public Sectioned render(ReportOptions options, boolean drawMarks, boolean showErrors) {
    return SelectedTransactions.combineExports(options, drawMarks, showErrors, createStatementReports());
  }

  /**
   * The order follows the selection. An empty selection gives an empty list to combineExports.
   */
  private List createStatementReports() {
    List result = new ArrayList();
    for (Contact2 cus : (List<Contact2>) selection.getSelectedItems()) {
      BaseReport report = createStatementReport(cus);
      // createStatementReport always returns a new item, so this check skips nothing today.
      if (report != null) {
        result.add(report);
      }
    }
    return result;
  }

  /**
   * Each item keeps this menu, so it reads the service from the current selection when it builds
   * its data.
   */
  private BaseReport createStatementReport(Contact2 contact) {
    return new CustomerStatementItem(this, contact);
  }

  @Override
  public ReportData createReportData(boolean includeDetails) {
    throw new UnsupportedOperationException();
  }

  @Override
  protected Rect getContentBounds() {
    throw new UnsupportedOperationException();
  }

  @Override
  public void populateLayout(ReportData data, PageLayout layout) {
    throw new UnsupportedOperationException();
  }

  @Override
  protected List createColumns(ReportData data, ReportOptions opts) {
    throw new UnsupportedOperationException();
  }

  @Override
  public String getReportName() {
    return "Customer Statements";
  }

  @Override
  public String getTitle() {
    return "Statements for Selected Customers";
  }

  @Override
  public IconKey getIcon() {
    return IconKey.CUSTOMER_STATEMENTS;
  }
}
