/*
 * Collects one contact's CIS lines as a report section. It holds a heading row with the contact's
 * name, then one row for each counted invoice allocation of each payment passed to accumulate, and
 * it keeps running sums of deduction, labour and materials. CisDeductionReport creates one summary
 * per contact, feeds it payments, and reads the package-visible sums and getValue for the subtotal
 * row.
 */
package com.meltalor.report2;

import com.meltalor.account.Amount;
import com.meltalor.invoicing.AllocatedPayment;
import com.meltalor.invoicing.Amounts;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.report.ReportSection;
import com.meltalor.report.RowStyle;
import com.meltalor.ui.Formats;

import java.util.Iterator;

/* package */ class ContactSummary extends ReportSection {

  /**
   * Running sums of the figures on this summary's lines, read directly by CisDeductionReport for
   * subtotals and the grand total.
   */
  Amount cisDeduction = Amount.ZERO;
  Amount labour = Amount.ZERO;
  Amount materials = Amount.ZERO;
  private final boolean isCustomer;

  public ContactSummary(Contact2 c) {
    super(c.getName(), 0);
    ReportRow firstRow = ReportRow.create(RowStyle.HEADING_MINOR, c.getName(), "", "","", "", "", "");
    firstRow.source = RowSource.forContact(c);
    isCustomer = c.getContactType() == ContactType.CUSTOMER;
    addRowLine(firstRow);
  }

  public void accumulate(AllocatedPayment p, BalanceTracker mutableTotals) {
    for (Iterator i = p.getAllocations().iterator(); i.hasNext();) {
      ItemAmount amount = (ItemAmount) i.next();
      // Allocations against an invoice whose net total is zero are skipped and never reach the
      // shared tracker.
      if (amount.invoice.netTotal2().isZero())
        continue;
      mutableTotals.accumulate(amount);
      // All three figures are read from the shared tracker right after this allocation is
      // accumulated, so each line reflects the tracker's state at that moment.
      Amount grossExVat = mutableTotals.getGrossExVat();
      Amount deducted = mutableTotals.getCisDeduction();
      Amount labourPart = mutableTotals.getLabour();
      addLine(p, grossExVat, deducted, labourPart);
    }
  }

  private void addLine(DocumentBase doc, Amount grossExVat, Amount deducted, Amount labourPart) {
    // Materials is the part of the gross that is not labour; for example, gross 1000 with labour
    // 600 gives materials 400.
    Amount materialsPart = Amounts.subtract(grossExVat, labourPart);
    String date = Formats.formatDate(doc.getDate());
    String id = doc.getDescription();
    ReportRow line = new ReportRow();
    line.type = RowStyle.NORMAL;
    line.source = new RowSource(doc);
    String grossText = Formats.formatMoney(grossExVat, isCustomer);
    String labourText = Amounts.format(labourPart, isCustomer);
    String materialsText = Amounts.format(materialsPart, isCustomer);
    String deductedText = Formats.formatMoney(deducted, !isCustomer);
    line.setCells(new String[] { "", date, id, grossText, labourText, materialsText, deductedText });
    // The row's value is the gross ex VAT, and CisDeductionReport uses getValue as the contact's
    // gross subtotal.
    addRowWithValue(line, grossExVat);
    cisDeduction = cisDeduction.add(deducted);
    labour = Amounts.add(labour, labourPart);
    materials = Amounts.add(materials, materialsPart);
  }


}
