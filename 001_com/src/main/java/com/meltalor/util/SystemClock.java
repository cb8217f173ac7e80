package com.meltalor.util;

import app.calendar.CalendarDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * A clock which can be used to determine the current "time on the clock", though used for dates.
 */
public final class SystemClock {
	private static Date stoppedDate = null;

	static {
		String prop = System.getProperty("STOPPED_DATE_GMT");
		if (prop != null) {
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		    try {
				setStoppedDate(sdf.parse(prop));
			} catch (ParseException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Private constructor.  Prevents instantiating of this utility class.
	 */
	private SystemClock() {}

	/**
	 * Gets the current date time.
	 * @return The current date time.
	 */
	public static Date now() {
		return stoppedDate == null ? new Date() : new Date(stoppedDate.getTime());
	}

	/**
	 * Gets the current date in the local timezone.
	 * @return The current date in the local timezone.
	 */
    public static CalendarDate currentLocalDate() {
        Date now = SystemClock.now();
        TimeZone tz = TimeZone.getDefault();
        try {
            return new CalendarDate(tz, now);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("Could not get date with now = " + now.getTime() + ", timezone = " + tz, e);
        }
    }

    /**
     * Sets a fixed current date, or null to use the real clock.
     * @param date The stopped date.
     */
	public static void setStoppedDate(Date date) {
		stoppedDate = date;
	}
}
