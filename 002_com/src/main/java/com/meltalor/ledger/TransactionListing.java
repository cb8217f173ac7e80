package com.meltalor.ledger;

import com.meltalor.ledger2.AccountPosting;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ledger.account.Money;
import com.meltalor.transaction.view.Document;
import com.meltalor.ui.MoneyDateFormats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class TransactionListing extends RowListModel {
	
	public TransactionListing(Document book, TransactionFilter criteria, Comparator comparator) {
		super(book, Arrays.asList(new ColumnSpec[] {ColumnSpec.DATE, ColumnSpec.ID, ColumnSpec.MEMO_ACCOUNT, ColumnSpec.DEBIT, ColumnSpec.CREDIT}),
			criteria, comparator, false);
	}

	/**
	 * Each transaction becomes its own row followed by one row per posting.
	 */
	@Override
	protected List expandRow(LedgerEntity txn) {
		final List l = new ArrayList();
		l.add(ListItem.createAll(txn));
		for (Iterator it = txn.getPostings().iterator(); it.hasNext();) {
			AccountPosting line = (AccountPosting) it.next();
			l.add(ListItem.createFromSource(txn, line));
		}
		return l;
	}

	/**
	 * The choice pattern is filled with the row count, e.g. 0 gives "0 Transactions" and 1 gives
	 * "1 Transaction". The totals are appended as plain text.
	 */
	@Override
	public String getTitlePattern() {
		return "{0,choice,0#0 Transactions|1#1 Transaction|1<{0} Transactions}          " +
			"Total Debits: " + filterAndSort() + 
			"          Total Credits: " + getTotalCredits();
	}

	private String getTotalCredits() {
		return sumAmounts(true);
	}

	/**
	 * Gives the debit total shown in the title.
	 */
	private String filterAndSort() {
		return sumAmounts(false);
	}

	/**
	 * Sums only postings whose credit flag equals the argument, across the filtered rows. Debits
	 * and credits are therefore totalled separately.
	 */
	private String sumAmounts(boolean credit) {
		Money sum = Money.ZERO;
		for (Iterator it = getFilteredRows().iterator(); it.hasNext();) {
			LedgerEntity txn = (LedgerEntity) it.next();
			for (Iterator it2 = txn.getPostings().iterator(); it2.hasNext();) {
				AccountPosting line = (AccountPosting) it2.next();
				if (line.getAmount().isCredit() == credit) sum = sum.add(line.getAmount());
			}
		}
		return MoneyDateFormats.formatMoney(sum, credit);
	}


}
