/*
 * Lists the CIS deducted on payments dated within one period, for either customers or suppliers.
 * The constructor walks the register and keeps only AllocatedPayment documents that are in range
 * and whose contact has the requested type. Each one goes to a per-contact ContactSummary, and all
 * the summaries share one BalanceTracker. The summaries are then sorted and written out, each
 * followed by a subtotal row, and their subtotals are added into a final TOTAL row. Every row
 * carries seven cells to match columns().
 */
package com.meltalor.report2;

import com.meltalor.account.Amount;
import com.meltalor.invoicing.AllocatedPayment;
import com.meltalor.invoicing.Amounts;
import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.report.ReportColumn;
import com.meltalor.report.RowStyle;
import com.meltalor.ui.Formats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CisDeductionReport extends ReportBase {

  // A Contact => ContactSummary
  private Map summaries = new HashMap();

  /**
   * A single tracker is shared by every ContactSummary, so it sees allocations in register order
   * across all contacts rather than per contact.
   */
  private BalanceTracker totals = BalanceTracker.newSimpleAccumulator();

  public CisDeductionReport(Company book, Period period, ContactType type) {
    super(reportTitle(type), book, columns());
    // Only the first range that rangesFor returns for the period is used for the whole report.
    List oneRange = rangesFor(period);
    DateRange reportRange = (DateRange) oneRange.get(0);
    // This flag goes to every money formatter in the report, negated for the CIS Deduction column
    // only.
    boolean customerReport = (type == ContactType.CUSTOMER);
    addBlankRow();
    ReportRow dateRow = ReportRow.create(RowStyle.HEADING_MAJOR, "For " + periodTitle(reportRange), "", "", "", "", "", "");
    addRow(dateRow);
    ReportRow note = ReportRow.create(RowStyle.HEADING_MINOR, "Note: Unpaid invoices don't affect this report", "", "", "", "", "", "");
    addRow(note);
    addBlankRow();
    // Payments in the report range from contacts of the requested type
    for (Iterator i = book.register.getItems().iterator(); i.hasNext();) {
      DocumentBase doc = (DocumentBase) i.next();
      if (!reportRange.contains(doc.getDate()))
        continue;
      if (!(doc instanceof AllocatedPayment))
        continue;
      AllocatedPayment p = (AllocatedPayment) doc;
      Contact2 c = p.getContact();
      if (c.getContactType() == type)
        summaryFor(c).accumulate(p, totals);
    }
    ArrayList list = new ArrayList(summaries.values());
    // The order comes from ContactSummary's Comparable behaviour, which it gets from its
    // ReportSection base.
    Collections.sort(list);
    // The slots are gross, labour, materials and CIS deduction, in the same order as the last four
    // columns.
    Amount[] total = { Amount.ZERO, Amount.ZERO, Amount.ZERO, Amount.ZERO };
    for (Iterator i = list.iterator(); i.hasNext();) {
      ContactSummary summary = (ContactSummary) i.next();
      List rows = summary.getRows();
      // A summary starts with its name heading row, so a size of one means no lines were added,
      // for example when every allocation was against an invoice with a zero net total. Such
      // contacts appear neither in the listing nor in the grand total.
      if (rows.size() == 1)
        continue;
      addRows(rows);
      String gross = Formats.formatMoney(summary.getValue(), customerReport);
      String labour = Amounts.format(summary.labour, customerReport);
      String materials = Amounts.format(summary.materials, customerReport);
      String deducted = Formats.formatMoney(summary.cisDeduction, !customerReport);
      ReportRow subtotal = ReportRow.create(RowStyle.SUBTOTAL_MAJOR, "", "", "", gross, labour, materials, deducted);
      addRow(subtotal);
      addBlankRow();
      // Grand totals add up the contacts' subtotals.
      total[0] = Amounts.add(total[0], summary.getValue());
      total[1] = Amounts.add(total[1], summary.labour);
      total[2] = Amounts.add(total[2], summary.materials);
      total[3] = Amounts.add(total[3], summary.cisDeduction);
    }
    String gross = Formats.formatMoney(total[0], customerReport);
    String labour = Amounts.format(total[1], customerReport);
    String materials = Amounts.format(total[2], customerReport);
    String deducted = Formats.formatMoney(total[3], !customerReport);
    ReportRow grandTotal = ReportRow.create(RowStyle.TOTAL, "TOTAL", "", "", gross, labour, materials, deducted);
    addRow(grandTotal);
    addBlankRow();
  }

  private static String reportTitle(ContactType type) {
    return "CIS Deducted " + (type == ContactType.CUSTOMER ? "By Customers" : "From Suppliers");
  }

  private ContactSummary summaryFor(Contact2 c) {
    ContactSummary result = (ContactSummary) summaries.get(c);
    if (result == null) {
      result = new ContactSummary(c);
      summaries.put(c, result);
    }
    return result;
  }

  private static List columns() {
    List result = new ArrayList();
    result.add(new ReportColumn("Name", false, true, 80));
    result.add(new ReportColumn("Date", 90));
    result.add(new ReportColumn("ID", 80));
    result.add(new ReportColumn("Gross (ex VAT)", true, false, 90));
    result.add(new ReportColumn("Labour", true, false, 90));
    result.add(new ReportColumn("Materials, etc", true, false, 90));
    result.add(new ReportColumn("CIS Deduction", true, false, 90));
    return result;
  }

}
