/*
 * Each subclass casts its Object argument and delegates to one ValueFormatter method, while this
 * base holds the display pattern and the grouped flag. The static factories choose the subclass.
 * Factories taking a line position first prefix the pattern with formatLine, so a line formatter
 * differs from its plain counterpart only in pattern text.
 */
package com.meltalor.document;

import java.text.MessageFormat;

/**
 * Formatter to convert a value and display pattern into a String representation
 */
public abstract class Formatter2 {

  private final String pattern;
  private final boolean grouped;

  /**
   * The includesName argument is what isGrouped later reports.
   */
  public Formatter2(String pattern, boolean includesName) {
    this.grouped = includesName;
    this.pattern = pattern;
  }

  /**
   * Equality and hash use only the pattern, so formatters of different subclasses or grouped flags
   * with the same pattern are equal. For example, decimal("Total") equals bool("Total").
   */
  @Override
  public boolean equals(Object obj) {
    return obj instanceof Formatter2
        && pattern.equals(((Formatter2) obj).pattern);
  }

  @Override
  public int hashCode() {
    return pattern.hashCode();
  }

  public String getPattern() {
    return pattern;
  }

  public boolean isGrouped() {
    return grouped;
  }

  public abstract String format(ValueFormatter f, Object value);

  public static Formatter2 text(String pattern) {
    return new DateFormatter(pattern, false);
  }

  public static Formatter2 textLiteral(String pattern) {
    return numeric(pattern, false);
  }

  /**
   * textLiteral and lineText both end here, creating a FlagOption with the flag passed through.
   */
  public static Formatter2 numeric(String pattern, boolean includeDate) {
    return new FlagOption(pattern, includeDate);
  }

  public static Formatter2 lineRefFlagged(String pattern, 
      boolean includeDate, int linePos) {
    return dated(formatLine(pattern, linePos), includeDate);
  }

  public static Formatter2 lineRef(String pattern, int linePos) {
    return lineText(pattern, false, linePos);
  }

  /**
   * The given flag becomes FlaggedFormatter's third argument. Its second argument is always false.
   */
  public static Formatter2 dated(String pattern, boolean includeDate) {
    return new FlaggedFormatter(pattern, false, includeDate);
  }

  public static Formatter2 lineText(String pattern, boolean includesName,
      int linePos) {
    return numeric(formatLine(pattern, linePos), includesName);
  }

  public static Formatter2 lineElement(String pattern, int linePos) {
    return element(formatLine(pattern, linePos));
  }

  public static Formatter2 element(String pattern) {
    return new ElementFormatter(pattern, false);
  }

  public static Formatter2 lineDecimal(String pattern, int linePos) {
    return decimal(formatLine(pattern, linePos));
  }

  public static Formatter2 decimal(String pattern) {
    return new DecimalFormatter(pattern, false);
  }

  public static Formatter2 bool(String pattern) {
    return new BooleanFormatter(pattern, false);
  }

  public static Formatter2 entry(String pattern) {
    return new EntryFormatter(pattern, false);
  }

  /**
   * A single MessageFormat instance, shared by every formatLine call.
   */
  private final static MessageFormat lineFormat =
      new MessageFormat("Line {0} {1}");

  public static String formatLine(String text, int linePos) {
    return lineFormat.format(new Object[] { new Integer(linePos + 1), text });
  }

}
