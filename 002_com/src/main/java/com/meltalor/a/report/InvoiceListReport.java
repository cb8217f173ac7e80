/*
 * Builds an invoice list for customers or suppliers. create sets the title and two contact column
 * labels from the contact type, formats six cells per invoice, and sums gross totals and amounts
 * due into header fields. createColumns reads ContactRefLabel and ContactLabel back from params,
 * so those keys tie the two methods together.
 */
package com.meltalor.a.report;

import com.meltalor.layout.FontSet;
import com.meltalor.layout.HorizontalAlign;
import com.meltalor.layout.Item;
import com.meltalor.layout.ReportOptions;
import com.meltalor.layout.ReportRow;
import com.meltalor.account.Amount;
import com.meltalor.ledger2.BaseInvoice;
import com.meltalor.ledger2.ContactType;
import com.meltalor.template.DocumentTemplate;
import com.meltalor.transaction.view.CompanyView;
import com.meltalor.ui.MoneyDateFormats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class InvoiceListReport extends BaseReport2 {

   @Override
   protected List createColumns(ReportData data, ReportOptions options) {
      List list = new ArrayList();
      list.add(new Item("Date", (float)200, HorizontalAlign.LEFT, null));
      list.add(new Item("ID", (float)200, HorizontalAlign.LEFT, null));
      list.add(new Item((String)data.params.get("ContactRefLabel"), (float)250, HorizontalAlign.LEFT, null));
      list.add(new Item((String)data.params.get("ContactLabel"), (float)650, HorizontalAlign.LEFT, null));
      list.add(new Item("Total", (float)250, HorizontalAlign.RIGHT, null));
      list.add(new Item("Due", (float)250, HorizontalAlign.RIGHT, null));
      return list;
   }

   public static ReportData create(CompanyView view, List debts, ContactType ct) {
      // Only CUSTOMER counts as customer; any other ContactType gets the Purchase Invoices title
      // and the Suppl. Ref. label.
      boolean customer = ct == ContactType.CUSTOMER;
      Map mainFields = createHeaderMap(view.getCompany(), customer ? "Invoices" : "Purchase Invoices");
      mainFields.put("ContactRefLabel", customer ? "Cust. Ref." : "Suppl. Ref.");
      mainFields.put("ContactLabel", ct.label);
      List rows = new ArrayList();
      Amount totalInvoiceAmount = Amount.ZERO;
      Amount totalBalanceDue = Amount.ZERO;
      // Each element must be a BaseInvoice with a non-null contact, since getContact().getName()
      // is called for every row.
      for (Iterator i = debts.iterator(); i.hasNext();) {
         BaseInvoice invoice = (BaseInvoice)i.next();
         List row = new ArrayList();
         // Cells follow the column order: date, notes under ID, description under the reference
         // column, contact name, gross total, then amount due.
         row.add(MoneyDateFormats.formatDate(invoice.getDate()));
         row.add(invoice.getNotes());
         row.add(invoice.getDescription());
         row.add(invoice.getContact().getName());
         // Row amounts and the totals below use the customer flag.
         row.add(MoneyDateFormats.formatMoney(invoice.getGrossTotal(), customer));
         row.add(MoneyDateFormats.formatMoney(invoice.getTotalAmount(), customer));
         rows.add(new ReportRow(row));
         // Totals run over every invoice, so two invoices grossing 100 and 50 leave
         // TotalInvoiceAmount holding the formatted 150.
         totalInvoiceAmount = totalInvoiceAmount.add(invoice.getGrossTotal());
         totalBalanceDue = totalBalanceDue.add(invoice.getTotalAmount());
      }

      mainFields.put("TotalInvoiceAmount", MoneyDateFormats.formatMoney(totalInvoiceAmount, customer));
      mainFields.put("TotalBalanceDue", MoneyDateFormats.formatMoney(totalBalanceDue, customer));
      DocumentTemplate t = view.getTemplateSet().getActive();
      FontSet fonts = BaseReport.readFonts(t.getFontOverrides());
      return new ReportData(mainFields, rows, t.getLogos(), fonts);
   }

   @Override
   public String getReportName() {
      return "Invoice List";
   }

   @Override
   public String getTitle() {
      return "List of Invoices";
   }
}
