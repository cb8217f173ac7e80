/*
 * Tests ImportService as the import dialog uses it, on a real company file created in a temporary
 * folder. importFile or importRows checks each row and returns one status line per row, starting
 * with the header. addImportBatch then applies result.summary, the rows that passed. Saving and
 * reopening the file shows that the batch was written to disk. Further tests cover advance
 * payments, Type values written in another case, and refusing a whole file whose header is wrong.
 */
package com.meltalor.importexport;

import static org.junit.jupiter.api.Assertions.*;

import com.meltalor.document.DocumentSession;
import com.meltalor.importer.ImportResult;
import com.meltalor.importer.RowMessage;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.swt.ui.NewCompany;

import com.meltalor.util.CsvUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import MRC114_259399.RegData;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File > Import of a CSV file as the import dialog runs it: ImportService reads and checks each row,
 * then the batch of good rows is added to the company file.
 */
class ImportServiceTest {

    @TempDir
    Path dir;

    /**
     * The install-date preference is set in openNewCompany and removed after every test, so it
     * does not stay in the system preferences node.
     */
    @AfterEach
    void forgetInstall() {
        Preferences.systemNodeForPackage(RegData.class).remove("INSDATE");
    }

    /**
     * The first title is "Type *", yet the header row still reports OK. So the check accepts a
     * first cell that begins with Type but has extra text after it.
     */
    static final String[] HEADER = {"Type *", "Name", "Group Under", "Date", "ID", "Memo", "Lines",
        "Line 1 Account", "Line 1 Amount", "VAT Treatment ID", "Line 1 Quantity", "Line 1 VAT Amount",
        "Line 1 VAT Rate", "Line 1 Invoice", "Account", "Advance Payment Amount", "Advance Payment VAT Rate",
        "Advance Payment VAT Is Flat Rate"};

    static String[] row(String... cells) {
        String[] row = new String[HEADER.length];
        for (int i = 0; i < row.length; i++)
            row[i] = i < cells.length ? cells[i] : "";
        return row;
    }

    /**
     * Each entry is the row status followed by its message. Entry 0 is the header row, so entry i
     * matches csv row i.
     */
    static List<String> messages(ImportResult result) {
        List<String> texts = new ArrayList<String>();
        for (Object o : result.rows)
            texts.add(((RowMessage) o).status + " " + ((RowMessage) o).message);
        return texts;
    }

    static Object find(Company company, Class type, String id) {
        for (Object o : company.register.findByClass(type))
            if (((DocumentBase) o).getDescription().equals(id))
                return o;
        return null;
    }

    /** A new company file in the test folder, opened inside its trial period. */
    DocumentSession openNewCompany() throws Exception {
        // Recording now as the install date keeps the session within its trial period.
        Preferences.systemNodeForPackage(RegData.class).putLong("INSDATE", System.currentTimeMillis());
        return DocumentSession.openFileWithPath(
                new File(dir.toFile(), "Test Co.slr").getPath(), NewCompany.create(), "Test Co");
    }

    @Test
    void purchaseOrdersAndMoneyPaidOutAreImportedAndTheBatchIsKeptInTheFile() throws Exception {
        DocumentSession session = openNewCompany();
        String[][] rows = {
            HEADER,
            row("Supplier", "Parts Co"),
            row("Purchase Order", "Parts Co", "", "03/05/2025", "PO1", "bolts", "1", "General Expenses", "40.00", "1", "4", "8.00", "20%"),
            row("Money Paid Out", "Parts Co", "", "04/05/2025", "MP1", "petrol", "1", "General Expenses", "12.00", "1", "", "", "0%", "", "Bank Account"),
            row("Refund", "Parts Co"),
        };
        File file = new File(dir.toFile(), "import.csv");
        try (FileOutputStream out = new FileOutputStream(file)) {
            CsvUtils.writeCsv(out, rows);
        }
        // The progress callback does nothing here; the test only checks the returned result.
        ImportResult result = ImportService.importFile(session, file.getPath(), (row, total) -> { });
        // The unknown Type "Refund" produces an error only for its own row; the rows before it are
        // still created.
        assertEquals(Arrays.asList("OK Header Row", "OK Created Supplier Parts Co", "OK Created Purchase Order PO1",
                "OK Created Money Paid Out MP1", "ERROR Invalid Type - 'Refund'"), messages(result));
        // The batch is added and saved, then the file is opened again from disk. This checks what
        // was stored, not the session in memory.
        ImportService.addImportBatch(session, result.summary);
        session.saveDocument();

        Company company = DocumentSession.openAndLog(session.getFile().getPath(), "Test Co").getDocument();
        ExemptItem order = (ExemptItem) find(company, ExemptItem.class, "PO1");
        assertEquals("Parts Co", order.getParty().getName());
        // 40.00 net plus 8.00 VAT gives 48.00, even with Quantity 4. General Expenses and Bank
        // Account are not created by any row, so the import relies on the new company already
        // having them.
        assertEquals(new BigDecimal("48.00"), order.netTotal2().absValue());
        InvoiceTransaction2 paid = (InvoiceTransaction2) find(company, InvoiceTransaction2.class, "MP1");
        assertEquals(new BigDecimal("12.00"), paid.getTotal().absValue());
        assertEquals("Bank Account", paid.getLastLineAccount().getName());
    }

    @Test
    void anAdvancePaymentRowWithNoLinesIsImportedAndOneOfNoAmountIsThatRowsError() throws Exception {
        DocumentSession session = openNewCompany();
        String[][] rows = {
            HEADER,
            row("Customer", "Acme Ltd"),
            row("Advance Payment", "Acme Ltd", "", "05/05/2025", "ADV1", "deposit", "0", "", "", "", "", "", "", "",
                "Bank Account", "120.00", "20%", "false"),
            row("Advance Payment", "Acme Ltd", "", "06/05/2025", "ADV2", "", "0", "", "", "", "", "", "", "",
                "Bank Account", "0.00", "20%", "false"),
        };
        // importRows takes rows already in memory, so no CSV file is written.
        ImportResult result = ImportService.importRows(session, rows, (row, total) -> { });
        assertEquals(Arrays.asList("OK Header Row", "OK Created Customer Acme Ltd", "OK Created Invoice Payment ADV1",
                "ERROR Amounts cannot net to zero"), messages(result));
        ImportService.addImportBatch(session, result.summary);
        assertNotNull(((Bill) find(session.getDocument(), Bill.class, "ADV1")).getTaxCode());
    }

    @Test
    void rowTypesWrittenInAnotherCaseAreImportedAsTheirKind() throws Exception {
        DocumentSession session = openNewCompany();
        String[][] rows = {
            HEADER,
            row("customer", "Acme Ltd"),
            row("advance payment", "Acme Ltd", "", "05/05/2025", "ADV1", "deposit", "0", "", "", "", "", "", "", "",
                "Bank Account", "120.00", "20%", "false"),
        };
        // "customer" and "advance payment" are matched regardless of case, and the messages use
        // the standard type names.
        ImportResult result = ImportService.importRows(session, rows, (row, total) -> { });
        assertEquals(Arrays.asList("OK Header Row", "OK Created Customer Acme Ltd", "OK Created Invoice Payment ADV1"),
                messages(result));
    }

    @Test
    void aFileWhoseHeaderDoesNotBeginWithTypeIsRefusedWhole() {
        // The header is refused before the session is used, so a null session is enough here. The
        // summary is null because there is no batch to add.
        ImportResult result = ImportService.importRows(null, new String[][] {{"Name", "Type"}, {"Acme Ltd", "Customer"}}, (row, total) -> { });
        assertEquals(Arrays.asList("ERROR Header row must begin with Type column"), messages(result));
        assertNull(result.summary);
    }
}
