/*
 * Defines a period-parameterised report whose state is a CIS deduction base. The base is built for
 * one contact type and for the period currently held as the report's parameter.
 */
package com.meltalor.reports;

import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger.report.CisDeductionBase;
import com.meltalor.report.PeriodStrategy;
import com.meltalor.report.ReportBase;

class CisDeductionReport extends ParamReport {
   final ContactType contactType;
   final ReportsPanel panel;

   CisDeductionReport(ReportsPanel panel, String name, String description, boolean summary, ReportCategory category, PeriodStrategy period, String titleKey, ContactType contactType) {
      super(name, description, summary, category, period, titleKey);

      this.panel = panel;
      this.contactType = contactType;
   }

   @Override
   ReportBase createState(EditContext context) {
      // The parameter is cast to PeriodStrategy, so it must hold a period value by the time state
      // is created.
      return new CisDeductionBase(context, (PeriodStrategy)getParam(), this.contactType);
   }
}
