/*
 * Backs a dialog that changes the financial year. Under mode 1, apply passes the parsed date to
 * applyDate. Under mode 2, apply reverts to the default when the session's dates report available,
 * and otherwise applies a range from the parsed date. Mode 0 does nothing on apply. Whenever the
 * mode changes, the date text is reset: to the current year start in mode 2, and otherwise to the
 * day after the current year end. validate checks the text only when editing is allowed.
 */
package com.meltalor.a.editors;

import java.text.ParseException;

import com.meltalor.invoicing.YearEndBuilder;
import com.meltalor.document.DocumentSession;
import com.meltalor.document.ScheduleActions;
import com.meltalor.ui.Formats;

import app.calendar.CalendarDate;

public class YearEndDateModel {
	private final DocumentSession session;

	private String dateText;

	private int mode;

	public YearEndDateModel(DocumentSession session) {
		this.session = session;
		this.mode = 0;
		refreshDate();
	}

	private void refreshDate() {
		// The end is derived from the start by YearEndBuilder, so a year ending 31 March shows 1
		// April here.
		this.dateText = Formats.formatDate(this.mode == 2 ? getCurrentStart() : getCurrentEnd().plusDays(
				1));
	}

	public String formatStart() {
		return Formats.formatDate(getCurrentStart());
	}

	private CalendarDate getCurrentStart() {
		return this.session.getTransactions().getFinancialYearStart();
	}

	public String formatEnd() {
		return Formats.formatDate(getCurrentEnd());
	}

	private CalendarDate getCurrentEnd() {
		return YearEndBuilder.endOfYear(this.session.getTransactions().getFinancialYearStart());
	}

	public int getMode() {
		return mode;
	}

	public String getActionLabel() {
		return canRevert() ? "Revert to the previous financial year" : "Edit the current financial year";
	}

	private boolean canRevert() {
		return this.session.getDates().isAvailable();
	}

	public boolean canEdit() {
		// && binds tighter than ||: editable in mode 1, or in mode 2 only when reverting is not
		// available.
		return mode == 1 || !canRevert() && mode == 2;
	}

	public void setMode(int mode) {
		// Setting the current mode again keeps any date the user typed.
		if (mode != this.mode) {
			this.mode = mode;
			refreshDate();
		}
	}

	public String getDateText() {
		return dateText;
	}

	public boolean isValid() {
		return validate() == null;
	}

	private CalendarDate parseDate() {
		try {
			// Text that fails strict parsing gives null, which validate reports as "Invalid date";
			// apply uses the parse result directly.
			return Formats.parseDateStrict(dateText);
		} catch (ParseException e) {
			return null;
		}
	}

	public void apply() {
		ScheduleActions actions = this.session.getDates();
		if (mode == 1) {
			actions.applyDate(parseDate());
		} else if (mode == 2) {
			if (this.canRevert())
				actions.applyDefault();
			else
				actions.applyRange(parseDate());
		}
	}

	public void setDateText(String dateText) {
		// The text is stored as reformatted by formatDateText, not as typed.
		this.dateText = Formats.formatDateText(dateText);
	}

	public String validate() {
		// When editing is not allowed nothing is checked, so isValid is true.
		if (!canEdit())
			return null;

		CalendarDate date = parseDate();
		if (date == null)
			return "Invalid date";

		if (mode == 1) {
			// Only mode 1 rejects a date before the current start; mode 2 accepts any date that
			// parses.
			if (date.isBefore(getCurrentStart()))
				return "Date cannot be before current start date";
		}
		return null;
	}

}
