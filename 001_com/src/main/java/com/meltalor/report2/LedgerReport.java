/*
 * Base for ledger-style reports over one date range. The constructor passes every register
 * document to a JournalVisitor that holds this report, the cash-basis flag and one running
 * BalanceTracker, and then calls populate. The add methods turn documents or their allocations
 * into credit and debit figures for the subclass's addAmount. Subclasses record rows under group
 * keys with addRow, which keeps a row list and a running BigDecimal total for each key. Rows dated
 * outside the period, or with a zero gross, are dropped.
 */
package com.meltalor.report2;

import app.calendar.CalendarDate;
import app.calendar.CalendarFormatter;
import com.meltalor.account.Amount;
import com.meltalor.invoicing.AccountingBasis;
import com.meltalor.invoicing.AllocatedPayment;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.ContactDetails;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.TaxInfo;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.report.JournalVisitor;
import com.meltalor.report.RowStyle;
import com.meltalor.ui.Formats;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public abstract class LedgerReport extends ReportBase {

  /**
   * Both maps share the subclass's group keys and are filled only through addRow and rowsFor.
   */
  protected final Map/*<Object, List<ReportRow>>*/ rowsByKey = new HashMap();
  protected final Map/*<Object, BigDecimal>*/ totalsByKey = new HashMap();
  protected final DateRange period;

  public LedgerReport(String title, Company company, List columns, DateRange period) {
    super(title, company, columns, entityName(company));
    Validate.notNull(period);
    this.period = period;
    boolean cashBased = accountingBasis() == AccountingBasis.CASH_BASIS;
    List allDocs = company.register.getItems();
    BalanceTracker balance = BalanceTracker.newAccumulator();
    for (Iterator i = allDocs.iterator(); i.hasNext();)
      ((DocumentBase) i.next()).accept(new JournalVisitor(this, cashBased, balance));
    // Documents are visited before populate runs, so populate sees every row and total that addRow
    // recorded.
    populate();
  }
    
  @Override
  public String getFullTitle() {
    CalendarFormatter f = new CalendarFormatter(" (MMMM yyyy)");
    // Only the month and year of the period's end appear, even when the period covers several
    // months.
    return super.getFullTitle() + f.format(period.end);
  }

  private static String entityName(Company company) {
    ContactDetails details = company.getContactDetails();
    String result = details.getName();
    TaxInfo tax = details.getTaxInfo();
    if (tax != null && !tax.getVatNumber().equals(""))
      result += " (VAT Reg. " + tax.getVatNumber() + ")";
    return result;
  }

  public void onLine(BalancedTransaction t) {}

  
  public AccountingBasis accountingBasis() {
    TaxInfo t = book.getContactDetails().getTaxInfo();
    // With no tax info, the book is treated as cash basis.
    return t == null ? AccountingBasis.CASH_BASIS : t.getBasis();
  }

  
  protected abstract void populate();

  public void addTransactions(AllocatedPayment payment, boolean cashBased, BalanceTracker cumulative) {
    Contact2 contact = payment.getContact(); 
    for (Iterator i = payment.getAllocations().iterator(); i.hasNext();) {
      ItemAmount line = (ItemAmount) i.next();
      VatTreatment t = line.invoice.getVatTreatment();
      if (cashBased && t.isExcludedFromReturn(isSpecialReport())) {
        // This tracker is shared across all documents, so the balances read next are the ones
        // after this allocation has been accumulated.
        cumulative.accumulate(line);
        Amount cr = cumulative.getCreditBalance();
        Amount dr = cumulative.getDebitBalance();
        addAmount(payment, t, dr.signedValue(true), cr.signedValue(true), contact);
      }
    }
  }

  /**
   * A payment: what it pays in advance (addHeaderRow), then its allocations.
   */
  public void addHeader(Bill payment, boolean cashBased, BalanceTracker cumulative) {
    addHeaderRow(payment);
    addTransactions(payment, cashBased, cumulative);
  }

  protected void addHeaderRow(Bill payment) {
  }

  private boolean isSpecialReport() {
    // The class is compared exactly, so this is true only for EcSalesListReport itself and not for
    // any subclass of it; the flag changes how isExcludedFromReturn judges a treatment.
    return getClass() == EcSalesListReport.class;
  }

  public void addJournal(InvoiceTransaction2 doc) {
    VatTreatment tax = doc.getVatTreatment();
    List lines = doc.getLineItems();
    Amount cr = InvoiceTransaction2.sumTax(lines);
    Amount dr = InvoiceTransaction2.sumNet(lines);
    addAmount(doc, tax, cr.signedValue(true), dr.signedValue(true), doc.getContact());
  }

  public void addPaidItem(PaidItem item, boolean cashBasis) {
    VatTreatment t = item.getVatTreatment();
    // On cash basis, items whose VAT treatment is excluded from the return add nothing.
    if (cashBasis && t.isExcludedFromReturn(isSpecialReport()))
      return;
    BigDecimal cr = item.sumCredits().signedValue(true);
    BigDecimal dr = item.sumOfDebits().signedValue(true);
    addAmount(item, t, cr, dr, item.getParty());
  }

  protected abstract void addAmount(DocumentBase doc, VatTreatment tax, BigDecimal credit, BigDecimal debit, Contact2 toContact);

  public DateRange getPeriod() {
    return period;
  }

  protected void addRow(Object key, DocumentBase doc, BigDecimal gross) {
    addRow(key, doc, gross, doc.getDate());
  }

  /**
   * A row of the document dated as given.
   */
  protected void addRow(Object key, DocumentBase doc, BigDecimal gross, CalendarDate date) {
    // compareTo is used so that 0 and 0.00 both count as zero; such rows are skipped and the
    // totals are left unchanged.
    if (gross.compareTo(BigDecimal.ZERO) == 0)
      return;
    // In the four-argument form, the date tested may differ from the document's own date.
    if (!period.contains(date))
      return;
    ReportRow row = new ReportRow();
    row.setCells(new String[] { "", Formats.formatDate(date), doc.getDescription(), doc.getNumber(), Formats.formatMoney(gross) });
    row.type = RowStyle.NORMAL;
    row.source = new RowSource(doc);
    // rowsFor and totalFor create or default an entry on first use, so a new key needs no setup
    // and its total starts from zero.
    rowsFor(key).add(row);
    BigDecimal total = totalFor(key).add(gross);
    totalsByKey.put(key, total);
  }

   protected List rowsFor(Object groupKey) {
    List result = (List) rowsByKey.get(groupKey);
    if (result == null) {
      result = new ArrayList();
      rowsByKey.put(groupKey, result);
    }
    return result;
  }

  protected BigDecimal totalFor(Object groupKey) {
    BigDecimal result = (BigDecimal) totalsByKey.get(groupKey);
    return result == null ? BigDecimal.ZERO : result;
  }

  public String label(boolean withTrailer) {
    // For example, the period title alone, or the period title followed by the basis label in
    // brackets when withTrailer is true.
    String tag = periodTitle(period);
    if (withTrailer)
      tag += " (" + accountingBasis().label + ")";
    return tag;
  }
  
}
