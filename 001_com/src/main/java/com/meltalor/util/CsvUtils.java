/*
 * Converts between CSV streams and string tables, and rewrites line breaks inside cells. readCsv
 * and writeCsv use a comma separator and the windows-1252 charset. The two newline helpers change
 * the given table in place, cell by cell.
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

import lombok.SneakyThrows;

public class CsvUtils {
	public static void toUnixNewlines(String[][] table) {
		// The platform separator is used as a regex, so on Windows each CR LF pair becomes a
		// single line feed.
		replaceInCells(table, LineBreakConstants.lineSeparator, "\n");
	}
	
	public static void toPlatformNewlines(String[][] table) {
		replaceInCells(table, "\\n", LineBreakConstants.lineSeparator);
	}
	
	private static void replaceInCells(String[][] table, String regex, String replacement) {
		for (int rowIndex = 0; rowIndex < table.length; rowIndex++) {
			for (int colIndex = 0; colIndex < table[rowIndex].length; colIndex++) {
				String cell = table[rowIndex][colIndex];
				// A null cell throws NullPointerException here.
				cell = cell.replaceAll(regex, replacement);
				table[rowIndex][colIndex] = cell;
			}
		}
	}

	@SneakyThrows
	public static void writeCsv(OutputStream out, String[][] table) {
		CsvWriter writer = new CsvWriter(out, ',', Charset.forName("windows-1252"));
		for (String[] row : table)
			writer.writeRecord(row, true);
		// The stream is flushed but not closed, so the caller still owns it.
		writer.flush();
	}

	@SneakyThrows
	public static String[][] readCsv(InputStream in) {
		CsvReader reader = new CsvReader(in, Charset.forName("windows-1252"));
		List rows = new ArrayList();
		while (reader.readRecord()) {
			rows.add(reader.getValues());
		}
		// Empty input gives a zero-length array.
		return (String[][])rows.toArray(new String[0][]);
	}
}
