package com.meltalor.report;

import com.meltalor.invoicing.Posting;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.account.Account;
import com.meltalor.account.MoneyAccount;
import com.meltalor.report2.AccountLedger;
import com.meltalor.report2.DateRange;
import com.meltalor.report2.Period;
import com.meltalor.report2.ReportBase;
import com.meltalor.report2.ReportRow;
import com.meltalor.ui.Formats;
import com.meltalor.util.ReversedList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A report that shows postings relating to nominal accounts.
 */
public class NominalLedgerReport extends ReportBase {

   /**
    * Constructs a new report for ledger postings relating to the nominal accounts of the given edit context.
    */
   public NominalLedgerReport(Company context, Period periodStrategy) {
      super("Nominal Ledger", context, nominalColumns());
      // Only the first period is used, so strategies that return several periods report just their
      // first. An empty list throws here.
      DateRange period = (DateRange)rangesFor(periodStrategy).get(0);

      // Create the account map.
      Map accountSectionMap = new HashMap();
      Collection accounts = context.ledger.getAccountList();
      for (final Iterator i = accounts.iterator(); i.hasNext();) {
         final Account account = (Account)i.next();
         // Only nominal accounts get a section, and the cast to Account2 relies on isNominal()
         // implying that type.
         if (account.isHeading()) {
            MoneyAccount nominal = (MoneyAccount)account;
            AccountLedger section = new AccountLedger(nominal);
            accountSectionMap.put(nominal, section);
         }
      }

      // Scan the ledger from the latest transaction backwards, stopping at the start of the period.
      // Transactions inside the period are added to the section of each account they touch;
      // transactions after the end of the period only adjust the section balance.
      for (final Iterator i = new ReversedList(context.register.sortedByDate()).iterator(); i.hasNext();) {
         DocumentBase entity = (DocumentBase)i.next();
         app.calendar.CalendarDate dt = entity.getDate();
         // Breaking instead of skipping relies on entities() being in date order. Once one entity
         // in the reversed list fails the check, all the remaining ones do too.
         if (dt.isBefore(period.start)) {
            break;
         }
         // A set, so an entity with several postings to one account is applied to that account
         // only once.
         Set accountSet = accountsTouched(entity);
         Iterator accountIterator = accountSet.iterator();
         while (accountIterator.hasNext()) {
            MoneyAccount account = (MoneyAccount)accountIterator.next();
            // Every account touched here is expected to have a section from the map built above.
            AccountLedger section = (AccountLedger)accountSectionMap.get(account);
            if (entity.getDate().isAfter(period.end)) {
               section.addBalance(entity.balanceOf(account));
            } else {
               section.addEntry(entity);
            }
         }
      }

      addBlankRow();
      String from = Formats.formatDate(period.start);
      String to = Formats.formatDate(period.end);
      addRow(ReportRow.create(RowStyle.HEADING_MAJOR, "Period: "
         + from + " to " + to, "", "", "", "", "", "", ""));

      List sections = new ArrayList(accountSectionMap.values());
      // Sorting relies on AccountSection being Comparable, because HashMap iteration order is
      // unspecified.
      Collections.sort(sections);

      // For each account, display the activity for the account over the period.
      for (final Iterator i = sections.iterator(); i.hasNext();) {
         AccountLedger section = (AccountLedger)i.next();
         section.addOpeningBalance(from);
         addBlankRow();
         // Spans 0 to 8, matching the eight columns defined in nominalColumns().
         ReportRow heading = ReportRow.heading(section.title, 0, 8);
         heading.type = RowStyle.HEADING_MAJOR;
         heading.spanning = true;
         addRow(heading);
         // The backwards scan added entities newest first, so the rows are reversed for display.
         addRows(new ReversedList(section.getRows()));
         addRow(section.buildTotalRow());
      }
      addBlankRow();
   }

   /**
    * Collects the accounts of all the entity's postings, without duplicates.
    */
   private Set accountsTouched(DocumentBase entity) {
      Set set = new HashSet();
      Iterator i = entity.getLines().iterator();
      while (i.hasNext()) {
         Posting posting = (Posting)i.next();
         set.add(posting.getAccount());
      }
      return set;
   }

   /**
    * Eight columns. The period heading row passes eight values and the section heading spans all
    * eight.
    */
   private static List nominalColumns() {
      List list = new ArrayList();
      list.add(new ReportColumn("Acct", false, true, 50));
      list.add(new ReportColumn("Date", false, false, 80));
      list.add(new ReportColumn("ID", false, false, 50));
      list.add(new ReportColumn("Memo", false, false, 145));
      list.add(new ReportColumn("Name", false, false, 80));
      list.add(new ReportColumn("Debit", true, false, 85));
      list.add(new ReportColumn("Credit", true, false, 85));
      list.add(new ReportColumn("Balance", true, false, 85));
      return list;
   }

}
