/*
 * Loads a small set of books from rows into one company and exports it through the export dialog's
 * ticked writers into a CSV file. It then imports that file into a second company and exports
 * again. The test passes only if every imported row reports OK, the first export lists its record
 * types in a fixed order, and both exports agree cell by cell.
 */
package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.*;

import com.meltalor.importexport.ImportService;
import com.meltalor.importer.ImportResult;
import com.meltalor.importer.RowMessage;
import com.meltalor.importer.RowStatus;
import com.meltalor.ui.OpenCompany;
import com.meltalor.util.CsvUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File > Export > Comma-Separated CSV File with every data type ticked: the file imports into a new
 * company as the same books.
 */
class ExportDataTest {

    /**
     * Nineteen columns; every row of BOOKS is padded to this width.
     */
    static final String[] HEADER = {"Type", "Name", "Group Under", "Opening Balance", "Date", "ID", "Memo", "Lines",
        "Line 1 Account", "Line 1 Amount", "Line 2 Account", "Line 2 Amount", "VAT Treatment ID", "Line 1 Quantity",
        "Line 1 VAT Amount", "Line 1 VAT Rate", "Line 1 Invoice", "Account", "Credit ID"};

    /**
     * Copies the given cells to the front of a HEADER-wide row and leaves the rest empty, so a
     * call with two cells gives 2 filled and 17 empty cells; more than 19 cells makes arraycopy
     * throw.
     */
    static String[] row(String... cells) {
        String[] row = new String[HEADER.length];
        Arrays.fill(row, "");
        System.arraycopy(cells, 0, row, 0, cells.length);
        return row;
    }

    /**
     * The payment and credit allocation rows refer to the invoice and credit note IDs, and they
     * come after the rows that create those IDs.
     */
    static final String[][] BOOKS = {
        HEADER,
        row("Customer", "Acme Ltd"),
        row("Supplier", "Parts Co"),
        row("Account", "Till", "Assets", "100.00"),
        row("Job or Department", "Site A"),
        row("General Transaction", "", "", "", "01/05/2025", "GT1", "owner's loan", "2", "Till", "50.00", "Sales", "-50.00"),
        row("Invoice", "Acme Ltd", "", "", "02/05/2025", "INV1", "first sale", "1", "Sales", "100.00", "", "", "1", "2", "20.00", "20%"),
        row("Credit Note", "Acme Ltd", "", "", "04/05/2025", "CN1", "", "1", "Sales", "10.00", "", "", "1", "1", "0.00", "0%"),
        row("Invoice Payment", "Acme Ltd", "", "", "05/05/2025", "PAY1", "", "1", "", "50.00", "", "", "", "", "", "", "INV1", "Till"),
        row("Credit Allocation", "Acme Ltd", "", "", "06/05/2025", "CA1", "", "1", "", "10.00", "", "", "", "", "", "", "INV1", "", "CN1"),
        row("Money Paid Out", "Parts Co", "", "", "07/05/2025", "MP1", "", "1", "General Expenses", "30.00", "", "", "1", "", "", "0%", "", "Till"),
    };

    /**
     * Every row's status must be OK, with the row's own description as the failure message; the
     * import's summary is then recorded as a batch.
     */
    static void load(OpenCompany open, String[][] rows) {
        ImportResult result = ImportService.importRows(open.session(), rows, (row, total) -> { });
        for (Object o : result.rows)
            assertEquals(RowStatus.OK, ((RowMessage) o).status, ((RowMessage) o).describe());
        ImportService.addImportBatch(open.session(), result.summary);
    }

    static String[][] export(OpenCompany open, File file) throws Exception {
        Shell shell = new Shell(Display.getDefault());
        try {
            // The dialog is built but never opened; only the check state and data of its first
            // table's items are read.
            ExportDataDialog dialog = new ExportDataDialog(shell, open.app);
            List writers = new ArrayList();
            // Each checked item's data is taken as a writer and passed to ExportWriter in table
            // order.
            for (TableItem item : DialogWidgets.find(dialog.getShell(), Table.class).get(0).getItems())
                if (item.getChecked())
                    writers.add(item.getData());
            try (FileOutputStream out = new FileOutputStream(file)) {
                new ExportWriter(dialog, writers, open.session().getDocument()).writeTo(out);
            }
        } finally {
            shell.dispose();
        }
        // The written file is read back as CSV so that the two exports can be compared cell by
        // cell.
        try (FileInputStream in = new FileInputStream(file)) {
            return CsvUtils.readCsv(in);
        }
    }

    @Test
    void everyDataTypeIsWrittenToOneFileThatImportsAsTheSameBooks(@TempDir File dir) throws Exception {
        new File(dir, "a").mkdir();
        new File(dir, "b").mkdir();
        OpenCompany books = new OpenCompany(new File(dir, "a"));
        OpenCompany copy = null;
        try {
            load(books, BOOKS);
            String[][] first = export(books, new File(dir, "all.csv"));
            List<String> types = new ArrayList<String>();
            for (String[] r : first)
                if (!types.contains(r[0]))
                    types.add(r[0]);
            // Types are listed in order of first appearance, header row included; this is the
            // export's own order, not the order of BOOKS.
            assertEquals(Arrays.asList("Type", "Account", "Job or Department", "Customer", "Supplier", "Invoice", "Credit Note",
                    "Invoice Payment", "Money Paid Out", "Credit Allocation", "General Transaction"), types);
            copy = new OpenCompany(new File(dir, "b"));
            // Loading the first export asserts that each of its rows imports cleanly into the
            // second company.
            load(copy, first);
            String[][] second = export(copy, new File(dir, "again.csv"));
            assertEquals(first.length, second.length);
            for (int r = 0; r < first.length; r++)
                assertEquals(Arrays.asList(first[r]), Arrays.asList(second[r]), "row " + r);
        } finally {
            books.close();
        }
    }
}
