/*
 * Builds a balances report for one contact type over one period. After a period heading, it
 * gathers the ledger's Contact and TaxLiabilityLine entities of that type into one ContactBalance
 * per contact. It then walks the contacts in comparator order. Each contact with a non-empty
 * balance gets a minor heading, an opening-balance row when that balance is non-zero, its own rows
 * and a subtotal, and feeds the grand TOTAL row.
 */
package com.meltalor.report;

import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ledger2.TaxLiabilityLine;
import com.meltalor.account.Amount;
import com.meltalor.sort.ContactComparator;
import com.meltalor.ui.MoneyDateFormats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A balances report (customer or supplier).
 */
public class BalanceReport extends ReportBase {

   /**
    * Constructs a new contact balance report for the given contact type and period strategy.
    */
   public BalanceReport(EditContext editContext, ContactType type, PeriodStrategy periodStrategy) {
      super(type.label + " Balances", editContext, allocationList());
      this.type = type;
      // Assigned before anything reads period: the heading dates just below and the cut-off in
      // addTransactions both depend on it.
      this.period = period(periodStrategy);

      addSeparator();

      // Report heading row.
      final String from = MoneyDateFormats.formatDate(period.start);
      final String to = MoneyDateFormats.formatDate(period.end);
      addRow(ReportRow.of(RowStyle.HEADING_MAJOR, "Period: "
         + from + " to " + to, "", "", "", "", ""));

      addSeparator();

      // Fills rowsByContact; it has to run before the keys are copied and sorted below, or the
      // report would list no contacts.
      addTransactions(editContext);

      // For each contact of the given type with a non-empty balance, display the activity for the contact over the period.
      final List sortedKeys = new ArrayList(rowsByContact.keySet());
      Amount totalBillPay = Amount.ZERO;
      Amount totalBalance = Amount.ZERO;
      // HashMap key order is unspecified, so sorting gives the contacts a fixed order in the
      // report.
      Collections.sort(sortedKeys, new ContactComparator(true, ContactComparator.companyNameKey));
      // The same flag formats every money cell, so for a type whose debtor flag is false all
      // amounts, subtotals and totals use the reversed setting.
      final boolean showReversed = !type.debtor;
      for (final Iterator i = sortedKeys.iterator(); i.hasNext();) {
         final Contact2 contact = (Contact2)i.next();
         if (contact.getContactType() != type) {
            continue;
         }
         ContactBalance contactBalance = (ContactBalance)rowsByContact.get(contact);
         // Contacts whose bucket reports empty get no rows at all and add nothing to the grand
         // totals.
         if (contactBalance.isEmpty()) {
            continue;
         }
         String name = contact.getPhone();
         {
            ReportRow r = ReportRow.of(RowStyle.HEADING_MINOR, name, "", "", "", "", "");
            r.key = RowKey.ofContact(contact);
            addRow(r);
         }

         addBalanceLine(contactBalance, from, showReversed);

         addRows(contactBalance.rows);
         {
            String v1 = MoneyDateFormats.formatMoney(contactBalance.amount, showReversed);
            String v2 = MoneyDateFormats.formatMoney(contactBalance.balance, showReversed);
            ReportRow row = ReportRow.of(RowStyle.SUBTOTAL_MAJOR,
               "Total " + name, "", "", "", v1, v2);
            addRow(row);
            addSeparator();
         }

         totalBillPay = totalBillPay.add(contactBalance.amount);
         totalBalance = totalBalance.add(contactBalance.balance);
      }

      {
         String v1 = MoneyDateFormats.formatMoney(totalBillPay, showReversed);
         String v2 = MoneyDateFormats.formatMoney(totalBalance, showReversed);
         ReportRow row = ReportRow.of(RowStyle.TOTAL,
            "TOTAL", "", "", "", v1, v2);
         addRow(row);
         addSeparator();
      }
   }

   /**
    * Writes the opening-balance row, or nothing when the opening balance is zero. The six values
    * line up with the columns from allocationList: the date sits under Date, the text under Memo
    * and the amount under Balance, leaving Amount blank.
    */
   private void addBalanceLine(ContactBalance contactBalance,
                               final String from,
                               final boolean showReversed) {
      Amount balance = contactBalance.openingBalance();
      if (balance.isZero()) {
         return;
      }
      ReportRow row = new ReportRow();
      row.style = RowStyle.NORMAL;

      Amount total = balance;
      String v1 = MoneyDateFormats.formatMoney(total, showReversed);
      String description = "Balance at " + from;
      row.setValues(new String[] { "", from, "", description, "", v1 });
      addRow(row);
   }

   /**
    * Routes each Contact or TaxLiabilityLine whose contact has the report's type into that
    * contact's bucket; any other entity kind is passed over.
    */
   private void addTransactions(EditContext editContext) {
      Iterator i = editContext.ledger.entities().iterator();
      while (i.hasNext()) {
         LedgerEntity entity = (LedgerEntity)i.next();
         a.a.a.b date = entity.getDate();
         // The first entity whose date satisfies b_4 against the period end stops the scan, so
         // entities after it in iteration order are never bucketed.
         if (date.b_4(period.end)) {
            break;
         }

         if (entity instanceof Contact) {
            Contact item = (Contact)entity;
            if (item.getContact().getContactType() == type) {
               bucketFor(item.getContact()).add(item);
            }
         } else if (entity instanceof TaxLiabilityLine) {
            TaxLiabilityLine item = (TaxLiabilityLine)entity;
            if (item.getContact().getContactType() == type) {
               bucketFor(item.getContact()).add(item);
            }
         }
      }
   }

   /**
    * Creates the bucket lazily, one per contact as judged by HashMap key equality, with this
    * report passed to it.
    */
   private ContactBalance bucketFor(Contact2 contact) {
      ContactBalance bucket = (ContactBalance)rowsByContact.get(contact);
      if (bucket == null) {
         bucket = new ContactBalance(this);
         rowsByContact.put(contact, bucket);
      }
      return bucket;
   }

   private static List allocationList() {
      List list = new ArrayList();
      list.add(new ReportColumn("Name", false, true, 50));
      list.add(new ReportColumn("Date", false, false, 80));
      list.add(new ReportColumn("ID", false, false, 60));
      list.add(new ReportColumn("Memo", false, false, 200));
      list.add(new ReportColumn("Amount", true, false, 90));
      list.add(new ReportColumn("Balance", true, false, 90));
      return list;
   }

   final ContactType type;
   private final Map rowsByContact = new HashMap();
   final PeriodPair period;

}
