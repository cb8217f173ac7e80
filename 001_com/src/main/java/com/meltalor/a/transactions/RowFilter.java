/*
 * Immutable filter deciding which documents a row source shows. A document passes when the
 * transaction type's visitor accepts it and both conditions match. The first condition's value is
 * read back as the register's account, and withCondition replaces only the second. The optional
 * from and to dates are not part of matches and are checked on their own through includes.
 */
package com.meltalor.a.transactions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

import app.calendar.CalendarDate;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.Job;
import com.meltalor.account.MoneyAccount;

/**
 * Filter for row sources: a transaction type, an optional date range and
 * two conditions.
 *
 */
public final class RowFilter {

	/**
	 * ALL_ROWS has the ALL type, no dates and two ANY conditions, so its getAccount returns null.
	 */
	public static final RowFilter ALL_ROWS = new RowFilter(TransactionFilter.ALL,
			null, null, Condition.ANY, Condition.ANY);

	private final TransactionFilter rowType;

	private final CalendarDate fromDate;

	private final CalendarDate toDate;

	public static final Job NONE_JOB = new Job(-1, "[None]");

	private final List conditions;

	public RowFilter(TransactionFilter rowType, CalendarDate fromDate,
			CalendarDate toDate, Condition condition1, Condition condition2) {
		this(rowType, fromDate, toDate, listOf(condition1, condition2));
	}

	private static List listOf(Condition condition1, Condition condition2) {
		List ret = new ArrayList();
		ret.add(condition1);
		ret.add(condition2);
		return ret;
	}

	public RowFilter(TransactionFilter rowType, CalendarDate fromDate,
			CalendarDate toDate, List conditions) {
		Validate.notNull(rowType);
		// Exactly two conditions are required. The list is wrapped rather than copied, so callers
		// must not change it afterwards.
		Validate.isTrue(conditions.size() == 2);
		this.conditions = Collections.unmodifiableList(conditions);
		this.rowType = rowType;
		this.fromDate = fromDate;
		this.toDate = toDate;
	}

	public boolean includes(CalendarDate date) {
		// Returns false when either date is null, so a filter without a full range includes no
		// date.
		return hasDateRange() && !isOutside(date);
	}

	public boolean matches(DocumentBase doc) {
		return rowType.visitAll(doc) && allConditionsMatch(doc);
	}

	private boolean allConditionsMatch(DocumentBase doc) {
		for(Condition condition : (List<Condition>) conditions) {
			if(!condition.matches(doc)) return false;
		}
		return true;
	}

	private boolean hasDateRange() {
		return fromDate != null && toDate != null;
	}

	private boolean isOutside(CalendarDate date) {
		// Both ends are inclusive: a date equal to fromDate or toDate is inside.
		return date.isBefore(fromDate) || date.isAfter(toDate);
	}

	public MoneyAccount getAccount() {
		Condition clause = (Condition) conditions.get(0);
		// Throws ClassCastException if condition 0's value is not a MoneyAccount.
		return (MoneyAccount) clause.value;
	}

	public boolean isAllAccounts() {
		// Compares by identity with the shared ANY instance, so an equivalent new condition does
		// not count.
		return conditions.get(1) == Condition.ANY;
	}

	public RowFilter withCondition(Condition condition) {
		ArrayList newConditions = new ArrayList(conditions);
		newConditions.set(1, condition);
		return new RowFilter(rowType, fromDate, toDate, newConditions);
	}
}
