/*
 * Formats and parses money, plain numbers, dates, date ranges, timestamps and tax rates on UK
 * patterns. Money and number formats share one mutable symbol set, which setCurrencySymbol
 * replaces, and money formatting builds a fresh DecimalFormat from it on every call. Date parsing
 * tries several input shapes in turn and fills a missing year from the current date, picking a
 * year within a window around today. Parsers come in pairs: strict ones throw ParseException,
 * while the others return null or the input unchanged.
 */
package com.meltalor.ui;

import app.calendar.CalendarDate;
import app.calendar.CalendarFormatter;
import com.meltalor.account.Amount;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.report2.DateRange;
import com.meltalor.util.SystemClock;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Formats {

	/**
	 * Must be declared before moneyFormat, whose initializer reads it through getSymbols while
	 * static fields are set in textual order.
	 */
	private static DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.UK);

	public final static DecimalFormat moneyFormat = new DecimalFormat("\u00A4#,##0.00", getSymbols());

	public final static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"dd/MM/yyyy", Locale.UK);

	public final static SimpleDateFormat timestampFormat = new SimpleDateFormat(
			"EEE MMM dd HH:mm:ss yyyy (zzz)", Locale.UK);
	

	private static CalendarFormatter shortDateFormat = new CalendarFormatter(
			"dd MMM yy", Locale.UK);

	private static CalendarFormatter dayFormat = new CalendarFormatter(
			"dd", Locale.UK);

	private static CalendarFormatter monthFormat = new CalendarFormatter(
			"MMM", Locale.UK);

	private static CalendarFormatter yearFormat = new CalendarFormatter(
			"yy", Locale.UK);

	private static CalendarFormatter monthYearFormat = new CalendarFormatter(
			"MMMM yyyy", Locale.UK);

	public final static CalendarFormatter dayMonthFormat = new CalendarFormatter(
			"ddMM", Locale.UK);

	public final static CalendarFormatter dayMonthYearShortFormat = new CalendarFormatter(
			"ddMMyy", Locale.UK);

	public final static CalendarFormatter dayMonthYearFormat = new CalendarFormatter(
			"ddMMyyyy", Locale.UK);

	static {
		// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
		// into the next year.
		dateFormat.setLenient(false);
		timestampFormat.setLenient(false);
	}

	private Formats() {
	}

	static {
		// Runs after the field initializers above, replacing the symbol set with UK separators and
		// the given currency symbol.
		setCurrencySymbol(Character.toString('\u00A3'), false);
	}

	public static void setCurrencySymbol(String symbol, boolean euFormat) {
		// GERMAN symbols use a comma for decimals and a dot for grouping, which also changes how
		// parseRate reads its input.
		symbols = new DecimalFormatSymbols(euFormat ? Locale.GERMAN
				: Locale.UK);
		symbols.setCurrencySymbol(symbol);
		moneyFormat.setDecimalFormatSymbols(symbols);
	}

	public static String formatMoney(Amount value, boolean creditNormal) {
		return formatMoneyWithPattern(moneyFormat, value, creditNormal);
	}

	public static String formatMoney(BigDecimal decimal) {
		return formatMoney(new Amount(decimal, true), true);
	}

	public static String formatMoneyPlain(Amount value, boolean creditNormal) {
		return formatMoneyWith(moneyFormat, value, creditNormal);
	}

	static String formatMoneyWith(DecimalFormat df, Amount value,
			boolean creditNormal) {
		// The extended copy allows two more fraction digits, so with the two-decimal money pattern
		// 1.2345 keeps all four decimals instead of being rounded to two.
		DecimalFormat extended = createExtendedFormat(df);
		return formatMoneyWithPattern(extended, value, creditNormal);
	}

	static String formatMoneyWithPattern(DecimalFormat df, Amount value,
			boolean creditNormal) {
		BigDecimal converted = value.signedValue(creditNormal);
		// Rebuilding from the pattern picks up the latest symbols set by setCurrencySymbol and
		// leaves the caller's format untouched.
		df = new DecimalFormat(df.toPattern(), getSymbols());
		return df.format(converted);
	}

	public static String formatNumber(BigDecimal decimal) {
		if (decimal == null)
			return "";
		NumberFormat format = createNumberFormat();
		return format.format(decimal);
	}

	public static BigDecimal parseNumber(String text) {
		try {
			return parseNumberStrict(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static BigDecimal parseNumberStrict(String text)
			throws ParseException {
		NumberFormat format = createNumberFormat();
		// The cast holds because createNumberFormat turns on BigDecimal parsing;
		// DecimalFormat.parse(String) may stop before the end of the text, so "12abc" yields 12.
		return (BigDecimal) format.parse(text);
	}

	public static DecimalFormat createNumberFormat() {
		// A grouped integer pattern with unlimited fraction digits, so 1234.5678 formats as
		// 1,234.5678 under UK symbols and parsing keeps every digit.
		DecimalFormat format = new DecimalFormat("#,##0", getSymbols());
		format.setParseBigDecimal(true);
		format.setMaximumFractionDigits(Integer.MAX_VALUE);
		return format;
	}

	static Amount parseMoneyWith(DecimalFormat format, String text,
			boolean creditNormal) throws ParseException {
		return new Amount(parseDecimal(text, format), creditNormal);
	}

	static Amount parseMoneyWithPattern(DecimalFormat df, String text,
			boolean creditNormal) throws ParseException {
		DecimalFormat extended = createExtendedFormat(df);
		return parseMoneyWith(extended, text, creditNormal);
	}

	private static DecimalFormat createExtendedFormat(DecimalFormat df) {
		DecimalFormat extended = new DecimalFormat(df.toPattern(), getSymbols());
		extended.setMaximumFractionDigits(extended.getMaximumFractionDigits()+2);
		return extended;
	}

	static BigDecimal parseDecimal(String value, DecimalFormat format)
			throws ParseException {
		// Mutates the given format, which is the shared moneyFormat when called from the strict
		// money parsers.
		format.setParseBigDecimal(true);
		BigDecimal result;
		try {
			result = (BigDecimal) format.parse(value);
		} catch (ParseException e) {
			// Fallback for input without the pattern's literals: the money pattern stripped of its
			// currency sign lets plain text such as 12.50 parse.
			DecimalFormat fl = createParseFormat(format);
			result = (BigDecimal) fl.parse(value);
		}
		// The limit comes from the format passed in, even after the fallback parse, so 1.234 fails
		// against moneyFormat's two digits but passes the extended four.
		if (result.scale() > format.getMaximumFractionDigits())
			throw new ParseException("Scale exceeds "
					+ format.getMaximumFractionDigits(), 0);
		return result;
	}

	private static DecimalFormat createParseFormat(DecimalFormat format) {
		DecimalFormat fl = new DecimalFormat(
				stripPatternLiterals(format.toPattern()), getSymbols());
		fl.setParseBigDecimal(true);
		return fl;
	}

	static String stripPatternLiterals(String decimalPattern) {
		StringBuffer result = new StringBuffer();
		// Only these pattern characters are kept; a semicolon ends the scan so only the positive
		// subpattern survives, and a quote makes the next character be skipped.
		String available = "0#.-,E%\u2030";
		char[] chars = decimalPattern.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '\'')
				i++;
			else if (chars[i] == ';')
				break;
			else if (available.indexOf(chars[i]) != -1)
				result.append(chars[i]);
		}
		return result.toString();
	}

	public static String formatDate(CalendarDate date) {
		return createDateFormat().format(date);
	}

	private static CalendarFormatter createDateFormat() {
		return new CalendarFormatter(dateFormat);
	}


	public static String formatTimestamp(Date timestamp) {
		SimpleDateFormat format = (SimpleDateFormat) timestampFormat.clone();
		// The clone keeps the shared instance's time zone unchanged while this copy uses the JVM
		// default zone.
		format.setTimeZone(TimeZone.getDefault());
		return format.format(timestamp);
	}

	public static Amount parseMoneyStrict(String text, boolean creditNormal)
			throws ParseException {
		return parseMoneyWith(moneyFormat, text, creditNormal);
	}

	public static Amount parseMoneyOrNull(String text, boolean creditNormal) {
		try {
			return parseMoneyWith(moneyFormat, text, creditNormal);
		} catch (ParseException e) {
			return null;
		}
	}

	public static Amount parseMoneyFlexible(String text,
			boolean invertCreditValue) throws ParseException {
		// Parses against the extended money format, so up to two fraction digits beyond the money
		// pattern are accepted.
		return parseMoneyWithPattern(moneyFormat, text, invertCreditValue);
	}

    public static Amount tryParseMoney( String text, boolean creditNormal )
    {
        try
        {
            return parseMoneyStrict( text, creditNormal );
        }
        catch( ParseException e )
        {
            return null;
        }
    }

    public static Amount tryParseMoneyFlexible( String text,
            boolean creditNormal )
    {
        try
        {
            return parseMoneyFlexible( text, creditNormal );
        }
        catch( ParseException e )
        {
            return null;
        }
    }

    public static String normalizeMoney( String text )
    {
        try
        {
            // Round trip through the strict parser: text that parses comes back in the money
            // pattern with two decimals, and anything else is returned as given.
            return formatMoney( parseMoneyStrict( text, true ), true );
        }
        catch( ParseException e )
        {
            return text;
        }
    }

    // Formats the amount on its own side with a CR or DR suffix
    public static String formatBalance( Amount value )
    {
        return formatMoney( value, value.isNonNegative() )
                + ( value.isNonNegative() ? " CR" : " DR" );
    }

    public static CalendarDate parseDate( String text )
    {
        try
        {
            return parseDateStrict( text );
        }
        catch( ParseException e )
        {
            return null;
        }
    }

	public static CalendarDate parseDateStrict(String text)
			throws ParseException {
		String normalized = text.replace('.', '/').replace('-', '/');
		CalendarDate date = parseDateAnyFormat(normalized);
		if (date.equals(CalendarDate.MIN_DATE)
				|| date.equals(CalendarDate.MAX_DATE)) {
			throw new ParseException("Cannot parse date on boundary", 0);
		}
		return date;
	}

	private static CalendarDate parseDateAnyFormat(String date)
			throws ParseException {
		// Pure digit strings are read by length: 4 as ddMM with an inferred year, 6 as ddMMyy and
		// 8 as ddMMyyyy; for 6 and 8 a failure throws at once without trying the other shapes. An
		// empty string counts as all digits but matches no length and falls through.
		if (isAllDigits(date)) {
			switch (date.length()) {
			case 4:
				return parseDateWithFormat(date, dayMonthFormat);
			case 8:
				return dayMonthYearFormat.parse(date);
			case 6:
				return dayMonthYearShortFormat.parse(date);
			}
		}

		try {
			return parseDayMonthYear(date);

		} catch (ParseException e1) {
		}

		try {
			return parseShortYearDate(date);

		} catch (ParseException e2) {
		}

		return parseDateWithDefaults(date);
	}

	private static boolean isAllDigits(String date) {
		for (int i = 0; i < date.length(); i++) {
			if (!Character.isDigit(date.charAt(i)))
				return false;
		}
		return true;
	}

	private static CalendarDate parseDayMonthYear(String date)
			throws ParseException {
		CalendarFormatter format = createDateFormat();
		return format.parse(date);
	}

	private static CalendarDate parseShortYearDate(String date)
			throws ParseException {
		// The non-lenient yyyy pattern reads a two-digit year literally, so 24 becomes year 24;
		// years 0 to 99 are then moved into 2000 to 2099, and any other year is rejected.
		java.util.Date dt = dateFormat.parse(date);
		Calendar c = Calendar.getInstance(dateFormat.getTimeZone());
		c.setTime(dt);
		if (c.get(Calendar.YEAR) < 100 && (c.get(Calendar.YEAR) >= 0)) {
			c.add(Calendar.YEAR, 2000);
			return new CalendarDate(c.getTimeZone(), c.getTime());
		}
		throw new ParseException("Ouside of calendar range: " + dt, 0);
	}

	private static CalendarDate parseDateWithDefaults(String date)
			throws ParseException {
		CalendarFormatter format = createDateFormat();

		// For a dd/MM/yyyy pattern the regex removes /yyyy, leaving dd/MM so that day and month
		// are read and the year is inferred.
		String pattern = stripYearPattern(format.getPattern());
		CalendarFormatter cf = new CalendarFormatter(pattern, Locale.UK);

		try {
			return parseDateWithFormat(date, cf);

		} catch (ParseException e3) {
			int febYear = findYearOfMonth(2);
			// A pattern without a year rejects 29 Feb, so retry as 28 Feb in leap years
			if (CalendarDate.isLeapYear(febYear)) {
				String tmp = date.replace("29", "28");
				try {
					CalendarDate test = cf.parse(tmp);
					// A year-less parse yields a 1970 date, so matching 28 February 1970 confirms
					// the input was day 29 of month 2 and not other text containing 29.
					if (test.equals(new CalendarDate(1970, 2, 28)))
						return new CalendarDate(febYear, 2, 29);
				} catch (ParseException x) {
				}
			}
			// Text without a slash is taken as a day alone, such as 15 for the 15th of the current
			// month.
			if (date.indexOf('/') == -1) {
				return parseDayOfCurrentMonth(date);
			}
			throw e3;
		}
	}

	private static CalendarDate parseDateWithFormat(String date,
			CalendarFormatter cf) throws ParseException {
		CalendarDate temp = cf.parse(date);
		int month = temp.getMonth();
		int day = temp.getDay();
		// Only day and month are kept from the parse; the year comes from findYearOfMonth.
		int year = findYearOfMonth(month);
		return new CalendarDate(year, month, day);
	}

	// Picks the year of the given month within 8 months back to 3 months ahead
	private static int findYearOfMonth(int month) throws ParseException {
		CalendarDate now = SystemClock.currentLocalDate();
		// Twelve consecutive months cover each month number once, so the exception is reached only
		// for a month no date returns; if today is in May, month 12 resolves to last December and
		// month 8 to this August.
		for (int i = -8; i < 4; i++) {
			CalendarDate date = now.plusMonths(i);
			if (date.getMonth() == month) {
				return date.getYear();
			}
		}
		throw new ParseException("Invalid Month: " + month, 0);
	}

	private static CalendarDate parseDayOfCurrentMonth(String date)
			throws ParseException {
		CalendarFormatter dayFormat = new CalendarFormatter("dd");
		CalendarDate incomplete = dayFormat.parse(date);
		CalendarDate now = SystemClock.currentLocalDate();
		try {
			// A day that does not exist this month, such as 31 in a 30-day month, raises
			// IllegalArgumentException, which is reported here as ParseException.
			return new CalendarDate(now.getYear(), now.getMonth(), incomplete
					.getDay());
		} catch (IllegalArgumentException e) {
			throw new ParseException(e.getMessage(), 0);
		}
	}

	public static String stripYearPattern(String pattern) {
		return pattern.replaceAll("[\\W]*[y]+[\\W]*", "");
	}

	public static String formatRate(TaxRate rate) {
		// The percent suffix multiplies by 100, so a stored rate of 0.175 prints as 17.5%, with at
		// most three decimals shown.
		NumberFormat format = new DecimalFormat("#0.#%",
				getSymbols());
		format.setMaximumFractionDigits(3);
		return format.format(rate.getRate().doubleValue());
	}

	public static String formatDateText(String input) {
		try {
			CalendarDate date = Formats.parseDateStrict(input);
			return Formats.formatDate(date);
		} catch (ParseException x) {
			return input;
		}
	}

	/**
	 * Money text in the standard form when it parses, otherwise the input unchanged, as
	 * formatDateText does for dates.
	 */
	public static String normalizeMoneyString(String input) {
		try {
			return formatMoney(parseMoneyStrict(input, true), true);
		} catch (ParseException x) {
			return input;
		}
	}

	public static TaxRate parseRate(String text) {
		return parseRateWith(text, symbols);
	}

	// Throws ParseException without declaring it
	static TaxRate parseRateWith(String text, DecimalFormatSymbols syms) {
		try {
			char group = syms.getGroupingSeparator();
			char decimal = syms.getDecimalSeparator();
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				// Letters are rejected, grouping separators and percent signs are dropped and the
				// decimal separator becomes a dot: under UK symbols 17.5% becomes 17.5 and then
				// 0.175, while 1,5 becomes 15.
				if (Character.isLetter(c))
					throw new ParseException("Cannot contain alphabetic characters",
							0);
				if(c == group || c == '%')
					continue;
				if (c == decimal)
					c = '.';
				buffer.append(c);
			}
			try {
				BigDecimal dec = new BigDecimal(buffer.toString());
				dec = dec.multiply(new BigDecimal("0.01"));
				if (!TaxRate.isValidRate(dec))
					throw new ParseException("Invalid Rate: " + dec, 0);
				return new TaxRate(dec);
			} catch (NumberFormatException e) {
				throw new ParseException(e.getMessage(), 0);
			}
		} catch (Throwable t) {
			// Rethrows ParseException and any other failure, including the one from a null text,
			// without declaring it, so callers catching ParseException need the workaround used in
			// normalizeRate.
			throw sneakyThrow(t);
		}
	}

	public static String formatShortDate(CalendarDate date) {
		return shortDateFormat.format(date);
	}

	public static String formatDateRange(DateRange period) {
		// Checked first so a single month gets the full month-and-year form rather than any of the
		// later forms.
		if (period.isSingleMonth())
			return monthYearFormat.format(period.start);

		if (period.isWholeMonth()) {
			String a = monthFormat.format(period.start)
					+ (period.sameYear() ? "" : " "
							+ yearFormat.format(period.start));
			String b = monthFormat.format(period.end) + " "
					+ yearFormat.format(period.end);
			return a + " - " + b;
		}

		if (period.isSingleDay()) {
			return shortDateFormat.format(period.start);
		}

		// The start shows only the parts that differ from the end: within one month just the day,
		// within one year the day and month, otherwise day, month and year; the end is always a
		// full short date.
		String y1 = period.sameYear() ? "" : " "
				+ yearFormat.format(period.start);
		String m1 = period.sameYear() && period.sameMonth() ? ""
				: " " + monthFormat.format(period.start);

		String a = dayFormat.format(period.start) + m1 + y1;

		String b = shortDateFormat.format(period.end);
		return a + " - " + b;

	}

	public static String normalizeRate(String rate) {
		try {
			// parseRate does not declare its ParseException; this lets the catch compile
			if (false)
				throw (ParseException) null;
			// Only ParseException is caught; input that fails comes back unchanged, while text
			// like 17.50% comes back as 17.5%.
			return Formats.formatRate(Formats.parseRate(rate));
		} catch (ParseException e) {
			return rate;
		}
	}

	public static TaxRate tryParseRate(String rate) {
		try {
			// parseRate does not declare its ParseException; this lets the catch compile
			if (false)
				throw (ParseException) null;
			return parseRate(rate);
		} catch (ParseException e) {
			return null;
		}
	}

	private static DecimalFormatSymbols getSymbols() {
		return symbols;
	}

	// Rethrows any throwable without it having to be declared
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast is erased, so the throwable is thrown as is; the RuntimeException
		// return type is never produced but lets callers write throw sneakyThrow(t) so the
		// compiler sees that path end.
		throw (T) thrown;
	}

}
