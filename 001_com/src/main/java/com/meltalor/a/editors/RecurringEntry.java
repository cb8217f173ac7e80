/*
 * Edits a recurring schedule made of a frequency chosen from a list model, a day of the period
 * chosen from dayOptions, a start date kept as formatted text, and an enabled flag. Choosing a day
 * recomputes the start date as the next matching day after today, through RecurrenceTask. Setting
 * the date text works the other way and picks the day from the date. refresh revalidates and fires
 * an empty event to dateChanges listeners. applyChanges builds a Schedule, which is null when the
 * entry is disabled, and fires it to scheduleChanges listeners.
 */
package com.meltalor.a.editors;

import app.calendar.CalendarDate;
import com.meltalor.invoicing.Frequency;
import com.meltalor.invoicing.Schedule;
import com.meltalor.ui.Formats;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;
import com.meltalor.util.SystemClock;

import org.apache.commons.lang.Validate;

public class RecurringEntry {
	public final SelectableList frequency;
	final RecurrenceDayOptions dayOptions;
	private String startDate;
	private boolean enabled;
	private ListenerSet dateChanges;
	private ListenerSet scheduleChanges;

	public RecurringEntry(Schedule schedule) {
		frequency = new FrequencyListModel(this);
		dateChanges = new ListenerSet();
		scheduleChanges = new ListenerSet();
		Validate.notNull(schedule);
		frequency.selectItem(schedule.frequency);
		dayOptions = createDayOptions(schedule.frequency);
		startDate = Formats.formatDate(schedule.nextDue);
		enabled = true;
		dayOptions.selectItem(new Integer(schedule.dayOfPeriod));
		// Throws if no frequency is selected; the loaded schedule's frequency must therefore be
		// one the list model can select.
		validate();
	}

	public RecurringEntry(CalendarDate defaultDate) {
		frequency = new FrequencyListModel(this);
		dateChanges = new ListenerSet();
		scheduleChanges = new ListenerSet();
		CalendarDate currentDate = SystemClock.currentLocalDate();
		int dayOfMonth = defaultDate.getDay();
		// The day of month comes from the default date itself, so advancing keeps landing on that
		// day.
		Schedule routine = new Schedule(dayOfMonth, defaultDate);

		// Move the start date forward until it lies after today.
		do {
			// A date equal to today is not after it, so it is advanced as well. A default of today
			// therefore yields the next occurrence, one period later.
			if (defaultDate.isAfter(currentDate))
				break;

			defaultDate = routine.advance(defaultDate);
		} while (true);

		startDate = Formats.formatDate(defaultDate);
		frequency.selectItem(Frequency.MONTHLY);
		dayOptions = createDayOptions(Frequency.MONTHLY);
		dayOptions.selectItem(new Integer(dayOfMonth));
		validate();
	}

	private RecurrenceDayOptions createDayOptions(Frequency selected) {
		return new RecurrenceTask(this, selected);
	}

	final void refresh() {
		validate();
		dateChanges.fireEmpty();
	}

	// Picks the first day after today that matches the selected frequency and day.
	final void recomputeDate() {
		CalendarDate startsAt = SystemClock.currentLocalDate();
		// The cast value is unboxed, so a null day selection throws NullPointerException.
		int dayOfPeriod = (Integer) dayOptions.getSelected();

		// The search starts at tomorrow, so the result is always strictly after today.
		do
			startsAt = startsAt.plusDays(1);
		while (!((Frequency) frequency.getSelected())
				.matchesDay(dayOfPeriod, startsAt));

		startDate = Formats.formatDate(startsAt);
	}

	final void updateDayFromDate() {
		CalendarDate date = Formats.parseDate(startDate);

		// An unparseable date leaves the day selection unchanged; getDateError reports the problem
		// instead.
		if (date == null)
			return;

		Frequency freq = (Frequency) frequency.getSelected();
		int term = freq.dayOfPeriodFor(date);
		dayOptions.selectItem(new Integer(term));
	}

	public String getDayLabel() {
		return isMonthly() ? "day of the month" : "";
	}

	public String getDayPrefix() {
		return isMonthly() ? "on the" : "on";
	}

	private boolean isMonthly() {
		return frequency.getSelected() == Frequency.MONTHLY;
	}

	/**
	 * buildRecord is called only when the date parses, so it cannot throw here; its result is
	 * discarded.
	 */
	private void validate() {
		Validate.notNull(frequency.getSelected());
		
		if (getDateError() == null)
			buildRecord();
	}

	private Schedule buildRecord() {
		// A disabled entry yields a null schedule, and applyChanges fires that null as it is.
		if (!enabled)
			return null;

		CalendarDate date = Formats.parseDate(startDate);

		if (date == null)
			throw new IllegalStateException();
		else
			return new Schedule((Frequency) frequency.getSelected(),
					((Integer) dayOptions.getSelected()).intValue(), date);
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		Validate.notNull(startDate);
		// The day is derived from the normalised date before refresh notifies listeners, so they
		// see a consistent day and date.
		this.startDate = Formats.formatDateText(startDate);
		updateDayFromDate();
		refresh();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		refresh();
	}

	public ListenerRegistry getDateChanges() {
		return dateChanges;
	}

	public ListenerRegistry getScheduleChanges() {
		return scheduleChanges;
	}

	public void applyChanges() {
		// Precondition: when enabled, the date must parse, or buildRecord throws
		// IllegalStateException.
		Schedule schedule = buildRecord();
		scheduleChanges.fire(schedule);
	}

	public SelectableList getDayOptions() {
		return dayOptions;
	}

	public String getDateError() {
		// A disabled entry never reports a date error, whatever its text.
		if (!enabled)
			return null;
		else if (Formats.parseDate(startDate) == null)
			return "Invalid Date";
		else
			return null;
	}
}
