package com.meltalor.balance;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.SortKey;
import com.meltalor.ledger2.ChangeTracker;
import com.meltalor.ledger2.SortedAllocations;

import java.util.Iterator;
import java.util.List;

/**
 * Running balance of one account in the order its reconciliation index gives the documents: each
 * document sorts by the date and sequence its index key holds.
 */
public class SortedBalanceCalculator {

	private final List documents;
	private final SortedAllocations order;

	public SortedBalanceCalculator(List documents, ChangeTracker index, MoneyAccount account) {
		this.documents = documents;
		this.order = index.sortedFor(account);
	}

	/**
	 * The balance from the documents that sort before the given date and sequence.
	 */
	public Amount balanceAt(CalendarDate date, int sequence, MoneyAccount account) {
		SortKey position = new SortKey(sequence, date);
		Amount total = Amount.ZERO;
		for (Iterator i = documents.iterator(); i.hasNext();) {
			DocumentBase doc = (DocumentBase) i.next();
			if (doc.containsAccount(account) && order.getRecord(doc).compareTo(position) < 0)
				total = total.add(doc.balanceOf(account));
		}
		return total;
	}
}
