package com.meltalor.a.editors;

import java.text.ParseException;

import org.apache.commons.lang.Validate;

import com.meltalor.ledger2.ContactType;
import com.meltalor.report.SortKey;
import com.meltalor.report2.AccountAsOf;
import com.meltalor.ui.Formats;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

/**
 * Options of the overdue report, as the report options dialog edits them: the as-of date as text
 * and the grouping (days overdue or contact name). Listeners on the changes registry receive the
 * resulting AccountAsOf on save.
 */
public class GroupingSetting {

	private final ListenerSet changes = new ListenerSet();
	private final ContactType type;
	private String expression;
	private SortKey grouping;

	public GroupingSetting(AccountAsOf initial, ContactType type) {
		Validate.notNull(initial);
		Validate.notNull(type);
		this.type = type;
		this.expression = Formats.formatDate(initial.date);
		this.grouping = initial.grouping;
	}

	public ListenerRegistry getChanges() {
		return changes;
	}

	public String getExpression() {
		return expression;
	}

	/**
	 * Takes the date as the date field sends it; stores it as normalized by Formats.formatDateText.
	 */
	public void append(String text) {
		Validate.notNull(text);
		expression = Formats.formatDateText(text);
	}

	public SortKey getGrouping() {
		return grouping;
	}

	public void setGrouping(SortKey grouping) {
		Validate.notNull(grouping);
		this.grouping = grouping;
	}

	public String getGroupingLabel(SortKey mode) {
		return mode == SortKey.DAYS_OVERDUE ? "Group by Days Overdue" : "Group by " + type.getLabel() + " Name";
	}

	/**
	 * True when the as-of date parses.
	 */
	public boolean isValid() {
		try {
			Formats.parseDateStrict(expression);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	public void save() {
		if (!isValid()) {
			throw new IllegalStateException("Invalid Date: " + expression);
		}
		try {
			changes.fire(new AccountAsOf(grouping, Formats.parseDateStrict(expression)));
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}
}
