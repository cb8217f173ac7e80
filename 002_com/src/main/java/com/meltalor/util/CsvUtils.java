/*
 * Reads and writes CSV tables as String[][] using the csvreader library with a fixed windows-1252
 * charset. It also converts line breaks inside cell text. normalizeLineBreaks and applyLineBreaks
 * both rewrite the array in place through one shared replacement loop.
 */
package com.meltalor.util;

import com.csvreader.CsvReader;
import com.csvreader.CsvWriter;
import com.meltalor.util.io.LineBreakConstants;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class CsvUtils {

  public static void normalizeLineBreaks(String[][] cells) {
    replaceInCells(cells, LineBreakConstants.LINE_BREAK, "\n");
  }
  
  public static void applyLineBreaks(String[][] cells) {
    // replaceAll treats its second argument as a replacement pattern, so any backslash or dollar
    // sign in LINE_BREAK takes on a special meaning here.
    replaceInCells(cells, "\\n", LineBreakConstants.LINE_BREAK);
  }

  /**
   * Every cell must be non-null, or replaceAll throws NullPointerException; rows may differ in
   * length.
   */
  private static void replaceInCells(String[][] cells, String before, String after) {
    for (int r = 0; r < cells.length; r++) {
      for (int c = 0; c < cells[r].length; c++) {
        String replaced = cells[r][c].replaceAll(before, after);
        cells[r][c] = replaced;
      }
    }
  }

  public static void writeCsv(OutputStream stream, String[][] values) {
    CsvWriter writer = new CsvWriter(stream, ',', Charset.forName("windows-1252"));
    for (String[] row: values) {
      writer.writeRecord(row, true);
    }
    writer.flush();
  }

  public static String[][] readCsv(InputStream stream) {
    CsvReader csvReader = new CsvReader(stream, Charset.forName("windows-1252"));
    List values = new ArrayList();
    while (csvReader.readRecord()) {
      String[] row = csvReader.getValues();
      values.add(row);
    }
    // An empty stream gives a zero-length array.
    return (String[][])values.toArray(new String[0][]);
  }

}
