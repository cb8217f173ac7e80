/*
 * Backs the editor for a repeating payment schedule: a frequency selector, a day field, date text
 * and an enabled flag. Both constructors fill these and end with validate, which checks that a
 * frequency and owner are present and, when editing is enabled and the date text parses, builds a
 * schedule to test the state. Date edits and enabling go through onChanged, which validates and
 * fires dateChanges; applySchedule fires scheduleChanges with the built schedule.
 */
package com.meltalor.a.actions;

import org.apache.commons.lang.Validate;

import a.a.a.b;

import com.meltalor.ledger.Frequency;
import com.meltalor.ledger2.PaymentSchedule;
import com.meltalor.ui.MoneyDateFormats;
import com.meltalor.util.Clock;
import com.meltalor.util.EventDispatcher;
import com.meltalor.util.EventSource;

public class RepeatSchedule {

	public RepeatSchedule(PaymentSchedule schedule, ScheduleOwner owner) {
		this.owner = owner;
		Validate.notNull(schedule);
		frequency.setSelected(schedule.frequency);
		dayField = createDayField(schedule.frequency);
		this.dateText = MoneyDateFormats.formatDate(schedule.startDate);
		this.enabled = true;
		// The day must be set before validate, since buildSchedule unboxes the selected day.
		dayField.setSelected(new Integer(schedule.dayOfMonth));
		validate();
	}

	private DayField createDayField(Frequency frequency) {
		return new RepeatDayField(this, frequency);
	}

	public final OptionSelector frequency = new FrequencyOptions(this);
	final DayField dayField;
	private String dateText;
	private boolean enabled;
	private EventDispatcher dateChanges = new EventDispatcher();
	private EventDispatcher scheduleChanges = new EventDispatcher();
	private final ScheduleOwner owner;

	final void onChanged() {
		validate();
		dateChanges.fireEmpty();
	}

	/**
	 * Starting from Clock.today(), applies a(1) at least once and repeats until the selected
	 * frequency's matches accepts the selected day with that value, then formats the result into
	 * dateText.
	 */
	final void advanceDate() {
		b d = Clock.today();
		int i = ((Integer) dayField.getSelected()).intValue();
		do {
			d = d.a(1);
		} while(!((Frequency) frequency.getSelected()).matches(i, d));
		dateText = MoneyDateFormats.formatDate(d);
	}

	/**
	 * The day is taken from a_5() of the given value, which is stepped with nextDate until
	 * b_4(today) holds. The frequency is fixed to monthly, and enabled keeps its default false, so
	 * validate builds no schedule here.
	 */
	public RepeatSchedule(b date, ScheduleOwner owner) {
    	b today = Clock.today();
    	int dayOfMonth = date.a_5();
    	PaymentSchedule schedule = new PaymentSchedule(dayOfMonth, date);
    	while(!date.b_4(today)) {
    		date = schedule.nextDate(date);
    	}
    	this.dateText = MoneyDateFormats.formatDate(date);
    	frequency.setSelected(Frequency.MONTHLY);
    	dayField = createDayField(Frequency.MONTHLY);
    	dayField.setSelected(new Integer(dayOfMonth));
    	this.owner = owner;
    	validate();
	}

	public String getDateText() {
		return dateText;
	}

	/**
	 * The text is normalised before the day field is derived from it, and listeners are notified
	 * last so they see both.
	 */
	public void setDateText(String dateText) {
		Validate.notNull(dateText);
		this.dateText = MoneyDateFormats.normalizeDateString(dateText);
		updateDayFromDate();
		onChanged();
	}

	/**
	 * Returns null when the date is acceptable; a disabled schedule always passes.
	 */
	public String validateDate() {
		if(!enabled) {
			return null;
		}
		if(MoneyDateFormats.tryParseDate(dateText) == null) {
			return "Invalid Date";
		}
		return null;
	}

	public EventSource getDateChanges() {
		return dateChanges;
	}

	public EventSource getScheduleChanges() {
		return scheduleChanges;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean b) {
		enabled = b;
		onChanged();
	}

	public void applySchedule() {
		PaymentSchedule schedule = buildSchedule();
		scheduleChanges.fire(schedule);
	}

	/**
	 * Unparseable text leaves the day field unchanged.
	 */
	final void updateDayFromDate() {
		b date = MoneyDateFormats.tryParseDate(dateText);
		if(date == null) {
			return;
		}
		int i = ((Frequency) frequency.getSelected()).dayOf(date);
		dayField.setSelected(new Integer(i));
	}

	private void validate() {
		Validate.notNull(frequency.getSelected());
		Validate.notNull(owner);
		if(validateDate() != null) {
			return;
		}
		// building the schedule checks that the current state is consistent
		buildSchedule();
	}

	public OptionSelector getFrequency() {
		return dayField;
	}

	/**
	 * Returns null while disabled; when enabled the date text must parse, otherwise
	 * IllegalStateException is thrown, which validate avoids by checking validateDate first.
	 */
	private PaymentSchedule buildSchedule() {
		if(!enabled) {
			return null;
		}
		b date = MoneyDateFormats.tryParseDate(dateText);
		if(date == null) {
			throw new IllegalStateException();
		}
		int i = ((Integer) dayField.getSelected()).intValue();
		PaymentSchedule schedule = new PaymentSchedule((Frequency) frequency.getSelected(), i, date);
		return schedule;
	}

	public String getPreposition() {
		switch((Frequency) frequency.getSelected()) {
		case MONTHLY:
			return "on the";
		case WEEKLY:
			return "on";
		default:
			return "";
		}
	}

	private boolean isMonthly() {
		return frequency.getSelected() == Frequency.MONTHLY;
	}

	public boolean isPeriodic() {
		switch((Frequency) frequency.getSelected()) {
		case WEEKLY:
		case MONTHLY:
			return true;
		default:
			return false;
		}
	}

	public String getDayUnit() {
		return isMonthly() ? "day of the month" : "";
	}

	public String getHelpText() {
		return "Choose a repeating schedule for this " + owner.entityName + ".  When you next open this data " +
		"file, Cedarbook will automatically prompt you to create any " + owner.entityName + "s which are due.";
	}

	public String getTitle() {
		return "This is a repeating " + owner.entityName;
	}

	public String getScheduleLabel() {
		return "Repeating " + owner.entityTitle + " Schedule";
	}

}
