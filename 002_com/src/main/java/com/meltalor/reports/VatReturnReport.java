package com.meltalor.reports;

import com.meltalor.invoicing.Company;
import com.meltalor.report.PeriodPair;
import com.meltalor.report.ReportBase;
import com.meltalor.ledger.report.VatReturnBase;

/**
 * VAT return detail. Its param is read as a PeriodPair.
 */
class VatReturnReport extends VatReport {
   final ReportsPanel panel;

   VatReturnReport(ReportsPanel panel, String name, String description) {
      super(name, description);

      this.panel = panel;
   }

   @Override
   ReportBase createState(Company context) {
      return new VatReturnBase(context, (PeriodPair)getParam());
   }
}
