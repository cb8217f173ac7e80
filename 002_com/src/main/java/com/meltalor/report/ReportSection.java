package com.meltalor.report;

import com.meltalor.account.Amount;
import com.meltalor.report2.ReportRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * ReportSection encapsulates a group of rows making up a section of a Report.
 * ReportSection is sortable using the sortOrder field and sorts by title if
 * the sortOrder fields are equal.
 *
 */
public class ReportSection implements Comparable {
	public final String title;
	private Amount value = Amount.ZERO;
	private List rows = new ArrayList();
	private int sortOrder;

	/**
	 * The title must not be null, because compareOrder calls compareTo on it.
	 */
	public ReportSection(String title, int sortOrder) {
		Validate.notNull(title);
		this.title = title;
		this.sortOrder = sortOrder;
	}
	
	public void setValue(Amount value) {
		this.value = value;
	}

	public void addRowWithValue(ReportRow r, Amount value) {
		// Adds to the section value; addRowLine adds a row without changing the value.
		this.value = this.value.add(value);
		addRowLine(r);
	}
	
	protected void addRowLine(ReportRow r) {
		rows.add(r);
	}
	
	public int compareOrder(ReportSection anotherSection) {
		// Lower sortOrder comes first; equal orders fall back to comparing titles.
		int compare = sortOrder - anotherSection.sortOrder;
		if (compare != 0) {
			return compare;
		}
		return title.compareTo(anotherSection.title);
	}

	public Amount getValue() {
		return value;
	}

	public List getRows() {
		// A read-only view; rows are added only through this class.
		return Collections.unmodifiableList(rows);
	}

	public int compareTo(Object o) {
		return this.compareOrder((ReportSection)o);
	}
}
