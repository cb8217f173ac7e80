package com.meltalor.a.report;

import com.meltalor.layout.FontSet;
import com.meltalor.layout.HorizontalAlign;
import com.meltalor.layout.Item;
import com.meltalor.layout.ReportOptions;
import com.meltalor.layout.ReportRow;
import com.meltalor.ledger.ColumnSpec;
import com.meltalor.ledger.ListItem;
import com.meltalor.ledger.ReorderableList;
import com.meltalor.ledger.TransactionRow;
import com.meltalor.ledger.account.Account2;
import com.meltalor.template.DocumentTemplate;
import com.meltalor.transaction.view.CompanyView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Register of one account's items. With bankRecon set, the labels change and rows are flagged by
 * match state.
 */
public abstract class AccountRegisterReport extends BaseReport2 {

   @Override
   protected List createColumns(ReportData data, ReportOptions options) {
      // Widths sum to 1800. The three amount headings come from params set in create.
      List list = new ArrayList();
      list.add(new Item("ID", (float)200, HorizontalAlign.LEFT, null));
      list.add(new Item("Date", (float)250, HorizontalAlign.LEFT, null));
      list.add(new Item("Memo", (float)600, HorizontalAlign.LEFT, null));
      list.add(new Item((String)data.params.get("CreditColumnName"), (float)250, HorizontalAlign.RIGHT, null));
      list.add(new Item((String)data.params.get("DebitColumnName"), (float)250, HorizontalAlign.RIGHT, null));
      list.add(new Item((String)data.params.get("BalanceColumnName"), (float)250, HorizontalAlign.RIGHT, null));
      return list;
   }

   public static ReportData create(CompanyView view, Account2 a, List debts, boolean bankRecon) {
      // A null account gives an empty subtitle.
      Map mainFields = createHeaderMap(view.getCompany(), bankRecon ? "Bank Reconciliation": "Account Activity", getAccountName(a));
      // The Credit column takes the alternate label and the Debit column takes the plain label.
      mainFields.put("CreditColumnName", ReorderableList.alternateLabelFor(a, bankRecon));
      mainFields.put("DebitColumnName", ReorderableList.labelFor(a, bankRecon));
      mainFields.put("BalanceColumnName", bankRecon ? "Bank Bal." : "Balance");
      List rows = new ArrayList();
      for (Iterator i = debts.iterator(); i.hasNext();) {
         ListItem t = (ListItem)i.next();
         List row = new ArrayList();
         // Cells follow the column order above: ID, date, memo, credit, debit, balance.
         row.add(t.formatColumn(ColumnSpec.ID_PLAIN));
         row.add(t.formatColumn(ColumnSpec.DATE_PLAIN));
         row.add(t.formatColumn(ColumnSpec.MEMO));
         row.add(t.formatColumn(ColumnSpec.CREDIT_WIDE));
         row.add(t.formatColumn(ColumnSpec.DEBIT_WIDE));
         row.add(t.formatColumn(ColumnSpec.BALANCE));
         ReportRow rr = new ReportRow(row);
         if (bankRecon) {
            // In bankRecon mode every item must be a TransactionRow, or this cast throws
            // ClassCastException.
            TransactionRow life = (TransactionRow)t;
            // unmatched is set only in bankRecon mode; otherwise it keeps its default value.
            rr.unmatched = ! life.isMatched();
         }
         rows.add(rr);
      }

      DocumentTemplate t = view.getTemplateSet().getActive();
      FontSet fonts = BaseReport.readFonts(t.getFontOverrides());
      return new ReportData(mainFields, rows, t.getLogos(), fonts);
   }

   protected static String getAccountName(Account2 account) {
      return account == null ? "" : account.getName();
   }

   public static String getTitle(Account2 currentAccount) {
      // With no account, the title has no name suffix.
      return currentAccount == null ? "Account Activity" : "Account Activity - " + currentAccount.getName();
   }

   @Override
   public String getTitle() {
      return "List of Account Transactions";
   }

}
