/*
 * Builds an account list report. create walks the given accounts depth-first and turns each
 * account and all its descendants into a three-cell row of indented name, balance and kind. It
 * then wraps those rows in a ReportData together with the company header fields and the active
 * template's logos and fonts. createColumns supplies the three matching column headings when the
 * report is laid out.
 */
package com.meltalor.a.report;

import com.meltalor.layout.FontSet;
import com.meltalor.layout.HorizontalAlign;
import com.meltalor.layout.Item;
import com.meltalor.layout.ReportOptions;
import com.meltalor.layout.ReportRow;
import com.meltalor.account.Account;
import com.meltalor.account.MoneyAccount;
import com.meltalor.template.DocumentTemplate;
import com.meltalor.transaction.view.CompanyView;
import com.meltalor.ui.MoneyDateFormats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AccountListReport extends BaseReport2 {

   @Override
   protected List createColumns(ReportData data, ReportOptions options) {
      List list = new ArrayList();
      list.add(new Item("Account Name", (float)900, HorizontalAlign.LEFT, null));
      list.add(new Item("Current Balance", (float)300, HorizontalAlign.RIGHT, null));
      list.add(new Item("Type", (float)600, HorizontalAlign.LEFT, null));
      return list;
   }

   /**
    * Every list element must be an Account, and each one starts at zero indent, so a child that
    * also appears in the list is printed twice.
    */
   public static ReportData create(CompanyView view, List debts) {
      Map mainFields = createHeaderMap(view.getCompany(), "Accounts");
      List rows = new ArrayList();
      for (Iterator i = debts.iterator(); i.hasNext();) {
         Account a = (Account)i.next();
         addAccountRows(a, rows, "");
      }
      DocumentTemplate t = view.getTemplateSet().getActive();
      FontSet fonts = BaseReport.readFonts(t.getFontOverrides());
      return new ReportData(mainFields, rows, t.getLogos(), fonts);
   }

   @Override
   public String getReportName() {
      return "Account List";
   }
   
   /**
    * Recurses with four more spaces of indent per level, so a child of Assets prints as "    Bank"
    * and a grandchild gets eight spaces.
    */
   private static void addAccountRows(Account a, List rows, String indent) {
      List row = new ArrayList();
      row.add(indent + a.getName());
      row.add(MoneyDateFormats.formatMoney(a.getCreditTotal(), a.getClassification().isCreditNormal()));
      row.add(a instanceof MoneyAccount ? "Account" : "Account Group"); 
      rows.add(new ReportRow(row));
      for (Iterator j = a.getChildren().iterator(); j.hasNext();) {
         Account c = (Account)j.next();
         addAccountRows(c, rows, "    " + indent);
      }
   }

}
