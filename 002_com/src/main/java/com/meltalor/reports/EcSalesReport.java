/*
 * VAT report whose state is an EC sales base, built from the edit context and the current
 * parameter cast to PeriodPair.
 */
package com.meltalor.reports;

import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger.report.EcSalesBase;
import com.meltalor.report.PeriodPair;
import com.meltalor.report.ReportBase;

class EcSalesReport extends VatReport {
   final ReportsPanel panel;

   EcSalesReport(ReportsPanel panel, String name, String description) {
      super(name, description);

      this.panel = panel;
   }

   @Override
   ReportBase createState(EditContext context) {
      return new EcSalesBase(context, (PeriodPair)getParam());
   }
}
