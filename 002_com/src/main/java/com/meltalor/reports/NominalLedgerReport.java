/*
 * Period-parameterised report whose state is a nominal ledger base, built from the edit context
 * and the currently held period cast to PeriodStrategy.
 */
package com.meltalor.reports;

import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger.report.NominalLedgerBase;
import com.meltalor.report.PeriodStrategy;
import com.meltalor.report.ReportBase;

class NominalLedgerReport extends ParamReport {
   final ReportsPanel panel;

   NominalLedgerReport(ReportsPanel panel, String name, String description, boolean summary, ReportCategory category, PeriodStrategy period, String titleKey) {
      super(name, description, summary, category, period, titleKey);

      // The panel is kept on the report; the state built below needs only the context and period.
      this.panel = panel;
   }

   @Override
   ReportBase createState(EditContext context) {
      return new NominalLedgerBase(context, (PeriodStrategy) getParam());
   }
}
