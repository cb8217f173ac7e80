package com.meltalor.report2;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ledger2.VatBox;
import com.meltalor.ledger2.BoxMapping;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.ledger2.TaxCalculation;
import com.meltalor.report.ReportColumn;
import com.meltalor.report.RowStyle;
import com.meltalor.ui.Formats;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VatReturnDetailReport extends LedgerReport {

	public VatReturnDetailReport(
		final Company company,
		final DateRange period) {
		
		super("VAT Return Detail", company, columns(), period);
	}
	
	/**
	 * Every box gets a total row even when it has no detail rows; the minor heading appears only
	 * when rows exist.
	 */
	protected void addBoxes() {
		for (final VatBox box : VatBox.copyValues()) {
			final List vec = this.rowsFor(box);
			final boolean blank = vec.isEmpty();
			if (!blank) {
				final ReportRow boxHeading = ReportRow.create(
					RowStyle.HEADING_MINOR,
					box.label + ":",
					"", "", "", "");
				this.addRow(boxHeading);
			}
			this.addRows(vec);
			// Boxes 3 and 5 are derived from other boxes rather than read from their own rows.
			final BigDecimal value = this.boxValue(box);
			final String totalStr = Formats.formatMoney(value);
			final RowStyle lastRowStyle = this.headingFor(box, blank);
			final ReportRow totalRow = 
				ReportRow.create(
					lastRowStyle, 
					box.label, // Box detail name
					"", // For date
					"", // Doc no
					"", // Memo
					totalStr
				);
			this.addRow(totalRow);
			if (box == VatBox.BOX_6 && book.getContactDetails().isTaxRegistered())
				this.addRow(ReportRow.create(RowStyle.NORMAL, "(Note: Under the Flat Rate Scheme Box 6 includes VAT)", "", "", "", ""));
			this.addBlankRow();
		}
	}

	@Override
	protected void populate() {
		// The heading must come first; the boxes then follow the order of VatBox.all().
		this.addHeading();
		this.addBoxes();
	}

	private void addHeading() {
		this.addBlankRow();
		final ReportRow period = ReportRow.create(
			RowStyle.HEADING_MAJOR,
			"For " + this.label(true) + ":",
			"", "", "", "");
		this.addRow(period);
		this.addBlankRow();
	}

	/**
	 * Empty boxes other than 3 and 5 get HEADING_MAJOR. Boxes 1 to 4 otherwise get SUBTOTAL_MAJOR,
	 * and everything else gets TOTAL.
	 */
	private RowStyle headingFor(final VatBox box, final boolean blank) {
		if (blank && box != VatBox.BOX_3 && box != VatBox.BOX_5) {
			return RowStyle.HEADING_MAJOR;
		}
		final List list = Arrays.asList(
			new VatBox[] {
				VatBox.BOX_1,
				VatBox.BOX_2,
				VatBox.BOX_3,
				VatBox.BOX_4
			});
		if (list.contains(box)) {
			return RowStyle.SUBTOTAL_MAJOR;
		}
		return RowStyle.TOTAL;
	}

	@Override
	protected void addAmount(
		final DocumentBase document,
		final VatTreatment effectiveTreatment,
		final BigDecimal vatTotal,
		final BigDecimal totalBeforeTax,
		final Contact2 contact) {
		
		// Adds one row for each box in the returned map, in the map's iteration order.
		final Map map =
			effectiveTreatment.computeBoxes(totalBeforeTax, vatTotal);

		for (final VatBox box : (Set<VatBox>) map.keySet()) {
			final BigDecimal amount = (BigDecimal) map.get(box);
			this.addRow(box, document, amount);
		}
	}

	@Override
	public void onLine(final BalancedTransaction tran) {
		// A transaction with no annotation adds no rows.
		final BoxMapping row = tran.getAnnotation();
		if (row != null) {
			for (final Map.Entry entry : (Set<Map.Entry>) row.mappings.entrySet()) {
				final Object box = entry.getKey();
				final BigDecimal amount = (BigDecimal) entry.getValue();				
				this.addRow(box, tran, amount);
			}
		}
	}

	/**
	 * An advance payment's VAT goes to the boxes on its date: money in to boxes 1 and 6, money out
	 * to boxes 4 and 7. Each invoice it is allocated to takes back its share (the VAT times the
	 * allocated part of the amount, rounded on the running total) on the invoice's date, as the
	 * invoice counts its own VAT. Box 6 or 7 takes the amount less its VAT, or the whole amount
	 * on the Flat Rate Scheme: 120 with 20 VAT gives 100.
	 */
	@Override
	protected void addHeaderRow(final Bill line) {
		if (!line.isAdvance()) {
			return;
		}
		final TaxCalculation tax = line.getTaxCode();
		final Amount taxAmount = tax.calculateAmount();
		if (taxAmount.isZero()) {
			return;
		}
		this.addBoxPair(line, taxAmount, tax.inclusive ? tax.amount : tax.amount.subtract(taxAmount), line.getDate());
		Amount allocated = Amount.ZERO;
		Amount before = Amount.ZERO;
		for (final Object o : line.getAllocations()) {
			final ItemAmount item = (ItemAmount) o;
			allocated = allocated.add(item.amount);
			final Amount after = taxAmount.multiply(allocated.signedValue(true)).divide(tax.amount.signedValue(true), 2);
			final Amount share = after.subtract(before);
			before = after;
			this.addBoxPair(line, share, tax.inclusive ? item.amount : item.amount.subtract(share), item.invoice.getDate());
		}
	}

	private void addBoxPair(final Bill line, final Amount taxAmount, final Amount amount, final CalendarDate date) {
		final boolean moneyIn = line.isValidFor();
		this.addRow(moneyIn ? VatBox.BOX_1 : VatBox.BOX_4, line, taxAmount.signedValue(!moneyIn), date);
		this.addRow(moneyIn ? VatBox.BOX_6 : VatBox.BOX_7, line, amount.signedValue(!moneyIn), date);
	}

	/**
	 * The company the report is built from, under the name the VAT summary printout reads.
	 */
	public Company getCompany() {
		return getBook();
	}

	/**
	 * The period title, with the accounting basis when withTrailer is set (see label).
	 */
	public String describe(final boolean withTrailer) {
		return label(withTrailer);
	}

	/**
	 * Box 3 is box 1 plus box 2, and box 5 is box 3 minus box 4. For example, 100 + 20 = 120, and
	 * 120 − 30 = 90. The recursion ends because boxes 1, 2 and 4 go to totalFor.
	 */
	public BigDecimal boxValue(final VatBox box) {
		if (box == VatBox.BOX_3) {
			return this.boxValue(VatBox.BOX_1).add(this.boxValue(VatBox.BOX_2));
		}
		if (box == VatBox.BOX_5) {
			return this.boxValue(VatBox.BOX_3).subtract(this.boxValue(VatBox.BOX_4));
		}
		return this.totalFor(box);
	}
	
	private static List columns() {
		final List cols = new ArrayList();
		cols.add(new ReportColumn("Box", false, true, 50));
		cols.add(new ReportColumn("Date", false, false, 80));
		cols.add(new ReportColumn("ID", false, false, 50));
		cols.add(new ReportColumn("Memo", false, false, 190));
		cols.add(new ReportColumn("Amount", true, false, 90));
		return cols;
	}

}
