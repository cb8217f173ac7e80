package app.calendar;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * An immutable date consisting of a year, month and day, without a time of day
 * or time zone. Years from 1600 to 2999 are supported; an
 * <tt>IllegalArgumentException</tt> is thrown for years outside that range.
 *
 * @see CalendarFormatter
 */
public final class CalendarDate implements Serializable, Comparable {

    /**
     * The year in this date.
     *
     * @serialField
     */
    private int year;

    /**
     * The month in this date (1 = January, etc.).
     *
     * @serialField
     */
    private int month;

    /**
     * The day in this date.
     *
     * @serialField
     */
    private int day;



    /**
     * The day number of this date.  -1 if not yet calculated. This is
     * used in some of the date calculating methods so they don't have to
     * recompute this value.
     */
    private transient int dayNumberCache = -1;

    /**
     * Restores the serialized fields and marks the day number as not yet
     * calculated.
     */
    private void readObject(ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        in.defaultReadObject();
        this.dayNumberCache = -1;
    }

    /**
     * Number of days up to this month.  Days until January = 0.  Days until
     * February = 31.  Days until March = 59.  Etc.  This value is used during
     * regular years.
     */
    private static final int[] DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181,
            212, 243, 273, 304, 334};

    /** Number of days in each month during regular years. */
    private static final int[] DAYS_IN_MONTH = {31, 28, 31, 30, 31, 30, 31, 31,
            30, 31, 30, 31};

    /**
     * The earliest date that can be represented by this class: January 1, 1600.
     */
    public static final CalendarDate MIN_DATE = new CalendarDate(1600, 1, 1);

    /**
     * The latest date that can be represented by this class: December 31, 2999.
     */
    public static final CalendarDate MAX_DATE = new CalendarDate(2999, 12, 31);



    /**
     * Creates an object representing the given date.
     *
     * @param year      The year in this date.
     * @param month     The month in this date (1 = January, etc.).
     * @param day       The day in this date.
     * @throws IllegalArgumentException If the year/month/day combination is
     *                                  invalid or the year is out of range.
     */
    public CalendarDate(int year, int month, int day) {
        this(year, month, day, false);
    }

    /**
     * Creates a CalendarDate from the given time zone and date. The time zone is
     * used to determine what the year, month and day are, since those values can
     * change depending on the time zone.
     *
     * @param zone The time zone to use.
     * @param date The date from which to initialize this object.
     * @throws IllegalArgumentException Thrown if the given date is not in the
     *                                  range [MIN_DATE, MAX_DATE].
     */
    public CalendarDate(TimeZone zone, Date date) {
        GregorianCalendar gc = new GregorianCalendar(zone);
        gc.setTime(date);
        // Calendar.MONTH is 0-based, hence the +1. setFields rejects dates outside the supported
        // years.
        setFields(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH) + 1, gc
                .get(Calendar.DATE));
    }

    /**
     * Returns true if the year value of the given date (relative to the given
     * time zone) is outside the range of years that can be represented by
     * this class.
     */
    public static boolean isOutOfRange(TimeZone zone, Date date) {
        GregorianCalendar gc = new GregorianCalendar(zone);
        gc.setTime(date);
        // Callers can test the range first and avoid the IllegalArgumentException the constructor
        // would throw.
        return isYearOutOfRange(gc.get(Calendar.YEAR));
    }

    /**
     * Creates an object representing the given date.
     *
     * @param year          The year in this date.
     * @param month         The month in this date (1 = January, etc.).
     * @param day           The day in this date.
     * @param skipValidCheck If true, then the validity of the year/month/day
     *                      values is not checked and invalid combinations are
     *                      normalized.  If you pass <tt>false</tt>, a call to
     *                      <tt>requireValidDate</tt> will be made.
     * @throws IllegalArgumentException If the arguments are invalid.
     */
    private CalendarDate(int year, int month, int day,
            boolean skipValidCheck) {
        if (!skipValidCheck) {
            requireValidDate(year, month, day);
        }
        setFields(year, month, day);
    }

    /**
     * Sets the fields of this object to the given values and normalizes
     * invalid combinations.
     * <p>
     * After the assignment, this method will check if the date is out of range
     * (see MIN_DATE and MAX_DATE) and throw an exception if it is.
     *
     * @param year  The year in this date.
     * @param month The month in this date (1 = January, etc.).
     * @param day   The day in this date.
     * @throws IllegalArgumentException If the date is out of range.
     */
    private void setFields(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        normalize();
        // The range check runs after normalize, so it tests the rolled-over year. A day overflow
        // can push 2999/12/32 into year 3000 and be rejected. The message shows the year as passed
        // in.
        if (isYearOutOfRange(getYear())) {
            throw new IllegalArgumentException( "Date year out of range: " + 
                    year);
        }
    }

    /**
     * Normalizes this object if its fields don't form a valid date, for
     * example turning January 32 into February 1.
     */
    private void normalize() {
        // Only invalid combinations go through the calendar. Its default lenient mode rolls
        // overflow forward, e.g. 2006/1/32 becomes 2006/2/1 and 2006/13/1 becomes 2007/1/1.
        if (!isValidDate(year, month, day)) {
            GregorianCalendar gc = new GregorianCalendar(year, month - 1, day);
            year = gc.get(Calendar.YEAR);
            month = gc.get(Calendar.MONTH) + 1;
            day = gc.get(Calendar.DATE);
        }
    }

    /**
     * Returns true if the given year/month/day combination is a valid date.
     */
    public static boolean isValidDate(int year, int month, int day) {
        // February 29 in a leap year
        if (day == 29 && month == 2 && isLeapYear(year)) {
            return true;

            // Invalid months
        } else if (month <= 0 || month > 12) {
            return false;

            //Invalid days
        } else if (day <= 0 || day > DAYS_IN_MONTH[month-1]) {
            return false;
        }

        return true;
    }

    /**
     * Returns true if the given year is outside the range that can be
     * handled by this class.
     */
    private static boolean isYearOutOfRange(int year) {
        // The upper bound is exclusive: 2999 is accepted and 3000 is rejected, matching MIN_DATE
        // and MAX_DATE.
        return year < 1600 || year >= 3000;
    }

    /**
     * Throws an <tt>IllegalArgumentException</tt> if the given date is invalid.
     *
     * @param year  The year in this date.
     * @param month The month in this date (1 = January, etc.).
     * @param day   The day in this date.
     * @throws IllegalArgumentException If the arguments are invalid.
     * @see #isValidDate
     */
    private void requireValidDate(int year, int month, int day) {
        if (!isValidDate(year, month, day)) {
            throw new IllegalArgumentException( "Year/month/day combination is" 
                    + " invalid: " + year + "/" + month + "/" + day);
        }
    }

    /**
     * Returns the day in this date.  Values are in the range 1-31, and the actual
     * range depends on the month.
     *
     * @return The day.
     */
    public synchronized int getDay() {
        return this.day;
    }

    /**
     * Gets the day of the week for this date.  1 = Sunday.  2 = Monday.
     * Etc. 7 = Saturday.
     *
     * @return 1 = Sunday.  2 = Monday.  Etc. 7 = Saturday.
     */
    public synchronized int getDayOfWeek() {
        // Day numbers of consecutive dates differ by one, so this cycles through 1..7. For
        // example, 2000-03-01 has day number 730544, which mod 7 is 3, giving 4 (Wednesday).
        return (computeDayNumber() % 7) + 1;
    }

    /**
     * Returns the month in this date.  Values are in the range 1-12.
     *
     * @return The month (1 = January, etc.).
     */
    public synchronized int getMonth() {
        return this.month;
    }

    /**
     * Returns the year in this date.
     *
     * @return The year.
     */
    public synchronized int getYear() {
        return this.year;
    }

    /**
     * Returns a date that is <tt>days</tt> subsequent to this CalendarDate.
     * Negative values give an earlier date.
     *
     * @param days The number of days to add.
     * @return The new date.
     * @throws IllegalArgumentException If the resulting year is out of range.
     * @see #daysUntil
     */
    public CalendarDate plusDays(int days) {
        // This skips validation on purpose, so that an overflowing day is normalized: 2006-01-31
        // plus 1 gives day 32, which becomes 2006-02-01. Negative sums roll back the same way.
        return new CalendarDate(this.getYear(), this.getMonth(),
                this.getDay() + days, true);
    }

    /**
     * Determines the days until the given date.  If <tt>otherDate</tt> is before
     * the this date, then the returned value will be negative.
     *
     * @param otherDate The date to receive the number of days before.
     * @return The number of days from this date until the given date.
     */
    public int daysUntil(CalendarDate otherDate) {
        return otherDate.computeDayNumber() - this.computeDayNumber();
    }

    /**
     * Determines the months until the given date.  If <tt>otherDate</tt> is before
     * the this date, then the returned value will be negative. If this and
     * otherDate have the same year and the same month, this method returns 0.
     *
     * @return The number of months from this date until the given date.
     */
    public int monthsUntil(CalendarDate otherDate) {
        // Days are ignored, so 2006-01-31 to 2006-02-01 counts as 1 month, and 2006-02-01 to
        // 2006-02-28 counts as 0.
        return otherDate.getMonth() - this.getMonth()
                + 12 * (otherDate.getYear() - this.getYear());
    }



    /**
     * Calculates and caches a running day number for this date, so that the
     * difference of two day numbers is the number of days between the dates.
     *
     * @return The day number of this date.
     */
    private synchronized int computeDayNumber() {
        // Return the cache if we've already done this
        if (this.dayNumberCache != -1) {
            return this.dayNumberCache;
        }

        int year = getYear();
        int month = getMonth();
        // Months are 1-based, hence the -1. The day is also made 0-based, so January 1 adds
        // nothing beyond daysBeforeYear.
        int daysBeforeMonth = DAYS_BEFORE_MONTH[month - 1];
        int numDays = daysBeforeMonth + getDay() - 1;

        // If it's a leap year and this date is after February, then add
        // another day
        if (month > 2 && isLeapYear(year)) {
            numDays++;
        }

        // Add the days before this year
        numDays += daysBeforeYear(year);

        this.dayNumberCache = numDays;
        return this.dayNumberCache;
    }

    /**
     * Returns the number of days before the given year, counting 365 days per
     * year plus the leap days.
     *
     * @param year The year to use when calculating.
     * @return The number of days before the given year in the calendar.
     */
    static int daysBeforeYear(int year) {
        // Example: 2000 * 365 = 730000, plus 484 leap days, gives 730484.
        return (year * 365) + leapDaysBefore(year);
    }

    /**
     * Calculates and returns the number of leap years before the given year,
     * starting from year 1.  So, year 4 will return 0 and year 5 will return 1.
     *
     * @param year The year to use when calculating.
     * @return The number of leap days before the given year.
     */
    static int leapDaysBefore(int year) {
        // Gregorian rule applied to the years before this one. Example for 2000: 1999/4 - 1999/100
        // + 1999/400 = 499 - 19 + 4 = 484.
        return ((year - 1) / 4) - ((year - 1) / 100) + ((year - 1) / 400);
    }

    /**
     * Returns true if the given year is a leap year.
     * <p>Leap years occur every four years, except for century years.  One of
     * every four centuries is a leap year, so the year 2000 was a leap year.
     *
     * @return True if the year is a leap year.
     */
    public static boolean isLeapYear(int year) {
        return year % 400 == 0 || (year % 100 != 0 && year % 4 == 0);
    }

    /**
     * Compares this CalendarDate with the specified <tt>CalendarDate</tt> for
     * order. Returns a negative integer, zero, or a positive integer as this
     * object is less than, equal to, or greater than the specified
     * <tt>CalendarDate</tt>.
     *
     * @param o The object to be compared.
     * @return A negative integer, zero, or a positive integer as this object is
     *         less than, equal to, or greater than the specified object.
     * @throws ClassCastException If the specified object is not a
     *                            <tt>CalendarDate</tt>.
     */
    public int compareTo(Object o) {
        CalendarDate otherDate = (CalendarDate) o;
        // Compare years first
        if (this.year != otherDate.year) {
            // Plain subtraction cannot overflow here, because every stored year lies between 1600
            // and 2999.
            return this.year - otherDate.year;
        }

        // Compare months if year was the same
        if (this.month != otherDate.month) {
            return this.month - otherDate.month;
        }

        // Compare days
        return this.day - otherDate.day;
    }

    /**
     * Returns true if this CalendarDate is before the given <tt>CalendarDate</tt>.
     */
    public boolean isBefore(CalendarDate otherDate) {
        return compareTo(otherDate) < 0;
    }

    /**
     * Returns true if this CalendarDate is after the given <tt>CalendarDate</tt>.
     */
    public boolean isAfter(CalendarDate otherDate) {
        return compareTo(otherDate) > 0;
    }

    /**
     * Returns true if the specified object is equal to this date. The object
     * must be of the same type.
     *
     * @param object The object to compare to this date.
     * @return True if the specified object is equal to this date.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof CalendarDate) {
            // compareTo compares year, month and day fields. Equal dates therefore also get equal
            // hashCode values.
            return compareTo(object) == 0;
        }
        return false;
    }

    /** Returns the hash code value for this date. */
    @Override
    public int hashCode() {
        return (getYear() * 375) + (getMonth() * 35) + getDay();
    }

    /**
     * Returns the date as year-month-day without padding ("2003-4-1").
     *
     * @return A string representation of this date.
     */
    @Override
    public String toString() {
        return new StringBuffer().append(getYear()).append("-").append(
                getMonth()).append("-").append(getDay())
                .toString();
    }

    /**
     * Returns a Date object representing this date with the time set to midnight,
     * using the specified time zone.
     *
     * @param timeZone The timezone to use in the created date.
     * @return A date corresponding to this calendar date and the given time
     *         zone.
     */
    public Date toDate(TimeZone timeZone) {
        return toDateTime(timeZone, 0, 0, 0);
    }

    /**
     * Returns a Date object representing this date, with the time of day set
     * to the given values.
     * <p>
     * Otherwise, same as <code>toDate</code>.
     *
     * @see #toDate
     */
    public Date toDateTime(TimeZone tz, int hour, int min, int sec) {
        checkTime(hour, min, sec);
        GregorianCalendar gc = new GregorianCalendar(tz);
        // The calendar starts at the current instant. Clearing it keeps today's milliseconds from
        // leaking into the result, which set() below does not overwrite.
        gc.clear();

        gc.set(this.getYear(), this.getMonth()-1, this.getDay(), hour, min, sec);
        return gc.getTime();
    }

    /**
     * Checks the given time and throws an exception if it's not within the
     * allowable ranges.
     *
     * @param hour The hour of the day on a 24-hour clock.
     * @param min The minute of the hour.
     * @param sec The second of the minute.
     * @throws IllegalArgumentException If any of the parameters aren't within
     *   their ranges.
     */
    private void checkTime(int hour, int min, int sec) {
        if (hour < 0 || hour >= 24) {
            throw new IllegalArgumentException( "Hour out of range: " + hour);
        }
        if (min < 0 || min >= 60) {
            throw new IllegalArgumentException( "Minute out of range: " + min);
        }
        // Second 60 is accepted, leaving room for a leap second.
        if (sec < 0 || sec >= 61) {
            throw new IllegalArgumentException( "Second out of range: " + sec);
        }
    }

    /**
     * Returns the number of days in the given month.
     * <p>
     * Note that the month value is 1-based, so January == 1, not 0.
     *
     * @param year The year to use if the month is February and the actual
     *   number of days is needed.
     * @param month The month to retrieve the number of days. The month value is
     *   1-based, so January == 1, not 0.
     * @return The number of days in the given month. For months other than
     *   February, this value is independent of the year value.
     * @throws ArrayIndexOutOfBoundsException If an invalid month is given.
     */
    public static int daysInMonth(int year, int month) {
        // A month outside 1..12 throws ArrayIndexOutOfBoundsException here.
        int days = DAYS_IN_MONTH[month - 1];
        if (month == 2 && isLeapYear(year)) {
            days++;
        }
        return days;
    }

    /**
     * Returns a date that is <tt>months</tt> months after this calendar date.
     * In cases where the source day doesn't exist for the given month, the last  
     * day of the month is returned rather than an invalid date.
     * <p>
     * For example:<pre>
     *
     *   2006-01-01.plusMonths(1)  -> 2006-02-01
     *   2006-01-31.plusMonths(1)  -> 2006-02-28
     *   2006-01-31.plusMonths(-3) -> 2005-10-31
     *   2006-12-31.plusMonths(12) -> 2007-12-31
     * </pre>
     * <p>
     * Negative months are supported, so <code>&lt;date&gt;.plusMonths(-1)</code>
     * returns the date of the previous month.
     *
     * @param months The number of months to change this date.
     * @return The date <tt>months</tt> months after this date.
     */
    public CalendarDate plusMonths(int months) {
        // First compute the year and month of the result.
        int monthsFromEpoch = getYear() * 12 + getMonth() + months - 1;
        int year = monthsFromEpoch / 12;
        int month = monthsFromEpoch % 12 + 1;
        int day = getDay();

        // Return the min of day and the number of days in the given month.  This
        // prevents February 31 (which is an invalid date) from being created.
        int realDay = Math.min(day, daysInMonth(year, month));

        // This uses the validating constructor, so a result year outside 1600-2999 throws
        // IllegalArgumentException.
        return new CalendarDate(year, month, realDay);
    }
}
