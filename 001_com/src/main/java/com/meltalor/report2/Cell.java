/*
 * Base type for report row cells. Each static factory checks its argument with Validate.notNull,
 * then wraps text, an amount with a sign flag, or a date.
 */
package com.meltalor.report2;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.report.DateLabel;

import org.apache.commons.lang.Validate;

/*
 * A cell within a report row
 */
public abstract class Cell {

	@Override
	public abstract String toString();

	/*
	 * Use factory methods to instantiate.
	 */
	protected Cell() {
		// Nothing to do.
	}

	public static Cell ofText(final String description) {
		Validate.notNull(description);
		return new TextCell(description);
	}
	
	public static Cell ofAmount(
		final Amount netAmount,
		final boolean flipSign) {
		
		Validate.notNull(netAmount);
		return new AmountCell(netAmount, flipSign);
	}

	public static Cell ofDate(final CalendarDate date) {
		Validate.notNull(date);
		// DateLabel comes from the report package, so it must extend Cell for this return to
		// compile.
		return new DateLabel(date);
	}

}
