/*
 * Collects one contact's ledger lines for a balance report. Every entry adds to balance, but only
 * entries dated on or after the owner's period start get a row, and only their amounts also add to
 * runningBalance. As a result, getBalance returns the part of the total that comes from entries
 * before the period.
 */
package com.meltalor.report;

import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ledger2.TaxLiabilityLine;
import com.meltalor.account.Amount;
import com.meltalor.ui.MoneyDateFormats;

import java.util.ArrayList;
import java.util.List;

import lib.date.core.SimpleDate;

class ContactBalance {
    Amount balance;
    Amount runningBalance;
    List rows;
    final BalanceReport owner;

    ContactBalance(final BalanceReport owner)
	{
		this.owner = owner;
		balance = Amount.ZERO;
		runningBalance = Amount.ZERO;
		rows = new ArrayList();
	}

    public void addEntry(final Contact c) {
        addRow(c, c.getCredit());
	}

    public void addJournal(final TaxLiabilityLine journal)
	{
        addRow(journal, journal.getAmount());
    }

    private void addRow(final LedgerEntity je, final Money value)
    {
        balance = balance.add(value);
        final SimpleDate date = je.getDate();
        if (date.isBefore(owner.period.start)) {
            // entries before the period count towards the balance but get no row
            return;
        }
        // Only in-period amounts reach runningBalance, so balance minus runningBalance is the
        // pre-period part.
        runningBalance = runningBalance.add(value);
        final String dateStr = MoneyDateFormats.formatDate(date);
        final String otherAccount = je.getDescription();
        final String memo = je.getMemo();
        final RowKey key = new RowKey(je);
        final ReportRow row = new ReportRow();
        row.style = RowStyle.NORMAL;
        final String valueString = MoneyDateFormats.formatMoney(value, !owner.type.debitNormal);
        // The running column prints balance, which already includes pre-period entries, so the
        // first row's figure starts from the opening amount.
        final String runningString = MoneyDateFormats.formatMoney(balance, !owner.type.debitNormal);
        row.setCells(new String[] { "", dateStr, otherAccount, memo,
                valueString, runningString });
        row.key = key;
        rows.add(row);
	}

	public boolean isZero()
	{
		// A contact with no rows in the period still counts as non-zero when earlier entries leave
		// a balance.
		return rows.isEmpty() && balance.isZero();
	}

	public Amount getBalance()
	{
		// With 50 dated before the period and 20 inside it, balance is 70 and runningBalance is
		// 20, so this returns 50.
		return balance.subtract(runningBalance);
	}
}
