package com.meltalor.balance;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.YearEndAdjustment;
import com.meltalor.report2.DateRange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Account balances over a list of journal documents. Year-end adjustments count only when the
 * calculator includes them: balances of the books do, profit and loss over a period does not.
 */
public class BalanceCalculator {

	private final List entries = new ArrayList();
	private final CalendarDate yearStart;

	/**
	 * With an account, only the documents that post to it are kept; with null, all of them.
	 * yearStart is the register's financial year start (TransactionRegister.getViewKind).
	 */
	public BalanceCalculator(List documents, MoneyAccount account, boolean includeYearEnd, CalendarDate yearStart) {
		this.yearStart = yearStart;
		for (Iterator i = documents.iterator(); i.hasNext();) {
			DocumentBase doc = (DocumentBase) i.next();
			if (!includeYearEnd && doc instanceof YearEndAdjustment)
				continue;
			if (account == null || doc.containsAccount(account))
				entries.add(doc);
		}
	}

	/**
	 * The account's opening balance plus the documents dated before the given day. The ledger's
	 * opening balance already holds the documents dated before the year start, so they are taken
	 * off it.
	 */
	public Amount balanceAt(CalendarDate day, MoneyAccount account) {
		Amount total = account.getOpeningBalance();
		for (Iterator i = entries.iterator(); i.hasNext();) {
			DocumentBase doc = (DocumentBase) i.next();
			if (doc.getDate().isBefore(day))
				total = total.add(doc.balanceOf(account));
			if (doc.getDate().isBefore(yearStart))
				total = total.subtract(doc.balanceOf(account));
		}
		return total;
	}

	public boolean hasPostingFor(DateRange range) {
		for (Iterator i = entries.iterator(); i.hasNext();) {
			if (range.contains(((DocumentBase) i.next()).getDate()))
				return true;
		}
		return false;
	}
}
