/*
 * Collects report rows and running totals from the transactions of the edit context. The
 * constructor passes each transaction to a LedgerVisitor built with this report, the cash-basis
 * flag and one shared TaxAnalyser, then calls populate so the subclass can render what was
 * gathered. Invoice allocations, payments and invoice items are turned into signed net and VAT
 * amounts and handed to the subclass through addTransaction. The subclass can record keyed rows
 * with addAmount, which drops zero amounts and dates outside the period.
 */
package com.meltalor.report;

import base.calendar.day.Day;
import base.calendar.day.DayFormat;

import com.meltalor.format.DisplayFormat;
import com.meltalor.ledger2.Allocation;
import com.meltalor.ledger2.CompanyInfo;
import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger2.InvoiceTransaction;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.ledger2.JournalEntry;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ledger2.TaxBasis;
import com.meltalor.ledger2.TaxLiabilityLine;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.account.Amount;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Base for reports built from all transactions of the context, which collect
 * rows and running totals under keys chosen by the subclass.
 *
 */
public abstract class AccountReport extends ReportBase {
	/**
	 * Rows per key, created on first use by linesFor; keys are whatever subclasses pass to
	 * addAmount.
	 */
	protected final Map sectionsByKey = new HashMap();
	/**
	 * Running BigDecimal total per key; a key with no entry reads as zero through totalFor.
	 */
	protected final Map totalsByKey = new HashMap();
	protected final PeriodPair period;
	protected final boolean vatRegistered;
	
	public AccountReport(
			String name,
			EditContext context,
			List columns,
			PeriodPair period) {
		super(name, context, columns, reportTitle(context));
		Validate.notNull(period);
		this.period = period;
		// The cash-basis flag is decided once here from the company's allocation and passed to
		// every visitor.
		boolean logCash = getBasis() == TaxBasis.CASH_BASIS;
		List allTransactions = context.getTransactions().getItems();
		// One analyser instance is shared by all visitors across the loop.
		TaxAnalyser vatAnalyser = TaxAnalyser.standard();
		vatRegistered = context.getCompanyInfo().isVatRegistered();
		for (Iterator i = allTransactions.iterator(); i.hasNext();) {
			LedgerEntity e = (LedgerEntity)i.next();
			e.accept(new LedgerVisitor(this, logCash, vatAnalyser));
		}
		// populate runs only after every transaction has been visited, so the sections and totals
		// it reads are complete.
		populate();
	}

	protected void addHeader(TaxLiabilityLine inv, boolean cash, TaxAnalyser analyser) {
		addHeaderRow(inv);
		addTransactions((InvoiceTransaction)inv, cash, analyser);
	}

	protected void addHeaderRow(TaxLiabilityLine liability) {
	}
	
	@Override
	public String getTitle() {
		// Appends the month name and four-digit year of the period end, in brackets, to the base
		// title.
		DayFormat mYear = new DayFormat(" (MMMM yyyy)");
		Day date = period.end;
		return super.getTitle() + mYear.format(date);
	}

	private static String reportTitle(EditContext context) {
		CompanyInfo info = context.getCompanyInfo();
		String title = info.getName();
		Allocation allocation = info.getAllocation();
		// A missing allocation, or one with an empty name, leaves the plain company name.
		if (allocation != null && !allocation.getName().equals("")) {
			title = title + " (VAT Reg. " + allocation.getName() + ")";
		}		
		return title;
	}

	protected void addEntry(JournalEntry entry) {
	}

	public TaxBasis getBasis() {
		Allocation vatSetting = context.getCompanyInfo().getAllocation();
		// With no allocation the report falls back to the cash basis.
		return vatSetting == null ? TaxBasis.CASH_BASIS : vatSetting.getBasis();
	}

	protected abstract void populate();
	
	private void addTransactions(InvoiceTransaction inv, boolean cash, TaxAnalyser analyser) {
		Contact2 contact = inv.getContact();
		for (Iterator j = inv.allocationList().iterator(); j.hasNext();) {
			ItemAmount item = (ItemAmount)j.next();
			VatTreatment cat = item.entry.getVatTreatment();
			/*Allocated amounts are only reported on the cash basis*/
			if (cash && cat.isExcludedFromReturn(isCustomerReport())) {
				// Each qualifying item is added to the shared analyser before its ex-VAT and VAT
				// amounts are read back from it.
				analyser.add(item);
				Amount net = analyser.exVatAmount();
				Amount vat = analyser.vatAmount();
				Day date = inv.getDate();
				// Credit transactions take the date of each allocated entry rather than the
				// invoice date.
				if (inv.isCredit()) {
					date = item.entry.getDate();
				}
				addTransaction(inv, cat, net.signedValue(true), vat.signedValue(true), contact, date);
			}
		}
	}

	private boolean isCustomerReport() {
		// Exact class comparison, so a subclass of CustomerReport is not treated as a customer
		// report.
		return this.getClass() == CustomerReport.class;
	}

	private void addPayment(final InvoiceTransaction2 payment) {
		final VatTreatment vatCategory = payment.getVatTreatment();
		List items = payment.getItems();
		Amount netTotal = InvoiceTransaction2.sumNet(items);
		Amount tax = InvoiceTransaction2.sumTax(items);
		addTransaction(payment, vatCategory, netTotal.signedValue(true), tax.signedValue(true), payment.getContact(), payment.getDate());
	}

	private void addInvoiceItem(final Contact inv, final boolean cash) {
		VatTreatment treatment = inv.getVatTreatment();
		// On the cash basis, treatments excluded from the return for this report's side add
		// nothing.
		if (cash && treatment.isExcludedFromReturn(isCustomerReport())) {
			return;
		}
		Amount net = inv.getAmount();
		Amount vat = inv.getVat();
		addTransaction(inv, treatment, net.signedValue(true), vat.signedValue(true), inv.getContact(), inv.getDate());
	}

	protected abstract void addTransaction(
			LedgerEntity entity,
			VatTreatment treatment,
			BigDecimal tradingPrice,
			BigDecimal vatAmount,
			Contact2 contact,
			Day date);
	
	public PeriodPair getPeriod() {
		return period;
	}

	protected void addAmount(Object key, LedgerEntity item, BigDecimal amount) {
		addAmountOn(key, item, amount, item.getDate());
	}
	
	protected void addAmountOn(Object key, LedgerEntity item, final BigDecimal amount, Day date) {
		// Zero amounts and dates outside the period add neither a row nor anything to the total.
		if (amount.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}
		if (!period.contains(date)) {
			return;
		}
		ReportRow summaryLine = new ReportRow();
		summaryLine.setCells(new String[] {
				"",
				DisplayFormat.formatDate(date),
				item.getLabel(),
				item.getMemo(),
				DisplayFormat.formatAmount(amount)	
		});
		summaryLine.style = RowStyle.NORMAL;
		summaryLine.key = new RowKey(item);
		List section = linesFor(key);
		section.add(summaryLine);
		/*Add the value to the running total for the current section*/
		BigDecimal runningTotal = totalFor(key).add(amount);
		// The total accumulates per key: amounts 10 and 5 under one key leave its total at 15.
		totalsByKey.put(key, runningTotal);
	}

	protected List linesFor(Object key) {
		List section = (List)sectionsByKey.get(key);
		if (section == null) {
			section = new ArrayList();
			sectionsByKey.put(key, section);
		}
		return section;
	}

	protected BigDecimal totalFor(Object key) {
		BigDecimal total = (BigDecimal)totalsByKey.get(key);
		if (total == null) {
			total = BigDecimal.ZERO;
		}
		return total;
	}

	public String getPeriodLabel(boolean verbose) {
		String label = periodText(period);
		// The verbose form adds the basis label in brackets.
		if (verbose) {
			label += " (" + getBasis().label + ")";
		}
		return label;
	}
	
}
