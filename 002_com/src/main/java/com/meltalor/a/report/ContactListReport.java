/*
 * Builds a contact list for one contact type. create keeps only contacts whose type is the
 * requested one and emits name, first phone number and balance for each. It stores the type label
 * and the summed balance in the header map, and createColumns reads TypeName back from params to
 * label the first column.
 */
package com.meltalor.a.report;

import com.meltalor.layout.FontSet;
import com.meltalor.layout.HorizontalAlign;
import com.meltalor.layout.Item;
import com.meltalor.layout.ReportOptions;
import com.meltalor.layout.ReportRow;
import com.meltalor.account.Amount;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.template.DocumentTemplate;
import com.meltalor.transaction.view.CompanyView;
import com.meltalor.ui.MoneyDateFormats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ContactListReport extends BaseReport2 {

   @Override
   protected List createColumns(ReportData data, ReportOptions options) {
      List list = new ArrayList();
      String title = (String)data.params.get("TypeName");
      list.add(new Item(title + " Name", (float)600, HorizontalAlign.LEFT, null));
      list.add(new Item("Phone Number", (float)250, HorizontalAlign.LEFT, null));
      list.add(new Item("Balance", (float)300, HorizontalAlign.RIGHT, null));
      return list;
   }

   public static ReportData create(CompanyView view, ContactType type, List debts) {
      // Titles pluralise by appending s, so a label Supplier gives Suppliers here and Supplier
      // Name as the first column heading.
      Map mainFields = createHeaderMap(view.getCompany(), type.label + "s");
      mainFields.put("TypeName", type.label);
      List rows = new ArrayList();
      Amount balance = Amount.ZERO;
      for (Iterator i = debts.iterator(); i.hasNext();) {
         Contact2 c = (Contact2)i.next();
         // Types are compared by identity; contacts of other types are skipped and add nothing to
         // the total, and an empty list yields a total formatted from Amount.ZERO.
         if (c.getContactType() == type) {
            List row = new ArrayList();
            row.add(c.getName());
            row.add(c.getPhone1());
            // type.supplier is the format flag for the rows and for the total alike.
            row.add(MoneyDateFormats.formatMoney(c.getBalance(), type.supplier));
            rows.add(new ReportRow(row));
            balance = balance.add(c.getBalance());
         }
      }

      mainFields.put("TotalBalance", MoneyDateFormats.formatMoney(balance, type.supplier));
      DocumentTemplate t = view.getTemplateSet().getActive();
      FontSet fonts = BaseReport.readFonts(t.getFontOverrides());
      return new ReportData(mainFields, rows, t.getLogos(), fonts);
   }

   @Override
   public String getTitle() {
      return "List of Customers";
   }

   public static String titleFor(ContactType c) {
      return "List of " + c.label + "s";
   }
}
