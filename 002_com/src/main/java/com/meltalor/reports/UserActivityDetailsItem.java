/*
 * Details report over the user activity menu's document, built from that document and every entry
 * of its ledger.
 */
package com.meltalor.reports;

import com.meltalor.transaction.view.Document;
import com.meltalor.a.report.ReportData;
import com.meltalor.a.report.UserActivityReport;

class UserActivityDetailsItem extends UserActivityReport {

  final UserActivityMenu menu;

  UserActivityDetailsItem(UserActivityMenu menu) {
    this.menu = menu;
  }

  @Override
  public ReportData createReportData(boolean includeDetails) {
    // The document is read from the menu on each call, so the report uses its ledger's entries as
    // they are then.
    Document session = menu.getUserActivity().getDocument();
    return createReport(session, session.getLedger().getEntries());
  }
}
