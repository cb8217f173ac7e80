package app.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A simple formatter for <tt>CalendarDate</tt> objects, backed by a
 * <tt>SimpleDateFormat</tt>.
 *
 * @see CalendarDate
 */
public class CalendarFormatter {

    /** The <tt>SimpleDateFormat</tt> object that does all the work.*/
    private SimpleDateFormat format;



    /**
     * Creates a formatter for the given pattern.
     *
     * @param pattern     The SimpleDateFormat pattern to use to format the
     *                  dates.
     */
    public CalendarFormatter(String pattern) {
        format = new SimpleDateFormat(pattern);
        // Non-lenient parsing rejects input such as February 30 instead of rolling it into March.
        format.setLenient(false);
        // Formatting and parsing both use this zone. A date formatted at midnight therefore parses
        // back to the same calendar day.
        format.setTimeZone(TimeZone.getDefault());
    }

    /**
     * Creates a formatter for the given pattern and the given locale.
     *
     * @param pattern     The SimpleDateFormat pattern to use to format the
     *                  dates.
     * @param locale    The locale to use when creating the format.
     */
    public CalendarFormatter(String pattern, Locale locale) {
        format = new SimpleDateFormat(pattern, locale);
        format.setLenient(false);
        format.setTimeZone(TimeZone.getDefault());
    }

    /**
     * The formatter created from this constructor will produce the same output
     * as the passed-in formatter and the same pattern, except that the output
     * will always be in the coordinates of the default time zone.
     *
     * @param formatter   The formatter to use to initialize this formatter.
     */
    public CalendarFormatter(SimpleDateFormat formatter) {
        // The clone keeps the caller's formatter unchanged when the zone is replaced. The leniency
        // of the given formatter is kept as is.
        this.format = (SimpleDateFormat) formatter.clone();
        this.format.setTimeZone(TimeZone.getDefault());
    }



    /**
     * Returns the formatted version of the given date using the current
     * format. Note that the date is formatted in the time zone of the date
     * formatter by calling <tt>date.toDate(format.getTimeZone())</tt>.
     *
     * @param date The date to format.
     * @return The formatted date.
     */
    public String format(CalendarDate date) {
        // The instant is midnight in the formatter's own zone, so the printed day matches the
        // CalendarDate.
        return format.format(date.toDate(format.getTimeZone()));
    }

    /**
     * Parses the given string into a calendar date.
     *
     * @param source The string to parse.
     * @return A CalendarDate object represented by the given string.
     * @throws ParseException Thrown if the the given source string doesn't
     *                        adhere to the format of this parser or the date
     *                        is outside the CalendarDate range.
     */
    public CalendarDate parse(String source) throws ParseException {
        // Get the time zone to use when constructing the CalendarDate using
        // the parsed date.
        TimeZone timeZone = format.getTimeZone();

        // Parse the timestamp
        Date date = format.parse(source);

        // Make sure the parsed date isn't outside the range supported by
        // CalendarDate objects
        if (CalendarDate.isOutOfRange(timeZone, date)) {
            throw new ParseException("Date is outside CalendarDate range", 0);
        }

        // Convert the timestamp to a calendar date
        return new CalendarDate(timeZone, date);
    }

    /** Returns the pattern used to generate dates. */
    public String getPattern() {
        return format.toPattern();
    }
}
