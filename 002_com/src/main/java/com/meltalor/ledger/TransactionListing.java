/*
 * Journal listing. Each transaction gets a header row followed by one row per posting line, and
 * the header text gives the transaction count plus total debits and total credits. Those totals
 * are summed over every line of every listed item.
 */
package com.meltalor.ledger;

import com.meltalor.a.transactions.ColumnSpec;

import com.meltalor.a.transactions.TransactionSet;

import com.meltalor.a.transactions.RowFilter;

import com.meltalor.invoicing.Posting;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.account.Amount;
import com.meltalor.document.DocumentSession;
import com.meltalor.ui.Formats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class TransactionListing extends TransactionSet {
	
	public TransactionListing(DocumentSession book, RowFilter criteria, Comparator comparator) {
		super(book, Arrays.asList(new ColumnSpec[] {ColumnSpec.DATE, ColumnSpec.ID, ColumnSpec.MEMO_ACCOUNT, ColumnSpec.DEBIT, ColumnSpec.CREDIT}),
			criteria, comparator, false);
	}

	@Override
	protected List buildRows(boolean alt, DocumentBase txn) {
		final List l = new ArrayList();
		// The header row must come first so its posting lines follow it in getLines order.
		l.add(ListItem.createAll(txn));
		for (Iterator it = txn.getLines().iterator(); it.hasNext();) {
			Posting line = (Posting) it.next();
			l.add(ListItem.createFromSource(txn, line));
		}
		return l;
	}

	@Override
	public String getHeaderPattern() {
		// filterAndSort supplies the debit total, that is sumAmounts(false).
		return "{0,choice,0#0 Transactions|1#1 Transaction|1<{0} Transactions}          " +
			"Total Debits: " + filterAndSort() + 
			"          Total Credits: " + getTotalCredits();
	}

	private String getTotalCredits() {
		return sumAmounts(true);
	}

	private String filterAndSort() {
		return sumAmounts(false);
	}

	private String sumAmounts(boolean credit) {
		Amount sum = Amount.ZERO;
		for (Iterator it = getItems().iterator(); it.hasNext();) {
			DocumentBase txn = (DocumentBase) it.next();
			for (Iterator it2 = txn.getLines().iterator(); it2.hasNext();) {
				Posting line = (Posting) it2.next();
				// Non-negative lines count as credits and negative lines as debits, with zero
				// going to credits. For example, lines of +50, -20 and 0 give credits of 50 and
				// debits of -20.
				if (line.getAmount().isNonNegative() == credit) sum = sum.add(line.getAmount());
			}
		}
		// The debit sum stays negative and is formatted with credit set to false.
		return Formats.formatMoney(sum, credit);
	}


}
