/*
 * Report for one contact type whose state is a contact detail report built from the given edit
 * context and that contact type.
 */
package com.meltalor.reports;

import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.EditContext;
import com.meltalor.report.ContactDetailReport;
import com.meltalor.report.ReportBase;

class ContactBalanceReport extends Report {
   final ContactType contactType;
   final ReportsPanel panel;

   ContactBalanceReport(ReportsPanel panel, String name, String description, ReportCategory category, ContactType contactType) {
      super(name, description, category);

      this.panel = panel;
      this.contactType = contactType;
   }

   @Override
   ReportBase createState(EditContext context) {
      // A new state object is returned on every call, and the contact type passed to the
      // constructor is reused each time.
      return new ContactDetailReport(context, this.contactType);
   }
}
