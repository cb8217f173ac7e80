/*
 * VAT report whose state is a VAT return base, built from the edit context and the current
 * parameter, which must be a PeriodPair for the cast to succeed.
 */
package com.meltalor.reports;

import com.meltalor.ledger2.EditContext;
import com.meltalor.report.PeriodPair;
import com.meltalor.report.ReportBase;
import com.meltalor.ledger.report.VatReturnBase;

class VatReturnReport extends VatReport {
   final ReportsPanel panel;

   VatReturnReport(ReportsPanel panel, String name, String description) {
      super(name, description);

      this.panel = panel;
   }

   @Override
   ReportBase createState(EditContext context) {
      return new VatReturnBase(context, (PeriodPair)getParam());
   }
}
