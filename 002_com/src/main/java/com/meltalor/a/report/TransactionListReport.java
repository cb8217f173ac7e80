/*
 * Builds a transaction list. Each entry produces a header row with date, ID and memo, followed by
 * one indented row per posting with its amount in the debit or credit column. Running debit and
 * credit totals go into the header map alongside the usual title fields.
 */
package com.meltalor.a.report;

import com.meltalor.layout.FontSet;
import com.meltalor.layout.HorizontalAlign;
import com.meltalor.layout.Item;
import com.meltalor.layout.ReportOptions;
import com.meltalor.layout.ReportRow;
import com.meltalor.account.MoneyAccount;
import com.meltalor.account.Amount;
import com.meltalor.ledger2.AccountPosting;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.template.DocumentTemplate;
import com.meltalor.transaction.view.CompanyView;
import com.meltalor.ui.MoneyDateFormats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class TransactionListReport extends BaseReport2 {

   @Override
   protected List createColumns(ReportData data, ReportOptions options) {
      List list = new ArrayList();
      list.add(new Item("Date", 200, HorizontalAlign.LEFT, null));
      list.add(new Item("ID", 250, HorizontalAlign.LEFT, null));
      list.add(new Item("Memo / Account", 850, HorizontalAlign.LEFT, null));
      list.add(new Item("Debit", 250, HorizontalAlign.RIGHT, null));
      list.add(new Item("Credit", 250, HorizontalAlign.RIGHT, null));
      return list;
   }

   public static ReportData create(CompanyView view, List debts) {
      Map mainFields = createHeaderMap(view.getCompany(), "Transactions");
      List rows = new ArrayList();
      Amount totalDebit = Amount.ZERO;
      Amount totalCredit = Amount.ZERO;
      // The outer iterator j stays in scope so the inner loop can ask j.hasNext to detect the
      // final entry.
      Iterator j = debts.iterator();
      while (j.hasNext()) {
         // Each element must be a LedgerEntity whose postings are AccountPosting objects with a
         // non-null account.
         LedgerEntity ea = (LedgerEntity)j.next();
         String date = MoneyDateFormats.formatDate(ea.getDate());
         addRow(rows, date, ea.getId(), ea.getMemo(), "", "", false);
         Iterator i = ea.getPostings().iterator();
         while (i.hasNext()) {
            AccountPosting item = (AccountPosting)i.next();
            MoneyAccount c = item.getAccount();
            Amount amount = item.getAmount();
            // The sign picks the column: a negative amount goes to credit with format flag true,
            // while zero or positive goes to debit. Postings of 100 and -100 therefore give one
            // debit row and one credit row.
            String debit = amount.isNegative() ? "" : MoneyDateFormats.formatMoney(amount, false);
            String credit = amount.isNegative() ? MoneyDateFormats.formatMoney(amount, true) : "";
            String name = "    " + c.getName();
            // Separator after the last posting of every entry except the last one
            boolean separator = !i.hasNext() && j.hasNext();
            addRow(rows, "", "", name, debit, credit, separator);
            // The credit total sums the negative amounts, so in that example it ends at -100 and
            // is formatted with flag true like the credit cells.
            if (amount.isNegative()) totalCredit = totalCredit.add(amount);
            else totalDebit = totalDebit.add(amount);
         }
      }

      mainFields.put("TotalDebit", MoneyDateFormats.formatMoney(totalDebit, false));
      mainFields.put("TotalCredit", MoneyDateFormats.formatMoney(totalCredit, true));
      DocumentTemplate t = view.getTemplateSet().getActive();
      FontSet fonts = BaseReport.readFonts(t.getFontOverrides());
      return new ReportData(mainFields, rows, t.getLogos(), fonts);
   }

   /**
    * Always builds five cells, matching the five columns from createColumns.
    */
   private static void addRow(List l, String date, String id,
         String memo, String debits, String credits, boolean separator) {
      List row = new ArrayList();
      row.add(date);
      row.add(id);
      row.add(memo);
      row.add(debits);
      row.add(credits);
      ReportRow rr = new ReportRow(row);
      rr.separator = separator;
      l.add(rr);
   }

   @Override
   public String getReportName() {
      return "Transactions";
   }

   @Override
   public String getTitle() {
      return "List of Transactions";
   }

}
