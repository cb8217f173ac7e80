/*
 * Produces an account activity or bank reconciliation register. create formats each list item into
 * six cells through ListItem.formatColumn and stores the three amount column labels in the header
 * map. It then packages the rows with the selected template's images and fonts. The header map
 * becomes ReportData.params, and createColumns reads those labels back from there, so the keys
 * used in both methods must stay identical.
 */
package com.meltalor.a.report;

import com.meltalor.document.DocumentSession;
import com.meltalor.documents.DocumentTemplates;
import com.meltalor.layout.Alignment;
import com.meltalor.layout.ReportHeader;
import com.meltalor.layout.TextMeasurer;
import com.meltalor.layout.ValueList;
import com.meltalor.a.transactions.ColumnSpec;
import com.meltalor.ledger.ListItem;
import com.meltalor.ledger.ReorderableList;
import com.meltalor.ledger.TransactionRow;
import com.meltalor.account.MoneyAccount;
import com.meltalor.report.ReportBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AccountRegisterReport extends ReportBase {

   @Override
   protected List createColumns(ReportData data, TextMeasurer measurer) {
      List list = new ArrayList();
      list.add(new com.meltalor.layout.ColumnSpec("ID", (float)200, Alignment.LEFT, null));
      list.add(new com.meltalor.layout.ColumnSpec("Date", (float)250, Alignment.LEFT, null));
      list.add(new com.meltalor.layout.ColumnSpec("Memo", (float)600, Alignment.LEFT, null));
      // These three headings are null unless create stored the matching keys in the header map.
      list.add(new com.meltalor.layout.ColumnSpec((String)data.params.get("CreditColumnName"), (float)250, Alignment.RIGHT, null));
      list.add(new com.meltalor.layout.ColumnSpec((String)data.params.get("DebitColumnName"), (float)250, Alignment.RIGHT, null));
      list.add(new com.meltalor.layout.ColumnSpec((String)data.params.get("BalanceColumnName"), (float)250, Alignment.RIGHT, null));
      return list;
   }

   /**
    * The bankRecon flag picks the title, the two amount labels from ReorderableList and the
    * balance label, so a reconciliation shows Bank Bal. instead of Balance.
    */
   public static ReportData create(DocumentSession session, MoneyAccount a, List items, boolean bankRecon) {
      Map mainFields = createHeaderMapWithSubtitle(session.getCompanyInfo(), bankRecon ? "Bank Reconciliation": "Account Activity", getAccountName(a));
      mainFields.put("CreditColumnName", ReorderableList.alternateLabelFor(a, bankRecon));
      mainFields.put("DebitColumnName", ReorderableList.labelFor(a, bankRecon));
      mainFields.put("BalanceColumnName", bankRecon ? "Bank Bal." : "Balance");
      List rows = new ArrayList();
      for (Iterator i = items.iterator(); i.hasNext();) {
         ListItem t = (ListItem)i.next();
         List row = new ArrayList();
         // Cell order must follow createColumns: ID, date, memo, credit, debit, then balance.
         row.add(t.formatColumn(ColumnSpec.ID_PLAIN));
         row.add(t.formatColumn(ColumnSpec.DATE_PLAIN));
         row.add(t.formatColumn(ColumnSpec.MEMO));
         row.add(t.formatColumn(ColumnSpec.CREDIT_WIDE));
         row.add(t.formatColumn(ColumnSpec.DEBIT_WIDE));
         row.add(t.formatColumn(ColumnSpec.BALANCE));
         ValueList rr = new ValueList(row);
         if (bankRecon) {
            // With bankRecon set, every item must be a TransactionRow or this cast throws
            // ClassCastException; rows whose isMatched is false get unmatched set to true.
            TransactionRow transactionRow = (TransactionRow)t;
            rr.unmatched = ! transactionRow.isMatched();
         }
         rows.add(rr);
      }

      DocumentTemplates t = session.getSorter().getSelection();
      ReportHeader fonts = buildFonts(t.getFonts());
      return new ReportData(mainFields, rows, t.getImages(), fonts);
   }

   /**
    * A null account gives an empty subtitle rather than an exception.
    */
   protected static String getAccountName(MoneyAccount account) {
      return account == null ? "" : account.getName();
   }

   /**
    * An account named Cash gives "Account Activity - Cash", while null gives the bare title.
    */
   public static String getTitle(MoneyAccount currentAccount) {
      return currentAccount == null ? "Account Activity" : "Account Activity - " + currentAccount.getName();
   }

   @Override
   public String getTitle() {
      return "List of Account Transactions";
   }

}
