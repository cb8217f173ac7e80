package com.meltalor.invoicing;

import app.calendar.CalendarDate;

import org.apache.commons.lang.Validate;

/**
 * Represents a payment term which is due by a specific day of either
 * the month in which the term is applied or the following month.
 */
public final class DayOfMonthTerm extends PaymentTerms {
    
    /**
     * When true, the due date always falls in the month after the applied date, whatever day that
     * date is.
     */
    public final boolean followingMonth;
    
    public final int day;
    
    public DayOfMonthTerm(String name, int day, boolean followingMonth) {
        super(name);
        // Days up to 31 are accepted for every term. Shorter months are handled by clamping when
        // the term is applied.
        Validate.isTrue(isValidDay(day));
        this.followingMonth = followingMonth;
        this.day = day;
    }
    
    /**
     * Returns true for 0 < day <= 31
     */
    static boolean isValidDay(int day) {
        return day > 0 && day <= 31;
    }
    
    /**
     * @see com.meltalor.invoicing.PaymentTerms#apply(app.calendar.CalendarDate)
     */
    @Override
    public CalendarDate apply(CalendarDate date) {
        if (followingMonth) return pickNextMonth(date);
        CalendarDate thisMonth = pickThisMonth(date);
        // Only a date past this month's due day rolls over. For example, with day 15, 10 Jan gives
        // 15 Jan and 20 Jan gives 15 Feb.
        return date.isAfter(thisMonth) ? pickNextMonth(date) : thisMonth;
    }

    private CalendarDate pickThisMonth(CalendarDate refDate) {
        int year = refDate.getYear();
        int month = refDate.getMonth();
        // Clamps to the month length. For example, day 31 in a 30-day month gives the 30th.
        int day2 = Math.min(day, CalendarDate.daysInMonth(year, month));
        return new CalendarDate(year, month, day2);
    }
    
    private CalendarDate pickNextMonth(CalendarDate refDate) {
        // Year and month both come from the shifted date, so stepping past the last month of a
        // year picks up the new year.
        int year = refDate.plusMonths(1).getYear();
        int month = refDate.plusMonths(1).getMonth();
        int day2 = Math.min(day, CalendarDate.daysInMonth(year, month));
        return new CalendarDate(year, month, day2);
    }

    /**
     * @see com.meltalor.invoicing.PaymentTerms#describe()
     */
    @Override
    public String describe() {
        return "By the " + ordinal(day) + " of the " + 
                (followingMonth ? "following month" : "month");
    }
    
    /**
     * Returns an ordinal label for a particular day. 
     * For example, values of 1, 2, 3, 5, 25 return 1st, 2nd, 3rd,
     * 5th, and 25th respectively. Values of 31 return "End"
     */
    public static String ordinal(int num) {
        switch (num) {
            case 1: return "1st";
            case 2: return "2nd";
            case 3: return "3rd";
            case 21: return "21st";
            case 22: return "22nd";
            case 23: return "23rd";
            // 31 prints as End because it is clamped to each month's last day. 11 to 13 fall
            // through to the default, giving 11th, 12th and 13th.
            case 31: return "End";
            default: return  num + "th";
        }
    }
    
    /**
     * Returns true if the other payment term is a <code>DayOfMonthTerm</code>
     * and has the same name, the same <code>followingMonth</code>, and
     * the same day.
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DayOfMonthTerm))
            return false;
        DayOfMonthTerm term = (DayOfMonthTerm)other;
        return getName().equals(term.getName()) &&
                followingMonth == term.followingMonth &&
                day == term.day;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Uses only day. This stays consistent with equals, since equal terms always share a day.
        return day;
    }
}
