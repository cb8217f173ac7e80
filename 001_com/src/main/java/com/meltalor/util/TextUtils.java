/*
 * String helpers for literal and regex-quoted replacement, bracket placeholder substitution,
 * command-line argument quoting and greedy word wrapping. wrapLines splits text into paragraphs on
 * the platform line separator and expands tabs. wrapParagraph then fills each line with the
 * longest run of words the TextMeasurer says fits. It falls back to an over-wide line when a
 * single word alone is too wide.
 */
package com.meltalor.util;

import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextUtils {
	private TextUtils() {}

	public static String replaceLiteral(String string, String subString, String replacement) {
		// No match returns the same instance. Example: "a.b.c" with "." and "-" appends a, -, b,
		// -, then c, giving "a-b-c".
		int index = string.indexOf(subString);
	    if (index == -1)
	        return string;

	    StringBuffer buffer = new StringBuffer(string.length() + 1);
	    int i = 0;
	    while (index != -1) {
	        buffer.append(string.substring(i, index));
	        buffer.append(replacement);
	        i = index + subString.length();
	        index = string.indexOf(subString, i);
	    }
	    buffer.append(string.substring(i));
	    return buffer.toString();
	}

	public static String replaceQuoted(String string, String subString, String replacement) {
		// \Q..\E makes subString literal in the regex, and quoteReplacement stops $ and backslash
		// in the replacement from being read as group references.
		String quoted = "\\Q" + subString + "\\E";
		return string.replaceAll(quoted, Matcher.quoteReplacement(replacement));
	}

	public static String replaceSharpS(String val) {
        // Swaps Greek small beta for German sharp s.
        return val.replace('\u03B2', '\u00DF');
    }

	public static String substitutePlaceholders(String string, Map keyValues) {
		// The reluctant .+? stops at the nearest ], so "[a] and [b]" gives the two keys a and b.
		Matcher matcher = Pattern.compile("\\[(.+?)\\]").matcher(string);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String group = matcher.group(1);
			String value = (String)keyValues.get(group);
			// Unknown keys are skipped, so their bracketed text is copied later by the next
			// appendReplacement or by appendTail.
			if (value != null) {
				// The empty replacement copies only the text before the match. The value is
				// appended directly, so any $ or backslash in it stays literal.
				matcher.appendReplacement(sb, "");
				sb.append(value);
			}
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	public static List wrapLinesByChars(String text, int columns) {
		return wrapLines(text, columns, new LengthMeasurer());
	}

	public static List wrapLines(String text, float maxWidth, TextMeasurer measurer) {
		List result = new ArrayList();
		// A limit of -1 keeps trailing empty strings, so text ending in a separator yields a final
		// empty line.
		String[] paragraphs = text.split(LineBreakConstants.lineSeparator, -1);
		for (int i = 0; i < paragraphs.length; i++) {
			// Each tab becomes four spaces before measuring.
			String trimmedTabs = paragraphs[i].replaceAll("\t", "    ");
			wrapParagraph(result, maxWidth, trimmedTabs, measurer);
		}
		return result;
	}

	private static void wrapParagraph(List result, float maxWidth, String paragraph, TextMeasurer measurer) {
		final int length = paragraph.length();
		// An empty paragraph still adds one empty line, which keeps blank lines.
		if (length == 0) {
			result.add("");
			return;
		}

		int start = 0;
		int preferredEnd = length;
		while (start != length) {
			// Searches leftward from the paragraph end for the rightmost break point whose text
			// fits. Example: "aa bb cc" at width 5 rejects index 8 (length 8), accepts index 5
			// ("aa bb"), then fits "cc".
			int nearest = preferredEnd;
			do {
				// Reached start without a fit, so the first break point to the right is taken. For
				// example, "abcdefgh" at width 3 stays one line.
				if (nearest == start) {
					//No break point fits within the maximum width, so take the next break point after it
					do {
						if (nearest >= length)
							break;
						if (isBreakPoint(nearest, paragraph))
							break;
						nearest += 1;
					} while (true);
					break;
				}
				if (isBreakPoint(nearest, paragraph)) {
					String substring = paragraph.substring(start, nearest);
					if (fitsWidth(maxWidth, measurer, substring))
						break;
				}
				nearest -= 1;
			} while (true);
			result.add(paragraph.substring(start, nearest));
			start = nearest;
			preferredEnd = length;
			// Whitespace after a break is skipped so the next line starts at a word. Trailing
			// whitespace makes start reach length and ends the loop.
			while (start < length && Character.isWhitespace(paragraph.charAt(start)))
				start += 1;
		}
	}

	private static boolean fitsWidth(float maxWidth, TextMeasurer measurer, String text) {
		// The tolerance absorbs float rounding, so text measuring exactly maxWidth still fits.
		float threshold = 0.001f;
		return measurer.measure(text) <= maxWidth + threshold;
	}

	private static boolean isBreakPoint(int index, String string) {
		// A break point is the string end or a whitespace character right after a non-whitespace
		// one. Index 0 and positions inside a whitespace run never count.
		boolean atLineBreak = (index == string.length() || Character.isWhitespace(string.charAt(index)));
        boolean justPastWordStart = (index == 0 || Character.isWhitespace(string.charAt(index - 1)));
		return atLineBreak && !justPastWordStart;
	}

	public static String quote(String value) {
		StringBuffer sb = new StringBuffer(value.length() + 2);
		sb.append('"');
		// Backslashes are counted rather than copied, because how many to emit depends on the
		// character that follows them.
		int backslashes = 0;
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\') {
				backslashes += 1;
				continue;
			}
			if (c == '"') {
				// Backslashes before a quote are doubled, and one more escapes the quote. For
				// example, a\"b becomes "a\\\"b".
				appendBackslashes(sb, backslashes * 2 + 1);
			}
			else {
				// Backslashes not followed by a quote are copied unchanged.
				appendBackslashes(sb, backslashes);
			}
			sb.append(c);
			backslashes = 0;
		}
		// Trailing backslashes are doubled so they do not escape the closing quote.
		appendBackslashes(sb, backslashes * 2);
		sb.append('"');
		return sb.toString();
	}

	private static void appendBackslashes(StringBuffer sb, int count) {
		for (int i = 0; i < count; i++)
			sb.append('\\');
	}
}
