/*
 * One customer's statement, used as an entry in CustomerStatementsMenu.
 */
package com.meltalor.reports;

import com.meltalor.ledger2.Contact2;
import com.meltalor.a.report.CustomerStatementReport;
import com.meltalor.a.report.ReportData;

class CustomerStatementItem extends CustomerStatementReport {

  final Contact2 customer;
  final CustomerStatementsMenu parent;

  CustomerStatementItem(CustomerStatementsMenu parent, Contact2 contact) {
    this.parent = parent;
    this.customer = contact;
  }

  @Override
  public ReportData buildData(boolean includeDetails) {
    // The book is read from the parent's selection each time data is built rather than kept here,
    // so it follows the selection's current book.
    return CustomerStatementReport.buildData(parent.selection.getBook(),
        customer, includeDetails);
  }

  @Override
  public String getTypeLabel() {
    return "";
  }
}
