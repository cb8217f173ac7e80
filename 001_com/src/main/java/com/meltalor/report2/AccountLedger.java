/*
 * Builds one account's section of a ledger report. Each document becomes a row with its signed
 * amount in the debit or credit column and a running balance, while debit and credit sums are kept
 * for a closing total row. The section's value starts at the account's balance and is read by
 * runningBalanceCell for every row, and addRowWithValue receives each entry's negated amount. Rows
 * have eight cells, and addEntry, addOpeningBalance and buildTotalRow keep the same column
 * positions.
 */
package com.meltalor.report2;

import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.AllocatedPayment;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.report.ReportSection;
import com.meltalor.report.RowStyle;
import com.meltalor.ui.Formats;

import org.apache.commons.lang.Validate;

public class AccountLedger extends ReportSection {
	private final MoneyAccount account;
	private Amount debitTotal;
	private Amount creditTotal;

	public AccountLedger(MoneyAccount account) {
		// The section's type index is the position of the account's classification in
		// Classification.ALL.
		super(account.getName(), typeIndex(account));
		debitTotal = Amount.ZERO;
		creditTotal = Amount.ZERO;
		Validate.notNull(account);
		this.account = account;
		setValue(account.getBalance());
	}

	public void addBalance(Amount r) {
		setValue(getValue().subtract(r));
	}

	public void addEntry(DocumentBase entry) {
		// Non-negative amounts go to the credit column and creditTotal, and negative ones to the
		// debit column and debitTotal, so debitTotal stays at or below zero.
		Amount v = entry.balanceOf(account);
		Cell date = Cell.ofDate(entry.getDate());
		Cell amount = Cell.ofAmount(v, v.isNonNegative());
		Cell zero = Cell.ofText("");
		Cell debit = v.isNonNegative() ? zero : amount;
		Cell credit = v.isNonNegative() ? amount : zero;
		// The balance cell reads getValue() here, before addRowWithValue below is passed this
		// entry.
		Cell balance = runningBalanceCell();
		ReportRow row = new ReportRow();
		row.source = new RowSource(entry);
		Cell description = Cell.ofText(entry.getDescription());
		Cell docNumber = Cell.ofText(entry.getNumber());
		Cell contact = Cell.ofText(partyName(entry));
		row.setCellArray(new Cell[] { zero, date, description, docNumber,
				contact, debit, credit, balance });
		row.type = RowStyle.NORMAL;
		if (v.isNonNegative())
			creditTotal = creditTotal.add(v);
		else
			debitTotal = debitTotal.add(v);
		addRowWithValue(row, v.negate());
	}

	private String partyName(DocumentBase entry) {
		if (entry instanceof PaidItem)
			return ((PaidItem) entry).getParty().getName();
		else if (entry instanceof AllocatedPayment)
			return ((AllocatedPayment) entry).getContact().getName();
		else if (entry instanceof InvoiceTransaction2) 
			return ((InvoiceTransaction2) entry).getContact().getName();
		else
			return "";
	}

	public ReportRow buildTotalRow() {
		ReportRow row = new ReportRow();
		String debit = Formats.formatMoney(debitTotal, false);
		String credit = Formats.formatMoney(creditTotal, true);
		// Both sums are added to the value: a value of 100 with entries of +30 and -10 gives
		// creditTotal 30, debitTotal -10 and a balance of 120.
		Amount total = getValue().add(creditTotal).add(debitTotal);
		String balance = Formats.formatMoney(total, isCreditNormal());
		// The label sits in the document-number position of the eight-cell layout.
		row.setCells(new String[] { "", "", "", "Total:", "", debit, credit,
				balance });
		row.type = RowStyle.SUBTOTAL_MAJOR;
		return row;
	}

	public void addOpeningBalance(String openingBalanceDate) {
		ReportRow row = new ReportRow();
		row.type = RowStyle.NORMAL;
		Cell zero = Cell.ofText("");
		row.setCellArray(new Cell[] { zero, Cell.ofText(openingBalanceDate),
				zero, Cell.ofText("Balance at " + openingBalanceDate), zero,
				zero, zero, runningBalanceCell() });
		row.source = RowSource.forAccount(account);
		addRowWithValue(row, Amount.ZERO);
	}

	private Cell runningBalanceCell() {
		return Cell.ofAmount(getValue(),isCreditNormal());
	}

	private boolean isCreditNormal() {
		return this.account.getClassification().isCreditNormal();
	}

	private static int typeIndex(MoneyAccount account) {
		return Classification.ALL.indexOf(account.getClassification());
	}
}
