package com.meltalor.a.transactions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;

import com.meltalor.account.Amount;

/**
 * Filter settings for a ledger / register: from and to dates, transaction type,
 * advanced flag and two criteria.
 *
 */
public class ColumnSpec2 {

	private final String from;

	private final String to;

	private final TransactionFilter type;

	private final boolean advanced;

	private final List criteria;

	public ColumnSpec2(String from, String to, TransactionFilter type,
			boolean advanced, List criteria) {
		Validate.notNull(from);
		Validate.notNull(to);
		Validate.notNull(type);
		Validate.notNull(criteria);
		// Exactly two criteria slots are kept, so every index argument elsewhere must be 0 or 1.
		Validate.isTrue(criteria.size() == 2);
		this.advanced = advanced;
		this.type = type;
		this.from = from;
		this.to = to;
		// Copied and wrapped, so later changes to the caller's list don't reach this spec and
		// callers can't modify it.
		this.criteria = Collections.unmodifiableList(new ArrayList(criteria));
	}

	public ColumnSpec2 withTo(String to) {
		return withDates(from, to);
	}

	public ColumnSpec2 withFrom(String from) {
		return withDates(from, to);
	}

	public ColumnSpec2 withDates(String from, String to) {
		return new ColumnSpec2(from, to, type, advanced, criteria);
	}

	public ColumnSpec2 withValueAt(String text, int index) {
		return withCriterionAt(typeAt(index), text, index);
	}

	public ColumnSpec2 withClause(Criterion type, int index) {
		return withCriterionAt(type, "", index);
	}

	/**
	 * Returns a copy with only slot index replaced; an index other than 0 or 1 replaces
	 * nothing.
	 */
	public ColumnSpec2 withCriterionAt(Criterion type, String text, int index) {
		List newCriteria = new ArrayList();
		for(int i = 0; i < criteria.size(); i++) {
			TypedValue value = (TypedValue) criteria.get(i);
			newCriteria.add(i == index ? new TypedValue(type, text) : value);
		}
		return new ColumnSpec2(from, to, this.type, advanced, newCriteria);
	}

	/**
	 * Changing the advanced flag also resets both criteria to TypedValue.EMPTY.
	 */
	public ColumnSpec2 withAdvanced(boolean advanced) {
		return new ColumnSpec2(from, to, type, advanced, Arrays.asList(
				new TypedValue[] { TypedValue.EMPTY, TypedValue.EMPTY }));
	}

	public String valueAt(int index) {
		return ((TypedValue) criteria.get(index)).text;
	}

	public Criterion typeAt(int index) {
		return ((TypedValue) criteria.get(index)).kind;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public TransactionFilter getTransactionType() {
		return type;
	}

	public boolean isAdvanced() {
		return advanced;
	}

	public List getCriteria() {
		return criteria;
	}

	/**
	 * Looser than equals: ignores advanced and compares non-empty criteria as a set, so slot order
	 * and empty slots don't matter.
	 */
	public boolean matchesSpec(ColumnSpec2 c2) {
		return from.equals(c2.from)
				&& to.equals(c2.to)
				&& type == c2.type
				&& sameCriteria(c2);
	}

	private boolean sameCriteria(ColumnSpec2 c2) {
		return activeCriteria().equals(c2.activeCriteria());
	}

	/**
	 * Duplicates collapse in the set, so two equal criteria count once.
	 */
	private Set activeCriteria() {
		Set ret = new HashSet();
		for(TypedValue value : (List<TypedValue>) criteria) {
			if(!value.isEmpty()) ret.add(value);
		}
		return ret;
	}

	@Override
	public boolean equals(Object o) {
		if(o instanceof ColumnSpec2) {
			ColumnSpec2 c2 = (ColumnSpec2) o;
			return advanced == c2.advanced
					&& from.equals(c2.from)
					&& to.equals(c2.to)
					&& type == c2.type
					&& criteria.equals(c2.criteria);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Omits advanced and type, which stays consistent with equals because equal specs still
		// hash alike.
		return from.hashCode() + to.hashCode() + criteria.hashCode();
	}

	public Amount getAmountAt(int index) {
		return ((TypedValue) criteria.get(index)).getAmount();
	}
}
