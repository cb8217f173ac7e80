/*
 * Offers the days a recurring schedule can fall on and formats them for display: 1 to 31 for a
 * monthly frequency and 1 to 7 otherwise. Setting the frequency rebuilds the items.
 */
package com.meltalor.a.editors;

import com.meltalor.invoicing.Frequency;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class RecurrenceDayOptions extends SelectableList {
	
	private Frequency frequency;
	
	public RecurrenceDayOptions(Frequency frequency) {
		setFrequency(frequency);
	}

	public void setFrequency(Frequency frequency) {
		this.frequency = frequency;
		setItems(buildDayList());
	}

	protected String formatDay(Integer day) {
		// Only MONTHLY and WEEKLY can be formatted; any other frequency throws here, even though
		// buildDayList gives it seven items.
		switch (frequency) {
		case MONTHLY:
			return ordinalName(day);
		case WEEKLY:
			return weekdayName(day);
		default:
			throw new RuntimeException();
		}
	}

	/**
	 * Numbers follow java.util.Calendar, where SUNDAY is 1 and SATURDAY is 7, so the weekly list 1
	 * to 7 reads Sundays through Saturdays.
	 */
	private String weekdayName(Integer day) {
		switch (day.intValue()) {
		default:
			throw new RuntimeException();
		case Calendar.SUNDAY:
			return "Sundays";
		case Calendar.MONDAY:
			return "Mondays";
		case Calendar.TUESDAY:
			return "Tuesdays";
		case Calendar.WEDNESDAY:
			return "Wednesdays";
		case Calendar.THURSDAY:
			return "Thursdays";
		case Calendar.FRIDAY:
			return "Fridays";
		case Calendar.SATURDAY:
			return "Saturdays";
		}
	}

	private String ordinalName(Integer day) {
		switch (day.intValue()) {
		case 1:
			return "1st";
		case 2:
			return "2nd";
		case 3:
			return "3rd";
		case 21:
			return "21st";
		case 22:
			return "22nd";
		case 23:
			return "23rd";
		// Day 31 is shown as "Last"; unlisted days take "th", so 11 gives "11th" and 24 gives
		// "24th".
		case 31:
			return "Last";
		default:
			return day + "th";
		}
	}

	private List buildDayList() {
		List list = new ArrayList();
		int dayCount = frequency == Frequency.MONTHLY ? 31 : 7;
		for (int i = 1; i <= dayCount; i++) {
			list.add(new Integer(i));
		}
		return list;
	}

	@Override
	protected String formatItem(Object item) {
		return formatDay((Integer) item);
	}
}
