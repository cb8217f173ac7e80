/*
 * Copies a two-row table and turns the platform line breaks in its cells into bare "\n". It writes
 * the copy as CSV bytes, reads the bytes back and restores the platform line breaks. The result
 * must equal the original table. The bytes are also decoded as ISO-8859-1 to show that each
 * character, the pound sign included, took a single byte.
 */
package com.meltalor.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.util.io.LineBreakConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class CsvUtilsTest {

    @Test
    void cellsWithCommasQuotesLineBreaksAndPoundSignsSurviveARoundTrip() {
        String[][] table = {
            {"Name", "Note", "Amount"},
            {"Smith, J", "said \"hi\"" + LineBreakConstants.lineSeparator + "twice", "\u00a312.50"},
        };
        // Each row is cloned because toUnixNewlines rewrites the cells in place, as the next
        // assertion shows; `table` keeps its platform separator for the final comparison.
        String[][] written = {table[0].clone(), table[1].clone()};
        CsvUtils.toUnixNewlines(written);
        assertEquals("said \"hi\"\ntwice", written[1][1]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CsvUtils.writeCsv(out, written);
        // windows-1252 keeps the pound sign in one byte.
        assertTrue(new String(out.toByteArray(), StandardCharsets.ISO_8859_1).contains(",\u00a312.50"));

        String[][] read = CsvUtils.readCsv(new ByteArrayInputStream(out.toByteArray()));
        CsvUtils.toPlatformNewlines(read);
        // Passes only if each cell comes back as the same string after the write and the read,
        // including the cell holding a comma and the cell holding quotes and a line break.
        assertArrayEquals(table, read);
    }
}
