/*
 * Tests the CSV import path end to end: rows are written to a temporary file, read back, sent to a
 * row parser chosen by the Type cell, and each resulting edit is run through one ActionBatch on a
 * fresh company. Later rows depend on records made by earlier ones in the same file, such as a
 * payment naming INV1 or a credit allocation naming CN1. Row order in the fixtures therefore
 * matters. The import records one result string per data row, so assertions can check both the
 * whole file and individual rows. The three tests cover a full set of record types, re-importing
 * the same IDs, and per-row error messages.
 */
package com.meltalor.importexport;

import static org.junit.jupiter.api.Assertions.*;

import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.importer.AccountRowParser;
import com.meltalor.importer.ContactImporter;
import com.meltalor.importer.ImportException;
import com.meltalor.importer.JobRowParser;
import com.meltalor.importer.SpendMoneyImporter;
import com.meltalor.importer.TransactionRowParser;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.Posting;
import com.meltalor.invoicing.TransactionDocument;
import com.meltalor.journal.ActionBatch;
import com.meltalor.journal.JournalEditsTest;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.TaxCalculation;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.util.CsvUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * CSV files imported row by row through the importers ImportService hands each Type to, each
 * row's edit applied to the company as the import batch applies it.
 */
public class CsvImportTest {

    /**
     * The parsers look up cells by column title in this header row, which is passed to them as
     * csv[0], so the titles must match what they search for. Fixture rows are positional, though:
     * index 5 is ID, 6 is Memo, 17 is Account and 19 to 21 are the advance payment columns.
     */
    static final String[] HEADER = {"Type", "Name", "Group Under", "Opening Balance", "Date", "ID",
        "Memo", "Lines", "Line 1 Account", "Line 1 Amount", "Line 2 Account", "Line 2 Amount",
        "VAT Treatment ID", "Line 1 Quantity", "Line 1 VAT Amount", "Line 1 VAT Rate",
        "Line 1 Invoice", "Account", "Credit ID", "Advance Payment Amount", "Advance Payment VAT Rate",
        "Advance Payment VAT Is Flat Rate"};

    /** One row, its cells given in HEADER order from the first. */
    static String[] row(String... cells) {
        // Every row has exactly HEADER.length cells, so readCsv returns aligned rows. Missing
        // trailing cells become "" and any cells past the header are dropped. For example,
        // row("Customer", "Acme Ltd") gives 22 cells, 20 of them blank.
        String[] row = new String[HEADER.length];
        for (int i = 0; i < row.length; i++)
            row[i] = i < cells.length ? cells[i] : "";
        return row;
    }

    static File writeCsv(File dir, String name, String[][] rows) throws IOException {
        File file = new File(dir, name);
        // try-with-resources closes the stream before the File is returned, so the full CSV is on
        // disk when importFile opens it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            CsvUtils.writeCsv(out, rows);
        }
        return file;
    }

    /**
     * Reads the file and imports each data row as ImportService.importRow dispatches it; returns
     * "OK" or the row's error message, one per data row.
     */
    static List<String> importFile(Company company, File file) throws IOException {
        String[][] csv;
        try (FileInputStream in = new FileInputStream(file)) {
            csv = CsvUtils.readCsv(in);
        }
        // A single batch covers the whole file. Each edit executes as soon as it is added, so a
        // later row can find records that earlier rows created in the same call.
        ActionBatch batch = new ActionBatch(company);
        List<String> results = new ArrayList<String>();
        // Row 0 is the header, so results.get(i) belongs to csv row i + 1.
        for (int r = 1; r < csv.length; r++) {
            String[] cells = csv[r];
            String type = cells[0];
            try {
                TransactionDocument edit;
                // Type is matched case-sensitively, and the order of the checks matters. "Account"
                // and "Account Group" both start with "Account", and "Money Received" and "Money
                // Paid Out" both start with "Money". Any Type not matched above, including "Job or
                // Department", falls through to JobRowParser.
                if (type.equals("Customer") || type.equals("Supplier"))
                    edit = ContactImporter.importContact(cells, csv[0], company);
                else if (type.startsWith("Account"))
                    edit = AccountRowParser.parseAccount(cells, csv[0], company);
                else if (type.equals("General Transaction"))
                    edit = TransactionRowParser.parseTransactionRow(cells, csv[0], company);
                else if (type.equals("Invoice") || type.equals("Credit Note") || type.equals("Quote"))
                    edit = com.meltalor.importer.InvoiceImporter.createSalesInvoice(cells, csv[0], company);
                else if (type.equals("Invoice Payment") || type.equals("Credit Allocation") || type.equals("Advance Payment"))
                    edit = InvoiceImporter.importInvoiceOrPayment(cells, csv[0], company);
                else if (type.startsWith("Money"))
                    edit = SpendMoneyImporter.createPurchase(cells, csv[0], company);
                else
                    edit = JobRowParser.parseJobRow(cells, csv[0], company);
                // If a parser throws, this line is skipped and the failed row adds nothing to the
                // batch.
                batch.addAndExecute(edit);
                results.add("OK");
            } catch (ImportException e) {
                // Only ImportException is turned into a row result; other exceptions stop the
                // whole import. The loop then moves on to the next row.
                results.add(e.getMessage());
            }
        }
        return results;
    }

    static Object find(Company company, Class type, String id) {
        // Records are matched by getDescription, which holds the row's ID column; the Memo ends up
        // in getNumber. The first record of the class whose ID matches is returned, or null if
        // none does.
        for (Object o : company.register.findByClass(type))
            if (((DocumentBase) o).getDescription().equals(id))
                return o;
        return null;
    }

    /**
     * Rows are ordered so that every reference points back to an earlier row. Acme Ltd and the
     * Bank and Sales accounts come before the transactions. INV1 comes before PAY1, and INV2 and
     * CN1 come before CA1. GT1's two lines, 50.00 and -50.00, sum to zero.
     */
    static final String[][] BOOKS = {
        HEADER,
        row("Customer", "Acme Ltd"),
        row("Supplier", "Parts Co"),
        row("Account", "Bank", "Assets", "100.00"),
        row("Account", "Sales", "Income", "0"),
        row("Account Group", "Fixed Assets", "Assets"),
        row("Job or Department", "Site A"),
        row("General Transaction", "", "", "", "01/05/2024", "GT1", "owner's loan", "2",
            "Bank", "50.00", "Sales", "-50.00"),
        row("Invoice", "Acme Ltd", "", "", "02/05/2024", "INV1", "first sale", "1", "Sales", "100.00",
            "", "", "1", "2", "20.00", "20%"),
        row("Invoice", "Acme Ltd", "", "", "03/05/2024", "INV2", "", "1", "Sales", "60.00",
            "", "", "1", "1", "0.00", "0%"),
        row("Credit Note", "Acme Ltd", "", "", "04/05/2024", "CN1", "", "1", "Sales", "10.00",
            "", "", "1", "1", "0.00", "0%"),
        row("Quote", "Acme Ltd", "", "", "04/05/2024", "Q1", "", "1", "Sales", "5.00",
            "", "", "1", "1", "0.00", "0%"),
        row("Invoice Payment", "Acme Ltd", "", "", "05/05/2024", "PAY1", "", "1", "", "120.00",
            "", "", "", "", "", "", "INV1", "Bank"),
        row("Credit Allocation", "Acme Ltd", "", "", "06/05/2024", "CA1", "", "1", "", "10.00",
            "", "", "", "", "", "", "INV2", "", "CN1"),
        row("Money Received", "Acme Ltd", "", "", "07/05/2024", "MR1", "", "1", "Sales", "30.00",
            "", "", "1", "", "", "0%", "", "Bank"),
        row("Advance Payment", "Acme Ltd", "", "", "08/05/2024", "ADV1", "deposit", "0", "", "",
            "", "", "", "", "", "", "", "Bank", "", "60.00", "20%", "false"),
    };

    @Test
    void importsEveryRecordTypeFromACsvFile(@TempDir File dir) throws IOException {
        Company company = JournalEditsTest.newCompany();
        List<String> results = importFile(company, writeCsv(dir, "books.csv", BOOKS));
        // The message names the failing data row by 1-based number and Type.
        for (int i = 0; i < results.size(); i++)
            assertEquals("OK", results.get(i), "row " + (i + 1) + " " + BOOKS[i + 1][0]);

        assertEquals(ContactType.CUSTOMER, company.contacts.findByName("Acme Ltd").getContactType());
        assertEquals(ContactType.SUPPLIER, company.contacts.findByName("Parts Co").getContactType());
        MoneyAccount bank = (MoneyAccount) company.ledger.findAccountByName("Bank");
        // Held in the sign of the account's classification, as the account list shows it.
        assertEquals(new Amount("100.00", false), bank.getOpeningBalance());
        assertFalse(company.ledger.findAccountByName("Fixed Assets") instanceof MoneyAccount);
        assertNotNull(company.jobs.findJob("Site A"));

        BalancedTransaction gt = (BalancedTransaction) find(company, BalancedTransaction.class, "GT1");
        assertEquals("owner's loan", gt.getNumber());
        assertEquals(2, gt.getLines().size());
        // A positive line amount is a credit (the Credit column, Sage's JC), as the export writes it.
        assertTrue(((Posting) gt.getLines().get(0)).getAmount().isStrictlyPositive());

        // INV1 has Quantity 2 and a line amount of 100.00, yet its total is 120.00, which is
        // 100.00 plus 20.00 VAT. So the quantity does not multiply the amount. PAY1 then pays
        // exactly 120.00, which leaves nothing due.
        PaidItem inv1 = (PaidItem) find(company, PaidItem.class, "INV1");
        assertEquals("first sale", inv1.getNumber());
        assertEquals("120.00", inv1.netTotal2().toString().replace("-", ""));
        assertTrue(inv1.computeTotal().isZero(), "paid in full by PAY1");
        PaidItem inv2 = (PaidItem) find(company, PaidItem.class, "INV2");
        assertEquals(new java.math.BigDecimal("50.00"), inv2.computeTotal().absValue(), "60 less CN1's 10");
        assertNotNull(find(company, ExemptItem.class, "Q1"));
        assertNotNull(find(company, Bill.class, "PAY1"));
        assertNotNull(find(company, InvoiceTransaction2.class, "MR1"));
        Bill advance = (Bill) find(company, Bill.class, "ADV1");
        // The 60.00 deposit at a 20% rate, not flat rate, is stored as a tax calculation on a
        // negative amount.
        assertEquals(new TaxCalculation(new TaxRate("0.2"), new Amount("-60.00", true), false), advance.getTaxCode());
    }

    @Test
    void reimportedRowsUpdateTheRecordsTheirIdsName(@TempDir File dir) throws IOException {
        Company company = JournalEditsTest.newCompany();
        importFile(company, writeCsv(dir, "books.csv", BOOKS));
        int items = company.register.getItems().size();
        // Each row is cloned so the edit to Memo does not change the shared static BOOKS used by
        // the other test.
        String[][] again = new String[BOOKS.length][];
        for (int r = 0; r < BOOKS.length; r++) {
            // Only rows with an ID, meaning transactions, get the new Memo. Contacts and accounts
            // are re-imported unchanged by name.
            again[r] = BOOKS[r].clone();
            if (r > 0 && !again[r][5].equals(""))
                again[r][6] = "edited";
        }
        List<String> results = importFile(company, writeCsv(dir, "again.csv", again));
        for (int i = 0; i < results.size(); i++)
            assertEquals("OK", results.get(i), "row " + (i + 1) + " " + again[i + 1][0]);
        // An unchanged item count shows that a row whose ID already exists updates that record
        // instead of adding a second one.
        assertEquals(items, company.register.getItems().size());
        for (String[] row : again) {
            if (row[0].equals("General Transaction"))
                assertEquals("edited", ((DocumentBase) find(company, BalancedTransaction.class, row[5])).getNumber());
            if (row[0].equals("Invoice"))
                assertEquals("edited", ((DocumentBase) find(company, PaidItem.class, row[5])).getNumber());
            if (row[0].equals("Invoice Payment"))
                assertEquals("edited", ((DocumentBase) find(company, Bill.class, row[5])).getNumber());
            if (row[0].equals("Money Received"))
                assertEquals("edited", ((DocumentBase) find(company, InvoiceTransaction2.class, row[5])).getNumber());
        }
    }

    @Test
    void rowErrorsAreReportedAndTheOtherRowsImported(@TempDir File dir) throws IOException {
        Company company = JournalEditsTest.newCompany();
        // Good rows are mixed in to show that an error does not stop the import. The Bank account
        // and Acme Ltd rows succeed, and later rows refer to them.
        String[][] rows = {
            HEADER,
            row("Customer", ""),
            row("Account", "Bank", "Assets", "100.00"),
            row("Account", "Petty Cash", "", "5"),
            row("Account", "Float", "Nowhere", "5"),
            row("Customer", "Acme Ltd"),
            row("General Transaction", "", "", "", "01/05/2024", "GT1", "", "2",
                "Bank", "50.00", "Balancing", "-40.00"),
            row("General Transaction", "", "", "", "31/02/2024x", "GT2", "", "2"),
            row("General Transaction", "", "", "", "01/05/2024", "GT3", "", "1", "Bank", "5"),
            row("Invoice", "Nobody", "", "", "02/05/2024", "INV1", "", "1", "Bank", "100.00",
                "", "", "1", "2", "20.00", "20%"),
            row("Invoice", "Acme Ltd", "", "", "02/05/2024", "INV2", "", "1", "", "100.00",
                "", "", "1", "", "20.00", "20%"),
            row("Invoice Payment", "Acme Ltd", "", "", "05/05/2024", "PAY1", "", "1", "", "10.00",
                "", "", "", "", "", "", "NOPE", "Bank"),
            row("Account Group", "Bank", "Assets"),
            row("Account", "Bank", "Income", "5"),
            row("Supplier", "Acme Ltd"),
        };
        List<String> results = importFile(company, writeCsv(dir, "errors.csv", rows));
        assertEquals("Missing field 'Name'", results.get(0));
        assertEquals("OK", results.get(1));
        assertEquals("Missing field 'Group Under'", results.get(2));
        assertEquals("Invalid Group Under - 'Nowhere'", results.get(3));
        assertEquals("OK", results.get(4));
        // 50.00 plus -40.00 leaves 10.00, so GT1 is refused.
        assertEquals("Unbalanced transaction - amounts must sum to zero", results.get(5));
        assertEquals("Invalid Date - '31/02/2024x'", results.get(6));
        assertEquals("General Transaction must have at least 2 lines", results.get(7));
        assertEquals("Invalid Name - 'Nobody'", results.get(8));
        assertEquals("Line 1 Amount set but Quantity not set", results.get(9));
        assertEquals("Invalid Line 1 Invoice - 'NOPE'", results.get(10));
        // Bank already exists as an Account, so the same name cannot be imported as an Account
        // Group. It also cannot be moved from Assets to Income, and an existing customer name
        // cannot be reused as a supplier.
        assertEquals("Cannot change an Account to an Account Group", results.get(11));
        assertEquals("Account must be grouped under type Asset", results.get(12));
        assertEquals("Invalid Supplier - 'Acme Ltd'", results.get(13));
        // A refused row leaves nothing behind: neither the account nor the transaction is in the
        // company.
        assertNull(company.ledger.findAccountByName("Petty Cash"));
        assertNull(find(company, BalancedTransaction.class, "GT1"));
    }
}
