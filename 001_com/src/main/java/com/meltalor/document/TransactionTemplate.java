/*
 * Keeps a year end adjustment in saved form: its sequence, date and number, an optional adjustment
 * account key, and its postings split into two parallel lists of account keys and amounts. One
 * constructor reads these from a live YearEndAdjustment, and the other takes them directly.
 * resolve rebuilds the adjustment by looking each key up in a Ledger and pairing it with the
 * amount at the same index.
 */
package com.meltalor.document;

import app.calendar.CalendarDate;
import com.meltalor.account.AccountKey;
import com.meltalor.account.Amount;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.Posting;
import com.meltalor.invoicing.YearEndAdjustment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Saved form of a year end adjustment.
 */
public class TransactionTemplate {
	public final int id;
	public final CalendarDate date;
	public final String reference;
	
	public final List accounts;
	/**
	 * Kept the same size as accounts; index i holds the amount for the account at index i.
	 */
	public final List amounts;
	
	/** Optional account reference, may be null. */
	public final AccountKey vatRef;
	
	public TransactionTemplate(YearEndAdjustment adjustment) {
		this.id = adjustment.getSequence();
		this.date = adjustment.getDate();
		this.reference = adjustment.getNumber();
		MoneyAccount ref2 = adjustment.getAdjustmentAccount();
		this.vatRef = ref2 == null ? null : new AccountKey(ref2);
		this.accounts = new ArrayList();
		this.amounts = new ArrayList();
		for (Iterator iter = adjustment.getLines3().iterator(); iter.hasNext();) {
			Posting line = (Posting) iter.next();
			accounts.add(new AccountKey(line.getAccount()));
			amounts.add(line.getAmount());
		}
	}
	
	public TransactionTemplate(CalendarDate date2, int id2, List accounts2, List amounts2, AccountKey vatRef2, String reference2) {
		// Rejects mismatched lists, such as 3 accounts with 2 amounts, because resolve reads both
		// lists by the same index.
		Validate.isTrue(accounts2.size() == amounts2.size());
		this.date = date2;
		this.id = id2;
		this.accounts = accounts2;
		this.amounts = amounts2;
		this.vatRef = vatRef2;
		this.reference = reference2;
	}

	public YearEndAdjustment resolve(Ledger ledger) {
		List postings = new ArrayList();
		for (int i = 0; i < accounts.size(); i++) {
			AccountKey key = (AccountKey) accounts.get(i);
			Amount amount = (Amount) amounts.get(i);
			MoneyAccount account = (MoneyAccount) key.findAccount(ledger);
			postings.add(new Posting(account, amount));
		}
		return new YearEndAdjustment(id, date, postings, reference, resolveVat(ledger));
	}
	
	private MoneyAccount resolveVat(Ledger ledger) {
		if (vatRef == null) {
			return null;
		}
		return (MoneyAccount) vatRef.findAccount(ledger);
	}
}
