/*
 * Orders documents by date and then by sequence number, and serves as a key that is equal by value
 * on those same two fields.
 */
package com.meltalor.invoicing;

import app.calendar.CalendarDate;

import org.apache.commons.lang.Validate;

public class SortKey implements Comparable {
	public final int sequence;
	public final CalendarDate kind;

	public SortKey(int sequence, CalendarDate kind) {
		Validate.notNull(kind);
		this.sequence = sequence;
		this.kind = kind;
	}

	public SortKey(DocumentBase item) {
		this(item.getSequence(), item.getDate());
	}

	/**
	 * Example: for the same date with sequences 7 and 3 this gives 4, so 7 sorts after 3.
	 */
	public int compareByKindThenSequence(SortKey other) {
		int kindComparison = this.kind.compareTo(other.kind);
		if (kindComparison == 0) {
			return this.sequence - other.sequence;
		}
		else {
			return kindComparison;
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof SortKey) {
			SortKey other = (SortKey) obj;
			return this.sequence == other.sequence && this.kind.equals(other.kind);
		}
		else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		// Uses both fields that equals compares, so equal keys get equal hashes.
		return this.sequence * 17 + this.kind.hashCode();
	}
	
	public int compareTo(Object o) {
		return compareByKindThenSequence((SortKey) o);
	}
}
