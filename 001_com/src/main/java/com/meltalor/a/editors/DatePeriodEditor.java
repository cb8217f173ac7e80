/*
 * Edits one or thirteen from/to date pairs as text and keeps a selector of named periods in step
 * with them. The constructor fills the pairs from the initial period's ranges before it builds the
 * selector. Each changed date revalidates every pair and, when all are valid, selects the named
 * period whose ranges equal the entered ones, or else the custom entry. save fires the chosen
 * period to history listeners: either the named period itself or a new custom period built from
 * the non-blank pairs.
 */
package com.meltalor.a.editors;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

import app.calendar.CalendarDate;

import com.meltalor.report2.CustomPeriod;
import com.meltalor.report2.DateRange;
import com.meltalor.report2.Period;
import com.meltalor.ui.Formats;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;
import com.meltalor.util.SystemClock;

public class DatePeriodEditor {

	private List periods;

	private SelectableList selector;

	/**
	 * Stands for the custom entry in the selector. buildPeriodSet compares against it by identity,
	 * so it must be the same instance that initSelector appends.
	 */
	Period defaultPeriod = new CustomPeriod();
	private ListenerSet history = new ListenerSet();
	private CalendarDate currentDate;
	private final CalendarDate referenceDate;

	public DatePeriodEditor(CalendarDate historyDate, Period additionalYears, boolean extended) {
		Validate.notNull(historyDate);
		Validate.notNull(additionalYears);
		this.referenceDate = historyDate;
		// Captured once, and loadPeriods computes its ranges against this date, while
		// findMatchingPeriod reads the clock again on every call.
		currentDate = SystemClock.currentLocalDate();

		createEntries(extended);
		loadPeriods(additionalYears);
		initSelector(additionalYears);
	}

	private void createEntries(boolean years) {
		periods = new ArrayList();
		// Extended mode gives 13 pairs and plain mode gives one. initSelector later reads this
		// count to choose the comparison period list or the standard one.
		int count = years ? 13 : 1;
		for (int i = 0; i < count; i++) {
			periods.add(new BlankPair());
		}
	}

	/**
	 * Copies the period's ranges, formatted, into the pairs in order. Pairs beyond the last range
	 * are cleared, and ranges beyond the pair count are dropped. For example, 2 ranges into 13
	 * pairs fill pairs 0 and 1 and blank pairs 2 to 12. The selector is not touched.
	 */
	void loadPeriods(Period initial) {
		List additionalYears = initial.dateRanges(currentDate, referenceDate);
		for (int i = 0; i < periods.size(); i++) {
			BlankPair pair = (BlankPair) periods.get(i);
			if (i < additionalYears.size()) {
				DateRange item = (DateRange) additionalYears.get(i);
				pair.first = Formats.formatDate(item.start);
				pair.second = Formats.formatDate(item.end);
			} else {
				pair.first = "";
				pair.second = "";
			}
		}
	}
	
	/**
	 * Returns the first selector item whose ranges, computed from today and the reference date,
	 * equal the entered list by List.equals, and otherwise returns the custom entry. The entered
	 * list holds only non-blank pairs, so a gap between filled pairs still allows a match.
	 */
	private Period findMatchingPeriod(List entries) {
		CalendarDate currentTime = SystemClock.currentLocalDate();
		for (Iterator i = selector.getItems().iterator(); i
				.hasNext();) {
			Period p = (Period) i.next();
			List e = p.dateRanges(currentTime,			referenceDate);
			if (e.equals(entries)) {
				return p;
			}
		}
		return defaultPeriod;
	}

	private static void addStandardPeriods(List periods) {
		periods.addAll(Arrays.asList(new Period[] { Period.thisMonth(),
				Period.lastMonth(), Period.last3Months(),
				Period.yearToDate(), Period.thisFinancialYear() }));
	}

	private static void addYearPeriods(List periods) {
		periods.addAll(Arrays.asList(new Period[] {
				Period.thisMonthVsLastMonth(),
				Period.last5Months(), Period.last12Months(),
				Period.monthToDateVsMonthAgo(),
				Period.last3MonthsVsPrevious3Months(),
				Period.yearToDateVsYearAgo(),
				Period.financialYearVsYearAgo()

		}));
	}

	public String getFromDate(int year) {
		return ((BlankPair) periods.get(year)).first;
	}

	/**
	 * The text is normalised through formatDateText, and selection is rerun only when the stored
	 * value actually changes, so setting the same date again does nothing. An index outside the
	 * pair range throws from the list lookup.
	 */
	public void setFromDate(int year, String value) {
		Validate.notNull(value);
		BlankPair e = (BlankPair) periods.get(year);
		String s = Formats.formatDateText(value);
		if (!e.first.equals(s)) {
			e.first = s;
			updateSelection();
		}
	}

	/**
	 * Selection is matched again only when every pair validates, because buildEntryPeriods parses
	 * each non-blank pair. While input is invalid the previous selection stays. setSelected goes
	 * through setIndex, so the selector's onIndexChanged hook runs.
	 */
	private void updateSelection() {
		if (validate() == null) {
			List entries = buildEntryPeriods();
			selector.setSelected(findMatchingPeriod(entries));
		}
	}

	/**
	 * Same rule as setFromDate: the value is normalised, and selection is rerun only on an actual
	 * change.
	 */
	public void setToDate(int year, String value) {
		Validate.notNull(value);
		BlankPair e = (BlankPair) periods.get(year);
		String s = Formats.formatDateText(value);
		if (!e.second.equals(s)) {
			e.second = s;
			updateSelection();
		}
	}

	public int size() {
		return periods.size();
	}

	public String getToDate(int year) {
		return ((BlankPair) periods.get(year)).second;
	}
	
	/**
	 * Returns the first problem found, or null when there is none. Each non-blank pair needs both
	 * dates, both must parse strictly, and start must not be after end, so equal dates pass. Only
	 * after every pair passes is the all-blank case reported, with a message that depends on
	 * whether there is one pair or several.
	 */
	public String validate() {
		for (Iterator i = periods.iterator(); i.hasNext();) {
			BlankPair e = (BlankPair) i.next();
			if (!e.isBlank()) {
				if (e.first.equals("") || e.second.equals("")) {
					return "Missing Date";
				}
				CalendarDate start;
				try {
					start = Formats.parseDateStrict(e.first);
				} catch (ParseException e1) {
					return "Invalid Date: " + e.first;
				}
				CalendarDate end;
				try {
					end = Formats.parseDateStrict(e.second);
				} catch (ParseException e2) {
					return "Invalid Date: " + e.second;
				}
				if (start.isAfter(end)) {
					return "From Date cannot be after To Date";
				}
			}
		}
		if (allEntriesBlank()) {
			return size() == 1 ? "Period cannot be blank" : "At least one period must be specified";
		}
		return null;
	}

	private boolean allEntriesBlank() {
		for (Iterator i = periods.iterator(); i.hasNext();) {
			BlankPair e = (BlankPair) i.next();
			if (!e.isBlank()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * When input is invalid this throws IllegalStateException carrying the validation message, so
	 * callers should check validate first.
	 */
	public void save() {
		if (validate() != null) {
			throw new IllegalStateException(validate());
		}
		Period periodSet = buildPeriodSet();
		history.fire(periodSet);
	}

	/**
	 * When the custom entry is selected, a new CustomPeriod is built from the current pairs.
	 * Otherwise the named period is returned as it is, and with nothing selected getSelected gives
	 * null, which is what gets fired.
	 */
	private Period buildPeriodSet() {
		Period getHistory = (Period) selector.getSelected();
		if (getHistory == this.defaultPeriod) {
			return new CustomPeriod(buildEntryPeriods());
		}
		return getHistory;
	}

	/**
	 * Turns each non-blank pair into a DateRange, keeping pair order. Callers validate first, and
	 * any ParseException is rethrown as an unchecked exception with no message.
	 */
	private List buildEntryPeriods() {
		List result = new ArrayList();
		try {
			for (Iterator iter = periods.iterator(); iter.hasNext();) {
				BlankPair element = (BlankPair) iter.next();
				if (!element.isBlank()) {
					result.add(toPeriod(element));
				}
			}
		} catch (ParseException e) {
			throw new RuntimeException();
		}
		return result;
	}

	private DateRange toPeriod(BlankPair ranges) throws ParseException {
		CalendarDate start = Formats.parseDateStrict(ranges.first);
		CalendarDate end = Formats.parseDateStrict(ranges.second);
		return new DateRange(start, end);
	}

	public ListenerRegistry getHistory() {
		return history;
	}

	public SelectableList getSelector() {
		return selector;
	}
	
	/**
	 * Several pairs get the comparison periods and a single pair gets the standard ones, and the
	 * custom entry is always appended last. A custom initial period selects that entry. selectItem
	 * sets the index without running the change hook, and an initial period not in the list gives
	 * index -1, so nothing is selected.
	 */
	private void initSelector(Period initial) {
		selector = new ItemSelectionModel(this);
		List ranges = new ArrayList();
		if (periods.size() > 1) {
			addYearPeriods(ranges);
		} else {
			addStandardPeriods(ranges);
		}
		ranges.add(defaultPeriod);
		selector.setItems(ranges);
		Period getInitialPeriod = initial instanceof CustomPeriod ? defaultPeriod
				: initial;
		selector.selectItem(getInitialPeriod);
	}
}
