/*
 * Builds a VAT return detail report. Ledger data arrives through the overridden addTransaction,
 * addEntry and addHeader, which file amounts under VAT boxes. populate writes a period heading and
 * then, for each box, a sub-heading with its lines when there are any, a total row and a blank
 * line. Box 3 and box 5 totals are derived from other boxes rather than read from filed amounts.
 */
package com.meltalor.report;

import com.meltalor.ledger2.BoxMapping;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ledger2.TaxCalculation;
import com.meltalor.ledger2.TaxLiabilityLine;
import com.meltalor.ledger.TaxedEntry;
import com.meltalor.ledger2.VatBox;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.account.Amount;
import com.meltalor.ui.MoneyDateFormats;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lib.date.core.SimpleDate;

public class VatReturnDetail extends AccountReport {
    public VatReturnDetail(final EditContext database, final PeriodPair dates)
	{
		super("VAT Return Detail", database, defaultColumns(), dates);
	}

	protected void isCustomerReport()
	{
        // Boxes are written in VatBox.copyValues order; the sub-heading is skipped for a box with
        // no lines, but the total row and blank line are always written, so empty boxes still show
        // a total.
        for (final VatBox box : VatBox.copyValues()) {
            final List lines = linesFor((Object) box);
            final boolean empty = lines.isEmpty();
            if (!empty) {
                addRowLine(ReportRow.of(RowStyle.HEADING_MINOR, box.label + ":", "", "", "", ""));
            }
            addAllRows(lines);
            final String boxValue = MoneyDateFormats.formatMoney(boxValue(box));
            addRowLine(ReportRow.of(headingStyle(box, empty), box.label, "",
                    "", "", boxValue));
            // The flat-rate note follows the box 6 total only when vatRegistered is set.
            if (box == VatBox.BOX_6 && vatRegistered) {
                addRowLine(ReportRow
                        .of(RowStyle.NORMAL,
                                "(Note: Under the Flat Rate Scheme Box 6 includes VAT)",
                                "", "", "", ""));
            }
            addBlankLine();
        }
	}

	@Override
	protected void populate()
	{
		addHeading();
		isCustomerReport();
	}

	private void addHeading()
	{
		addBlankLine();
        final String periodDescription = getPeriodLabel(true);
        addRowLine(ReportRow.of(RowStyle.HEADING_MAJOR, "For "
                + periodDescription + ":", "", "", "", ""));
		addBlankLine();
	}

    private RowStyle headingStyle(final VatBox b,
            final boolean empty)
	{
        // A box with lines, and boxes 3 and 5 even when empty, get a total style: SUBTOTAL_MAJOR
        // for boxes 1 to 4 and TOTAL for the rest. Any other empty box uses HEADING_MAJOR, so an
        // empty box 2 gets HEADING_MAJOR, box 3 gets SUBTOTAL_MAJOR and box 5 gets TOTAL.
        if (!empty || b == VatBox.BOX_3 || b == VatBox.BOX_5) {
            final List levelOneHeadings = Arrays.asList(VatBox.BOX_1,
                    VatBox.BOX_2, VatBox.BOX_3, VatBox.BOX_4);
            return levelOneHeadings.contains(b) ? RowStyle.SUBTOTAL_MAJOR
					: RowStyle.TOTAL;
		}
		return RowStyle.HEADING_MAJOR;
    }

    @Override
    protected void addTransaction(final LedgerEntity entity, final VatTreatment tx,
            final BigDecimal vatRate, final BigDecimal amt, final Contact2 contact,
            final SimpleDate date)
    {
        // The treatment splits the amount into per-box figures at the given rate, and each box in
        // the map gets one line dated with the transaction date.
        final Map map = tx.computeBoxes(amt, vatRate);
        for (final Object element : map.keySet()) {
            final VatBox box = (VatBox) element;
            final BigDecimal boxAmount = (BigDecimal) map.get(box);
            addBoxAmount(box, entity, boxAmount, date);
        }
    }

    @Override
    protected void addEntry(final TaxedEntry tx)
    {
        final BoxMapping mapping = tx.getBoxMapping();
        // Entries without a box mapping add nothing; otherwise every mapped key gets its amount.
        if (mapping != null) {
            for (final Map.Entry m : mapping.mappings.entrySet()) {
                final Object key = m.getKey();
                final BigDecimal value = (BigDecimal) m.getValue();
                addAmount(key, tx, value);
            }
        }
    }

    public BigDecimal boxValue(final VatBox b)
	{
        // Computed recursively from the other boxes: with boxes 1, 2 and 4 at 100, 20 and 30, box
        // 3 is 120 and box 5 is 90.
        if (b == VatBox.BOX_3) {
            return boxValue(VatBox.BOX_1).add(boxValue(VatBox.BOX_2));
        }
        if (b == VatBox.BOX_5) {
            return boxValue(VatBox.BOX_3).subtract(boxValue(VatBox.BOX_4));
        }
        return totalFor(b);
	}

	private static List defaultColumns()
	{
		final List cols = new ArrayList();
        // Five columns: an emphasised box label, date, ID, memo and a right-aligned amount; rows
        // built in this class fill them with five cells.
        cols.add(new ReportColumn("Box", false, true, 50));
        cols.add(new ReportColumn("Date", false, false, 80));
        cols.add(new ReportColumn("ID", false, false, 50));
        cols.add(new ReportColumn("Memo", false, false, 190));
        cols.add(new ReportColumn("Amount", true, false, 90));
		return cols;
	}

    @Override
    protected void addHeader(final TaxLiabilityLine line)
    {
        // Only credit lines whose tax code yields a non-zero tax amount are filed.
        if (!line.isCredit()) {
            return;
        }
        final TaxCalculation tax = line.getTaxCode();
        final Amount taxAmount = tax.calculateAmount();
        if (taxAmount.isZero()) {
            return;
        }
        addBoxPair(line, taxAmount,
                tax.inclusive ? tax.amount
                        : tax.amount.subtract(taxAmount),
                line.getDate());
        final ValueSource source = new ValueSource(this, taxAmount);
        final Totals totals = new Totals(line, tax.amount.negate(), source);
        final List items = line.getItems();
        // Each item is accumulated into totals before its tax figure is read back through the
        // source, and that figure is filed as the item's own box pair, dated by the item's detail.
        for (final Object item2 : items) {
            final ItemAmount item = (ItemAmount) item2;
            totals.accumulate(item);
            final Amount tax2 = totals.totalFor(source);
            addBoxPair(line, tax2, tax.inclusive ? item.amount
                    : item.amount.subtract(tax2), item.detail.getDate());
        }
    }

    private void addBoxPair(final TaxLiabilityLine line, final Money taxAmount,
            final Money amount, final SimpleDate date)
    {
        VatBox taxBox = VatBox.BOX_1;
        VatBox valueBox = VatBox.BOX_6;
        boolean invert = false;
        // Reversed lines go to box 1 for tax and box 6 for value with their signs kept; all other
        // lines go to boxes 4 and 7 with both amounts negated.
        if (!line.isReversed()) {
            taxBox = VatBox.BOX_4;
            valueBox = VatBox.BOX_7;
            invert = true;
        }
        addBoxAmount(taxBox, line,
                taxAmount.negateIf(invert), date);
        addBoxAmount(valueBox, line,
                amount.negateIf(invert), date);
    }

}
