/*
 * Builds one account's ledger section, starting from the account's debit total as the section
 * value. Each ledger entity added becomes a row with its amount in the debit or credit column by
 * sign and a balance cell showing the section value before that row is applied. Amounts are also
 * split by sign into two totals, which buildTotalRow reports beside a provisional balance.
 * addBalanceRow closes the section with a row keyed to the account. The section value itself lives
 * in ReportSection and changes through setValue, applyAmount and addRowWithValue.
 */
package com.meltalor.report;

import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.InvoiceTransaction;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.account.MoneyAccount;
import com.meltalor.account.Classification;
import com.meltalor.account.Amount;
import com.meltalor.ui.MoneyDateFormats;

import org.apache.commons.lang.Validate;

class AccountSection extends ReportSection {
	private final MoneyAccount model;
	private Amount runningTotal = Amount.ZERO;
	private Amount subtotal = Amount.ZERO;

	public AccountSection(final MoneyAccount model)
	{
		// The section position is the index of the account's classification in Classification.ALL.
		super(model.getName(), positionOf(model));
		Validate.notNull(model);
		this.model = model;
		setValue(model.getDebitTotal());
	}

	/**
	 * Subtracts rather than adds, so passing 5 lowers the section value by 5.
	 */
	public void applyAmount(final Amount value)
	{
		setValue(getValue().subtract(value));
	}

	public void addRow(final LedgerEntity le)
	{
		final Amount amount = le.amountFor(model);
		final Cell dateStr = Cell.ofDate(le.getDate());
		final Cell amountStr = Cell.ofMoney(amount, amount.isNonNegative());
		final Cell blank = Cell.ofText("");
		// Zero counts as non-negative, so non-negative amounts, zero included, land in the credit
		// column and only negative ones in the debit column.
		final Cell dr = amount.isNonNegative() ? blank : amountStr;
		final Cell cr = amount.isNonNegative() ? amountStr : blank;
		// Taken before addRowWithValue, so the balance cell shows the value as it stood before
		// this entry.
		final Cell bal = amountCells();
		final ReportRow row = new ReportRow();
		row.key = new RowKey(le);
		final Cell other = Cell.ofText(le.getDescription());
		final Cell memo = Cell.ofText(le.getMemo());
		final Cell source = Cell.ofText(descriptionOf(le));
		row.setCells(new Cell[] { blank, dateStr, other, memo, source, dr,
				cr, bal });
		row.style = RowStyle.NORMAL;
		// Non-negative amounts build up in subtotal and negative ones in runningTotal;
		// buildTotalRow prints them as the credit and debit totals.
		if (amount.isNonNegative()) {
			subtotal = subtotal.add(amount);
		} else {
			runningTotal = runningTotal.add(amount);
		}
		// The row is recorded with the negated amount, so an entity amount of 30 is passed on as
		// -30.
		addRowWithValue(row, amount.negate());
	}

	/**
	 * The source column shows the phone number of the contact behind three entity types and is
	 * empty for any other type.
	 */
	private String descriptionOf(final LedgerEntity le)
	{
		if (le instanceof Contact) {
			return ((Contact) le).getDetails().getPhone();
		}
        if (le instanceof InvoiceTransaction) {
            return ((InvoiceTransaction) le).getContact().getPhone();
		}
        if (le instanceof InvoiceTransaction2) {
            return ((InvoiceTransaction2) le).getContact().getPhone();
		}
		return "";
	}

	public ReportRow buildTotalRow()
	{
		final ReportRow row = new ReportRow();
		final String drTotal = MoneyDateFormats.formatMoney(runningTotal, false);
		final String crTotal = MoneyDateFormats.formatMoney(subtotal, true);
		// The provisional balance adds both sign totals back onto the current value: a value of
		// 100 with subtotal 40 and runningTotal -15 gives 125.
		final String provisionalBalance = MoneyDateFormats.formatMoney(getValue().add(subtotal)
				.add(runningTotal), isPositive());
		row.setCells(new String[] { "", "", "", "Total:", "", drTotal,
				crTotal, provisionalBalance });
		row.style = RowStyle.SUBTOTAL_MAJOR;
		return row;
	}

	/**
	 * The closing row is passed a value of zero, so it carries no amount of its own.
	 */
	public void addBalanceRow(final String closingDate)
	{
		final ReportRow row = new ReportRow();
		row.style = RowStyle.NORMAL;
		final Cell blank = Cell.ofText("");
		row.setCells(new Cell[] { blank, Cell.ofText(closingDate), blank,
				Cell.ofText("Balance at " + closingDate), blank, blank, blank,
				amountCells() });
		row.key = RowKey.ofAccountRow(model);
		addRowWithValue(row, Amount.ZERO);
	}

	private Cell amountCells()
	{
		return Cell.ofMoney(getValue(), isPositive());
	}

	private boolean isPositive()
	{
		// Credit-normal accounts are formatted as positive; the same flag goes to every money cell
		// in the section.
		return model.getClassification().isCreditNormal();
	}

	private static int positionOf(final MoneyAccount a)
	{
		// List.indexOf gives -1 when the classification is not in Classification.ALL.
		return Classification.ALL.indexOf(a.getClassification());
	}
}
