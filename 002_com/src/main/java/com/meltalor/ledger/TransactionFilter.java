/*
 * Immutable transaction filter made of a list type, an optional date range and exactly two row
 * predicates, account first and status second. A transaction must pass the type and both
 * predicates. withStatus returns a new filter instead of changing this one.
 */
package com.meltalor.ledger;

import calendar.core.date.SimpleDate;
import com.meltalor.ledger2.Job;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.account.MoneyAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public final class TransactionFilter {

	private final List criteria;
	private final TransactionListFilter type;
	/**
	 * Matches by type ALL_TRANSACTIONS, with no date bounds and both predicates set to ALL.
	 */
	public static final TransactionFilter NONE_FILTER = new TransactionFilter(TransactionListFilter.ALL_TRANSACTIONS, null, null, RowPredicate.ALL, RowPredicate.ALL);
	
	private final SimpleDate fromDate;
	private final SimpleDate toDate;

	/**
	 * None item
	 */
	public static final Job NONE = new Job(-1, "[None]");
	
	public TransactionFilter(TransactionListFilter type, SimpleDate fromDate, SimpleDate toDate, RowPredicate account, RowPredicate status) {
		// criteriaList fixes the order: account at index 0 and status at index 1, which getParty,
		// hasNoStatus and withStatus depend on.
		this(type, fromDate, toDate, criteriaList(account, status));
	}
	
	private static List criteriaList(RowPredicate account,
			RowPredicate status) {
		final List l = new ArrayList();
		l.add(account);
		l.add(status);
		return l;
	}

	public TransactionFilter(TransactionListFilter type, SimpleDate fromDate, SimpleDate toDate, List criteria) {
		Validate.notNull(type);
		// Validate throws IllegalArgumentException for a null type or a list whose size is not 2.
		Validate.isTrue(criteria.size() == 2);
		this.criteria = Collections.unmodifiableList(criteria);
		this.type = type;
		this.fromDate = fromDate;
		this.toDate = toDate;
	}

	public boolean matchesDate(SimpleDate date) {
		// Returns false when either bound is null, so a filter without a full range matches no
		// date. Both bounds are inclusive: a date equal to fromDate or toDate matches.
		return hasDateRange() && !isOutsideRange(date);
	}

	public boolean matches(LedgerEntity txn) {
		// The criteria are only checked once the type matches.
		return type.matches(txn) && matchesCriteria(txn);
	}

	private boolean matchesCriteria(LedgerEntity txn) {
		for (Iterator it = criteria.iterator(); it.hasNext();) {
			RowPredicate f = (RowPredicate) it.next();
			// Stops at the first predicate that rejects the transaction.
			if (!f.matches(txn)) return false;
		}
		return true;
	}

	private boolean hasDateRange() {
		return fromDate != null && toDate != null;
	}

	private boolean isOutsideRange(SimpleDate date) {
		return date.isBefore(fromDate) || date.isAfter(toDate);
	}

	public MoneyAccount getParty() {
		// Casts the account predicate's account to MoneyAccount, which throws ClassCastException
		// if it is another kind.
		return (MoneyAccount) ((RowPredicate)criteria.get(0)).account;
	}

	public boolean hasNoStatus() {
		// Compares by identity with the shared ALL predicate.
		return criteria.get(1) == RowPredicate.ALL;
	}

	public TransactionFilter withStatus(RowPredicate status) {
		// Copies the list, so this filter's criteria stay unchanged.
		final List updated = new ArrayList(criteria);
		updated.set(1, status);
		return new TransactionFilter(type, fromDate, toDate, updated);
	}


}
