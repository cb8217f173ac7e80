/*
 * Formats and parses money, dates, tax rates and report periods through static methods over shared
 * format objects. applyLocaleSettings swaps the shared decimal symbols and installs them in
 * moneyFormat, and useUsDateFormat changes shortDateFormat's pattern. Most money and rate methods
 * build a fresh DecimalFormat from the current symbols per call, so they follow those switches.
 * Parsing is forgiving: money falls back to a number-only pattern, and dates accept several forms
 * and fill a missing year from today. Try and normalize variants turn failure into null or the
 * unchanged input.
 */
package com.meltalor.ui;

import app.calendar.CalendarDate;
import app.calendar.CalendarFormatter;

import com.meltalor.account.Amount;
import com.meltalor.ledger2.CurrencySymbol;
import com.meltalor.invoicing.Schedule;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.report.PeriodPair;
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

public class MoneyDateFormats {
	/**
	 * Declared before moneyFormat because static initializers run in textual order and
	 * moneyFormat's initializer reads this field through getSymbols(); declared later it would
	 * still be null there.
	 */
	private static DecimalFormatSymbols symbols = new DecimalFormatSymbols(
			Locale.UK);

	/** Formats an amount of money with a currency sign. */
	public static final DecimalFormat moneyFormat = new DecimalFormat(
			"\u00A4#,##0.00", getSymbols());

	private static final SimpleDateFormat shortDateFormat = new SimpleDateFormat(
			"dd/MM/yyyy", Locale.UK);

	/**
	 * Formats date with time zone.
	 */
	public static final SimpleDateFormat longDateFormat = new SimpleDateFormat(
			"EEE MMM dd HH:mm:ss yyyy (zzz)", Locale.UK);

	private static CalendarFormatter dayMonthYearFormat = new CalendarFormatter(
			"dd MMM yy", Locale.UK);

	private static CalendarFormatter dayFormat = new CalendarFormatter(
			"dd", Locale.UK);

	private static CalendarFormatter monthFormat = new CalendarFormatter(
			"MMM", Locale.UK);

	private static CalendarFormatter yearFormat = new CalendarFormatter(
			"yy", Locale.UK);

	private static CalendarFormatter monthYearFormat = new CalendarFormatter(
			"MMMM yyyy", Locale.UK);

	private static final CalendarFormatter dayMonthFormat = new CalendarFormatter(
			"ddMM", Locale.UK);

	private static final CalendarFormatter dayMonthYearShortFormat = new CalendarFormatter(
			"ddMMyy", Locale.UK);

	private static final CalendarFormatter dayMonthYearLongFormat = new CalendarFormatter(
			"ddMMyyyy", Locale.UK);
	static {
		// Non-lenient parsing rejects out-of-range fields such as day 32 or month 13 instead of
		// rolling them into the next month or year.
		shortDateFormat.setLenient(false);
		longDateFormat.setLenient(false);
		applyLocaleSettings(CurrencySymbol.POUND);
	}

	private MoneyDateFormats() {
	}

	/**
	 * A prefixed currency switches to German symbols, so ',' becomes the decimal separator and '.'
	 * the grouping separator. Formats built from getSymbols() after this call pick up the change.
	 * The CalendarFormatter fields are not touched.
	 */
	public static void applyLocaleSettings(CurrencySymbol currencySymbol) {
		symbols = new DecimalFormatSymbols(
				currencySymbol.prefixed ? Locale.GERMAN : Locale.UK);
		symbols.setCurrencySymbol(currencySymbol.symbol);
		moneyFormat.setDecimalFormatSymbols(symbols);
	}

	/**
	 * Changes the shared short pattern that formatDate, parseDate and the yearless fallback all
	 * derive from; nothing here switches it back.
	 */
	public static void useUsDateFormat() {
		shortDateFormat.applyPattern("MM/dd/yyyy");
	}

	public static String formatMoney(Amount money, boolean allowNegative) {
		return formatMoneyWithPattern(moneyFormat, money, allowNegative);
	}

	public static String formatMoney(BigDecimal value) {
		return formatMoney(new Amount(value, true), true);
	}

	public static String formatMoneyPlain(Amount money, boolean allowNegative) {
		return formatMoneyWith(moneyFormat, money, allowNegative);
	}

	/**
	 * The padded copy allows two more fraction digits, and its pattern carries that maximum, so
	 * with moneyFormat 1234.5678 shows as 1,234.5678 after the currency sign, not 1,234.57.
	 */
	static String formatMoneyWith(DecimalFormat format, Amount money,
			boolean signum) {
		final DecimalFormat paddedFormat = createPaddedFormat(format);
		return formatMoneyWithPattern(paddedFormat, money, signum);
	}

	static String formatMoneyWithPattern(DecimalFormat format, Amount money,
			boolean allowNegative) {
		BigDecimal value = money.signedValue(allowNegative);
		return new DecimalFormat(format.toPattern(), getSymbols())
				.format(value);
	}

	public static String formatBigDecimal(BigDecimal value) {
		return value == null ? ""
				: createBigDecimalFormat().format(value);
	}

	public static BigDecimal parseMoney(final String string) {
		try {
			return parseMoneyStrict(string);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * DecimalFormat.parse(String) needs a number at the start but ignores trailing text, so 12abc
	 * yields 12.
	 */
	public static BigDecimal parseMoneyStrict(final String string)
			throws ParseException {
		return (BigDecimal) createBigDecimalFormat().parse(string);
	}

	/**
	 * No fraction limit applies in practice, so 1234.50 formats as 1,234.5 under UK symbols and
	 * 1.234,5 under German ones.
	 */
	public static DecimalFormat createBigDecimalFormat() {
		DecimalFormat format = new DecimalFormat("#,##0", getSymbols());
		format.setParseBigDecimal(true);
		format.setMaximumFractionDigits(Integer.MAX_VALUE);
		return format;
	}

	static Amount parseMoneyWith(DecimalFormat format, final String string,
			boolean allowNegative) throws ParseException {
		return new Amount(parseBigDecimal(string, format), allowNegative);
	}

	static Amount parseMoneyWithPattern(DecimalFormat format,
			String string, boolean allowNegative) throws ParseException {
		final DecimalFormat parser = createPaddedFormat(format);
		return parseMoneyWith(parser, string, allowNegative);
	}

	private static DecimalFormat createPaddedFormat(DecimalFormat format) {
		DecimalFormat paddedFormat = new DecimalFormat(format.toPattern(),
				getSymbols());
		paddedFormat.setMaximumFractionDigits(paddedFormat
				.getMaximumFractionDigits() + 2);
		return paddedFormat;
	}

	/**
	 * Sets BigDecimal parsing on the format passed in, which for parseMoneyValue is the shared
	 * moneyFormat. If the full pattern fails, for example because the currency sign is missing,
	 * the number-only pattern is tried. The scale limit comes from the original format: with
	 * moneyFormat 1.23 passes and 1.234 throws, while a padded format allows four places.
	 */
	static BigDecimal parseBigDecimal(String value, DecimalFormat format)
			throws ParseException {
		format.setParseBigDecimal(true);
		BigDecimal result;
		try {
			result = (BigDecimal) format.parse(value);
		} catch (ParseException e) {
			final DecimalFormat parseFormat = createParseCompatibleFormat(format);
			result = (BigDecimal) parseFormat.parse(value);
		}
		if (result.scale() > format.getMaximumFractionDigits())
			throw new ParseException("Scale exceeds "
					+ format.getMaximumFractionDigits(), 0);
		return result;
	}

	private static DecimalFormat createParseCompatibleFormat(
			DecimalFormat format) {
		final String numberPattern = extractNumberPattern(format.toPattern());
		DecimalFormat parse = new DecimalFormat(numberPattern, getSymbols());
		parse.setParseBigDecimal(true);
		return parse;
	}

	/**
	 * Filter out literal characters from the pattern.
	 * 
	 * @param pattern
	 *            The DecimalFormat pattern
	 * @return The pattern that contains only number characters
	 * 
	 */
	static String extractNumberPattern(String pattern) {
		final StringBuffer buffer = new StringBuffer();
		final String symbols = "0#.-,E%\u2030";
		final char[] chars = pattern.toCharArray();
		// A single quote skips itself and the next character, and the first ';' ends the scan,
		// dropping a negative subpattern; the money pattern thus becomes #,##0.00.
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '\'')
				i++;
			else if (chars[i] == ';')
				break;
			else if (symbols.indexOf(chars[i]) != -1)
				buffer.append(chars[i]);
		}
		return buffer.toString();
	}

	public static String formatDate(CalendarDate date) {
		return createShortDateParser().format(date);
	}

	private static CalendarFormatter createShortDateParser() {
		return new CalendarFormatter(
				shortDateFormat);
	}

	public static String formatDateTime(Date date) {
		final SimpleDateFormat format = (SimpleDateFormat) longDateFormat
				.clone();
		format.setTimeZone(TimeZone.getDefault());
		final String string = format.format(date);
		return string;
	}

	/**
	 * Uses moneyFormat itself, so at most two decimal places are accepted; parseMoneyPattern uses
	 * the padded copy allowing four.
	 */
	public static Amount parseMoneyValue(final String string,
			boolean allowNegative) throws ParseException {
		Amount result = parseMoneyWith(moneyFormat, string, allowNegative);
		return result;
	}

	public static Amount tryParseMoney(final String string,
			boolean allowNegative) {
		try {
			return parseMoneyWith(moneyFormat, string, allowNegative);
		} catch (ParseException e) {
			return null;
		}
	}

	public static Amount parseMoneyPattern(final String string,
			boolean allowNegative) throws ParseException {
		Amount result = parseMoneyWithPattern(moneyFormat, string,
				allowNegative);
		return result;
	}

	public static Amount tryParseMoneyValue(final String string,
			boolean allowNegative) {
		try {
			return parseMoneyValue(string, allowNegative);
		} catch (ParseException e) {
			return null;
		}
	}

	public static Amount tryParseMoneyPattern(final String string,
			boolean allowNegative) {
		try {
			return parseMoneyPattern(string, allowNegative);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 1234.5 comes back as 1,234.50 after the currency sign.
	 */
	public static String normalizeMoneyString(String string) {
		try {
			return formatMoney(parseMoneyValue(string, true), true);
		} catch (ParseException e) {
			return string;
		}
	}

	/**
	 * Passes isNonNegative as the allowNegative flag, so a negative amount is formatted with that
	 * flag false and labelled DR.
	 */
	public static String formatMoneyWithCrDr(Amount money) {
		return formatMoney(money, money.isNonNegative())
				+ (money.isNonNegative() ? " CR" : " DR");
	}

	public static CalendarDate tryParseDate(String value) {
		try {
			return parseDate(value);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Dots and dashes become slashes, so 01.02.2024 and 01-02-2024 read as 01/02/2024.
	 */
	public static CalendarDate parseDate(String value) throws ParseException {
		value = value.replace('.', '/');
		value = value.replace('-', '/');
		final CalendarDate date = parseDateFlexible(value);
		if (date.equals(CalendarDate.MIN_DATE)
				|| date.equals(CalendarDate.MAX_DATE))
			throw new ParseException("Cannot parse date on boundary", 0);
		return date;
	}

	private static CalendarDate parseDateFlexible(String value)
			throws ParseException {
		// Digit-only input of length 4, 6 or 8 is read as ddMM, ddMMyy or ddMMyyyy, and a failure
		// there is thrown at once. 0103 gives day 1 of month 3, with the year from
		// resolveYearForMonth.
		if (isAllDigits(value)) {
			switch (value.length()) {
			case 4:
				return parseDateUsing(value, dayMonthFormat);
			case 6:
				return dayMonthYearShortFormat.parse(value);
			case 8:
				return dayMonthYearLongFormat.parse(value);
			default:
				break;
			}
		}
		// The remaining forms are tried in order, each only after the previous one throws.
		try {
			return parseDayMonthYear(value);
		} catch (ParseException e) {
		}
		try {
			return parseDateTwoDigitYear(value);
		} catch (ParseException e) {
		}
		return parseDateWithMonthFallback(value);
	}

	private static boolean isAllDigits(String value) {
		for (int i = 0; i < value.length(); i++)
			if (!Character.isDigit(value.charAt(i)))
				return false;
		return true;
	}

	private static CalendarDate parseDayMonthYear(String value)
			throws ParseException {
		return createShortDateParser().parse(value);
	}

	private static CalendarDate parseDateTwoDigitYear(String value)
			throws ParseException {
		// With a yyyy pattern, 24 is read literally as year 24; years 0 to 99 move forward by
		// 2000, so it becomes 2024, and other years are rejected.
		final Date date = shortDateFormat.parse(value);
		final Calendar c = Calendar.getInstance(shortDateFormat.getTimeZone());
		c.setTime(date);
		if (c.get(Calendar.YEAR) < 100 && c.get(Calendar.YEAR) >= 0) {
			c.add(Calendar.YEAR, 2000);
			return new CalendarDate(c.getTimeZone(), c.getTime());
		} else {
			throw new ParseException("Ouside of calendar range: " + date, 0);
		}
	}

	/**
	 * A yearless parse defaults to 1970, which has no 29 February. On a leap year, "29" is swapped
	 * for "28", and a result of 28 Feb 1970 is mapped back to 29 Feb of that year. Input
	 * without '/' falls back to a day of the current month.
	 */
	private static CalendarDate parseDateWithMonthFallback(String value)
			throws ParseException {
		// dd/MM/yyyy gives dd/MM, so day-month order follows useUsDateFormat.
		final String shortPattern = createShortDateParser().getPattern();
		final String yearlessPattern = stripYearFromPattern(shortPattern);
		final CalendarFormatter yearlessParser = new CalendarFormatter(
				yearlessPattern, Locale.UK);
		try {
			return parseDateUsing(value, yearlessParser);
		} catch (ParseException e) {
			// Leap status is judged for the year chosen for February, not the current year;
			// replace swaps every 29 in the text.
			final int year = resolveYearForMonth(2);
			if (CalendarDate.isLeapYear(year)) {
				final String leapValue = value.replace("29", "28");
				try {
					final CalendarDate retry = yearlessParser.parse(leapValue);
					if (retry.equals(new CalendarDate(1970, 2, 28)))
						return new CalendarDate(year, 2, 29);
				} catch (ParseException pe) {
				}
			}
			if (value.indexOf('/') == -1)
				return parseDayOnly(value);
			throw e;
		}
	}

	private static CalendarDate parseDateUsing(String value,
			final CalendarFormatter yearlessParser) throws ParseException {
		final CalendarDate parsedDate = yearlessParser.parse(value);
		final int month = parsedDate.getMonth();
		int day = parsedDate.getDay();
		final int year = resolveYearForMonth(month);
		final CalendarDate result = new CalendarDate(year, month, day);
		return result;
	}

	/**
	 * Scans twelve consecutive months, from eight back to three ahead. If today is in November of
	 * year Y, March to December resolve to Y and January or February to Y+1; a month outside 1 to
	 * 12 throws.
	 */
	private static int resolveYearForMonth(final int month)
			throws ParseException {
		CalendarDate currentDate = SystemClock
				.currentLocalDate();
		for (int i = -8; i < 4; i++) {
			final CalendarDate offsetDate = currentDate.plusMonths(i);
			if (offsetDate.getMonth() == month)
				return offsetDate.getYear();
		}
		throw new ParseException("Invalid Month: " + month, 0);
	}

	/**
	 * Uses the current year and month; an IllegalArgumentException from building that date becomes
	 * a ParseException.
	 */
	private static CalendarDate parseDayOnly(String value)
			throws ParseException {
		final CalendarFormatter dayParser = new CalendarFormatter("dd");
		final CalendarDate day = dayParser.parse(value);
		final CalendarDate now = SystemClock
				.currentLocalDate();
		try {
			final CalendarDate result = new CalendarDate(now.getYear(), now.getMonth(),
					day.getDay());
			return result;
		} catch (IllegalArgumentException ie) {
			throw new ParseException(ie.getMessage(), 0);
		}
	}

	/**
	 * Removes each run of y letters with the non-word characters beside it: MM/dd/yyyy becomes
	 * MM/dd.
	 */
	public static String stripYearFromPattern(String pattern) {
		return pattern.replaceAll("[\\W]*[y]+[\\W]*", "");
	}

	/**
	 * The percent pattern multiplies by 100, so a rate of 0.175 prints as 17.5%.
	 */
	public static String formatRate(TaxRate rate) {
		NumberFormat format = new DecimalFormat("#0.#%", getSymbols());
		format.setMaximumFractionDigits(3);
		return format.format(rate.getRate().doubleValue());
	}

	public static String normalizeDateString(String value) {
		try {
			return formatDate(parseDate(value));
		} catch (ParseException e) {
			return value;
		}
	}

	public static TaxRate parseRate(String string) throws ParseException {
		return parseRateWithSymbols(string, symbols);
	}

	static TaxRate parseRateWithSymbols(String string, DecimalFormatSymbols symbols)
			throws ParseException {
		// Letters are rejected, grouping separators and percent signs dropped, and the decimal
		// separator becomes a point before dividing by 100. Both 17.5% under UK symbols and 17,5
		// under German give 0.175. Empty or other leftover input fails in BigDecimal and is
		// reported as ParseException.
		final char groupSeparator = symbols.getGroupingSeparator();
		final char decimalSeparator = symbols.getDecimalSeparator();
		final StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < string.length(); i++) {
			char c = string.charAt(i);
			if (Character.isLetter(c))
				throw new ParseException(
						"Cannot contain alphabetic characters", 0);
			else if (c != groupSeparator && c != '%') {
				if (c == decimalSeparator)
					c = '.';
				buffer.append(c);
			}
		}

		try {
			final BigDecimal rate = new BigDecimal(buffer.toString())
					.multiply(new BigDecimal("0.01"));
			if (!TaxRate.isValidRate(rate))
				throw new ParseException("Invalid Rate: " + rate, 0);
			return new TaxRate(rate);
		} catch (NumberFormatException e) {
			throw new ParseException(e.getMessage(),
					0);
		}
	}

	public static String formatDayMonthYear(CalendarDate value) {
		return dayMonthYearFormat.format(value);
	}

	/**
	 * Whole months print as MMMM yyyy, month ranges as MMM - MMM yy and single days as dd MMM yy.
	 * Other ranges print dd - dd MMM yy, adding the start month when month or year differs and the
	 * start year when the year differs.
	 */
	public static String formatPeriod(PeriodPair period) {
		if (period.isWholeMonth())
			return monthYearFormat.format(period.start);
		if (period.isMonthRange()) {
			String startYear = period.isSameYear() ? "" : " "
					+ yearFormat.format(period.start);
			String endYear = yearFormat.format(period.end);
			return monthFormat.format(period.start) + startYear + " - "
					+ monthFormat.format(period.end) + " " + endYear;
		}
		if (period.isSingleDay())
			return dayMonthYearFormat.format(period.start);
		final String startYear = period.isSameYear() ? "" : " "
				+ yearFormat.format(period.start);
		String startMonth = period.isSameYear() && period.isSameMonth() ? "" : " "
				+ monthFormat.format(period.start);
		return dayFormat.format(period.start) + startMonth
				+ startYear + " - "
				+ dayMonthYearFormat.format(period.end);
	}

	public static String normalizeRate(String string) {
		try {
			return formatRate(parseRate(string));
		} catch (ParseException e) {
			return string;
		}
	}

	public static TaxRate tryParseRate(String string) {
		try {
			return parseRate(string);
		} catch (ParseException e) {
			return null;
		}
	}

	private static DecimalFormatSymbols getSymbols() {
		return symbols;
	}

	public static String formatNextDue(Schedule schedule) {
		return schedule.frequency.getDescription()
				+ "; Next Due " + formatDate(schedule.nextDue);
	}
}
