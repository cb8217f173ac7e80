/*
 * Builds a details report listing every contact of the given type, in the order
 * editContext.contacts().list() returns them. Each contact gets a major heading with its name,
 * four NORMAL rows of label/value pairs and a separator. All five rows carry the same contact
 * RowKey, so any of them leads back to the contact. Every row has seven cells to match the seven
 * columns, with the first left blank under Name.
 */
package com.meltalor.report;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.EditContext;
import com.meltalor.ui.MoneyDateFormats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A report of customer/supplier details.
 */
public class ContactDetailReport extends ReportBase {

   /**
    * Creates a new supplier (creditor) or customer (debtor) details report.
    */
   public ContactDetailReport(EditContext editContext, ContactType type) {
      super(type.label + " Details", editContext, columns());
      addSeparator();
      List entities = editContext.contacts().list();
      for (final Iterator i = entities.iterator(); i.hasNext();) {
         final Contact2 contact = (Contact2)i.next();
         if (contact.getContactType() != type) {
            continue;
         }
         // The heading also needs seven values: the name plus six blanks.
         ReportRow h = ReportRow.of(RowStyle.HEADING_MAJOR, contact.getName(), "", "", "", "", "", "");
         RowKey ledgerKey = RowKey.ofContact(contact);
         h.key = ledgerKey;
         addRow(h);
         {
            // Phone 1 | Balance.
            ReportRow row = new ReportRow();
            row.style = RowStyle.NORMAL;
            row.setValues(new String[] { "", "Phone 1:", contact.getPhone1(),
               "Balance:", MoneyDateFormats.formatMoney(contact.getBalance(), type.debtor), "", "" });
            row.key = ledgerKey;
            addRow(row);
         }
         {
            // Phone 2 | Website | Salutation
            ReportRow row = new ReportRow();
            row.style = RowStyle.NORMAL;
            row.setValues(new String[] { "", "Phone 2:", contact.getPhone2(),
               "Website:", contact.getWebsite(), "Salutation:", contact.getSalutation() });
            row.key = ledgerKey;
            addRow(row);
         }
         {
            // Fax | Email | Contact
            ReportRow row = new ReportRow();
            row.style = RowStyle.NORMAL;
            row.setValues(new String[] { "", "Fax:", contact.getFax(),
               "Email:", contact.getEmail(), "Contact:", contact.getContactName() });
            row.key = ledgerKey;
            addRow(row);
         }
         {
            // Bill to | Notes
            boolean customer = type == ContactType.CUSTOMER;
            ReportRow row = new ReportRow();
            row.style = RowStyle.NORMAL;
            row.setValues(new String[] { "", customer ? "Bill To:" : "Address:",
               contact.getBillToAddress(), customer ? "Ship To:" : "", customer ? contact.getShipToAddress() : "", "Notes:", contact.getNotes() });
            row.key = ledgerKey;
            addRow(row);
         }
         addSeparator();
      }
   }

   /**
    * Seven columns: Name, then three Field/Value pairs, matching the seven-element value arrays
    * built above.
    */
   private static List columns() {
      List list = new ArrayList();
      list.add(new ReportColumn("Name", false, true, 50));
      list.add(new ReportColumn("Field", false, false, 70));
      list.add(new ReportColumn("Value", false, false, 160));
      list.add(new ReportColumn("Field", false, false, 70));
      list.add(new ReportColumn("Value", false, false, 160));
      list.add(new ReportColumn("Field", false, false, 70));
      list.add(new ReportColumn("Value", false, false, 160));
      return list;
   }

}
