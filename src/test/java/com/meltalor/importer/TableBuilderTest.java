package com.meltalor.importer;

import static org.junit.jupiter.api.Assertions.*;

import com.meltalor.util.CsvUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TableBuilderTest {

    @Test
    void exportTableRoundTripsThroughACsvFile(@TempDir File dir) throws Exception {
        TableBuilder table = new TableBuilder();
        table.startColumn();
        table.put("Type", "Customer");
        table.put("Name", "Smith, Jones & Co");
        table.put("Notes", "");
        table.put("Bill To Address", "1 High St\nTown");
        table.startColumn();
        table.put("Type", "Job or Department");
        table.put("Name", "Sales");
        table.startColumn();
        table.put("Type", "Account");
        table.put("Opening Balance", "12.50");
        table.put("Name", "Bank");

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
        assertEquals(4, read.length);
        assertArrayEquals(rows[0], read[0]);
        assertArrayEquals(rows[1], read[1]);
        assertArrayEquals(rows[3], read[3]);
    }

    @Test
    void putBeforeStartColumnIsRejected() {
        assertThrows(IllegalStateException.class, () -> new TableBuilder().put("Type", "Account"));
    }
}
