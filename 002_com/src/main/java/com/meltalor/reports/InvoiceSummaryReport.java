/*
 * Period-parameterised report whose state is an invoice summary base for one contact type and the
 * currently held period.
 */
package com.meltalor.reports;

import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger.report.InvoiceSummaryBase;
import com.meltalor.report.PeriodStrategy;
import com.meltalor.report.ReportBase;

class InvoiceSummaryReport extends ParamReport {
   final ContactType contactType;
   final ReportsPanel panel;

   InvoiceSummaryReport(ReportsPanel panel, String name, String description, boolean summary, ReportCategory category, PeriodStrategy period, String titleKey, ContactType contactType) {
      super(name, description, summary, category, period, titleKey);

      this.panel = panel;
      this.contactType = contactType;
   }

   @Override
   ReportBase createState(EditContext context) {
      // The arguments run context, contact type, period, and the parameter must be a
      // PeriodStrategy or the cast fails.
      return new InvoiceSummaryBase(context, this.contactType, (PeriodStrategy)getParam());
   }
}
