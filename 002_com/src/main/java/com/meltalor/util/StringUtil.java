package com.meltalor.util;

/**
 * Text helpers.
 */
public class StringUtil {

  /**
   * Puts a multi-line text on one line: the non-blank lines, trimmed, joined by ", ".
   */
  public static String formatAddress(String text) {
    StringBuffer result = new StringBuffer();
    String[] lines = text.split("\r\n|\r|\n");
    for (int i = 0; i < lines.length; i++) {
      String line = lines[i].trim();
      if (line.length() > 0) {
        if (result.length() > 0) {
          result.append(", ");
        }
        result.append(line);
      }
    }
    return result.toString();
  }
}
