/*
 * Tests that RowTable builds an export grid from named values. Each startSection begins a row,
 * columns appear in the order they are first used, columns blank in every row are dropped, and
 * short rows are not padded. It also checks that the grid survives a CSV write and read, commas
 * and newlines included.
 */
package com.meltalor.importexport;

import static org.junit.jupiter.api.Assertions.*;

import com.meltalor.util.CsvUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RowTableTest {

    @Test
    void exportTableRoundTripsThroughACsvFile(@TempDir File dir) throws Exception {
        RowTable table = new RowTable();
        table.startSection();
        table.addValue("Type", "Customer");
        table.addValue("Name", "Smith, Jones & Co");
        table.addValue("Notes", "");
        table.addValue("Bill To Address", "1 High St\nTown");
        table.startSection();
        table.addValue("Type", "Job or Department");
        table.addValue("Name", "Sales");
        table.startSection();
        table.addValue("Type", "Account");
        table.addValue("Opening Balance", "12.50");
        table.addValue("Name", "Bank");

        // Account's Name was added after Opening Balance but still goes in column 1. Its missing
        // Bill To Address becomes "", while the Customer row simply stops at 3 cells.
        String[][] rows = table.toArray();
        // "Notes" is blank in every row, so its column is dropped; the others keep first-use order.
        assertArrayEquals(new String[] { "Type", "Name", "Bill To Address", "Opening Balance" }, rows[0]);
        assertArrayEquals(new String[] { "Customer", "Smith, Jones & Co", "1 High St\nTown" }, rows[1]);
        assertArrayEquals(new String[] { "Job or Department", "Sales" }, rows[2]);
        assertArrayEquals(new String[] { "Account", "Bank", "", "12.50" }, rows[3]);

        File file = new File(dir, "export.csv");
        FileOutputStream out = new FileOutputStream(file);
        CsvUtils.writeCsv(out, rows);
        out.close();
        FileInputStream in = new FileInputStream(file);
        String[][] read = CsvUtils.readCsv(in);
        in.close();
        // The address cell contains a line break, yet the file still reads back as 4 rows. So the
        // cell is quoted and read back as one value.
        assertEquals(4, read.length);
        assertArrayEquals(rows[0], read[0]);
        assertArrayEquals(rows[1], read[1]);
        assertArrayEquals(rows[3], read[3]);
    }

    @Test
    void addValueBeforeStartSectionIsRejected() {
        assertThrows(IllegalStateException.class, () -> new RowTable().addValue("Type", "Account"));
    }
}
