/*
 * Combines the statements of every customer in a transaction selection into one printable result.
 * render makes a CustomerStatementItem per selected contact, renders each with the same measurer
 * and flags, and gathers the pages into one ItemCollector. The data, margin, layout and column
 * methods throw UnsupportedOperationException, so only render, the labels and the paper format may
 * be called on it.
 */
package com.meltalor.reports;

import com.meltalor.layout.PageSheet;
import com.meltalor.layout.Rect;
import com.meltalor.layout.TextMeasurer;
import com.meltalor.layout.Paginated;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ui.TransactionSelectionModel;
import com.meltalor.ui.ImageResource;
import com.meltalor.a.transactions.ItemCollector;
import com.meltalor.report.ReportTemplate;
import com.meltalor.a.report.ReportData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public class CustomerStatementsMenu extends ReportTemplate {

  final TransactionSelectionModel selection;

  public CustomerStatementsMenu(TransactionSelectionModel selection) {
    Validate.notNull(selection);
    this.selection = selection;
  }

  @Override
  public Paginated render(TextMeasurer measurer, boolean printing, boolean onlyFirstPage) {
    // Example: three selected customers give three rendered statements in selection order; with
    // onlyFirstPage only the first is rendered; an empty selection returns an empty collector.
    ItemCollector result = new ItemCollector();
    for (ReportTemplate statement : (List<ReportTemplate>) createStatementReports()) {
      result.collect(statement.render(measurer, printing, onlyFirstPage));
      // Only the first statement, when only a first page is asked for.
      if (onlyFirstPage)
        break;
    }
    return result;
  }

  /**
   * The order follows the selection. An empty selection gives an empty list to render.
   */
  private List createStatementReports() {
    List result = new ArrayList();
    // The cast assumes the selection holds only Contact2 items.
    for (Contact2 cus : (List<Contact2>) selection.getSelectedItems()) {
      ReportTemplate report = createStatementReport(cus);
      if (report != null) {
        result.add(report);
      }
    }
    return result;
  }

  private ReportTemplate createStatementReport(Contact2 contact) {
    return new CustomerStatementItem(this, contact);
  }

  @Override
  public ReportData buildData(boolean includeDetails) {
    // Data is built per customer by CustomerStatementItem, never for the combined menu.
    throw new UnsupportedOperationException();
  }

  @Override
  protected Rect getMargins() {
    throw new UnsupportedOperationException();
  }

  @Override
  public void populate(ReportData data, PageSheet layout) {
    throw new UnsupportedOperationException();
  }

  @Override
  protected List createColumns(ReportData data, TextMeasurer measurer) {
    throw new UnsupportedOperationException();
  }

  @Override
  public String getTypeLabel() {
    return "Customer Statements";
  }

  @Override
  public String getTitle() {
    return "Statements for Selected Customers";
  }

  @Override
  public ImageResource getPaperFormat() {
    return ImageResource.PAGE_MULTIPLE_TRANSACTIONS_THUMBNAIL;
  }
}
