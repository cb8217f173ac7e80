/*
 * Writes a company's whole books to one CSV file as the export dialog does with every type ticked,
 * then checks that importing that file into an empty company and exporting again gives the same
 * rows. exportAll fills a RowTable in a fixed section order: accounts first, then jobs, contacts,
 * general transactions, sales documents, payments and money transactions, then credit allocations.
 * CsvUtils then writes the table out, and read and cell find rows again by type, ID and column
 * header. A second test checks that VAT treatment IDs 0 to 15 survive a parse and a write.
 */
package com.meltalor.importexport;

import static org.junit.jupiter.api.Assertions.*;

import com.meltalor.account.Account;
import com.meltalor.account.Ledger;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.journal.JournalEditsTest;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.util.CsvUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Export of all data to one CSV file, in the order and through the writers the export dialog
 * uses, read back by the importers.
 */
public class CsvExportTest {

    /** The export dialog's writers, every data type ticked. */
    static File exportAll(Company company, File file) throws IOException {
        RowTable table = new RowTable();
        Ledger ledger = company.ledger;
        List accounts = ledger.getAccountList();
        // Sorting fixes the order siblings are written in, since writeChildren walks this list
        // rather than the tree.
        Collections.sort(accounts, Ledger.ACCOUNT_ORDER);
        // Each root's descendants are written depth first; the root account itself gets no row
        // from this loop.
        for (Iterator i = ledger.getRootAccounts().iterator(); i.hasNext();)
            writeChildren(table, ledger, accounts, (Account) i.next());
        for (Object job : company.jobs.getSortedJobs())
            TransactionWriter.writeJob(table, (Job) job);
        for (Object contact : company.contacts.getAll())
            TransactionWriter.writeContact(table, (Contact2) contact);
        for (Object t : company.register.findByClass(BalancedTransaction.class))
            TransactionWriter.writeGeneralTransaction(table, (BalancedTransaction) t);
        for (Object d : company.register.findByClass(PaidItem.class))
            TransactionWriter.writeSalesDocument(table, (Document2) d);
        for (Object d : company.register.findByClass(ExemptItem.class))
            TransactionWriter.writeSalesDocument(table, (Document2) d);
        // Payments and money transactions share one pass over the register, so they keep their
        // register order relative to each other.
        for (Object d : company.register.getItems()) {
            if (d instanceof Bill)
                TransactionWriter.writePayment(table, (Bill) d);
            if (d instanceof InvoiceTransaction2)
                TransactionWriter.writeMoneyTransaction(table, (InvoiceTransaction2) d);
        }
        for (Object d : company.register.findByClass(CreditNoteLine.class))
            TransactionWriter.writeCreditAllocation(table, (CreditNoteLine) d);
        // try-with-resources closes the stream even when writing fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            CsvUtils.writeCsv(out, table.toArray());
        }
        return file;
    }

    /**
     * Writes every account whose parent is parent, each followed at once by its own sub-accounts,
     * so a parent's row comes before its children's rows. With children B and C of A in sorted
     * order, the rows are B, B's children, C, then C's children. Each level scans the whole sorted
     * list.
     */
    private static void writeChildren(RowTable table, Ledger ledger, List accounts, Account parent) {
        for (Iterator i = accounts.iterator(); i.hasNext();) {
            Account account = (Account) i.next();
            if (ledger.getParent(account) == parent) {
                TransactionWriter.writeAccount(table, ledger, account);
                writeChildren(table, ledger, accounts, account);
            }
        }
    }

    static String[][] read(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            return CsvUtils.readCsv(in);
        }
    }

    /**
     * Finds the header indices of column and ID, then returns that column of the first row whose
     * type cell and ID cell match, or null; a column name missing from the header gives index -1,
     * and the lookup throws once a row matches.
     */
    static String cell(String[][] csv, String type, String id, String column) {
        int c = Arrays.asList(csv[0]).indexOf(column);
        int idColumn = Arrays.asList(csv[0]).indexOf("ID");
        for (String[] row : csv)
            if (row[0].equals(type) && row[idColumn].equals(id))
                return row[c];
        return null;
    }

    @Test
    void exportedFileImportsIntoAnEmptyCompanyAsTheSameBooks(@TempDir File dir) throws IOException {
        Company books = JournalEditsTest.newCompany();
        // The books come from CsvImportTest's BOOKS fixture, written out and imported.
        CsvImportTest.importFile(books, CsvImportTest.writeCsv(dir, "books.csv", CsvImportTest.BOOKS));

        String[][] first = read(exportAll(books, new File(dir, "export.csv")));
        assertEquals("first sale", cell(first, "Invoice", "INV1", "Memo"));
        assertEquals("Acme Ltd", cell(first, "Invoice", "INV1", "Name"));
        assertEquals("2", cell(first, "Invoice", "INV1", "Line 1 Quantity"));
        assertEquals("Sales", cell(first, "Invoice", "INV1", "Line 1 Account"));
        // Money values are written with the £ sign and two decimals.
        assertEquals("£100.00", cell(first, "Invoice", "INV1", "Line 1 Amount"));
        assertEquals("£20.00", cell(first, "Invoice", "INV1", "Line 1 VAT Amount"));
        assertEquals("owner's loan", cell(first, "General Transaction", "GT1", "Memo"));
        assertEquals("INV1", cell(first, "Invoice Payment", "PAY1", "Line 1 Invoice"));
        assertEquals("Bank", cell(first, "Invoice Payment", "PAY1", "Account"));
        assertEquals("CN1", cell(first, "Credit Allocation", "CA1", "Credit ID"));
        // The third row from the end is expected to be a Money Received row.
        assertEquals("Money Received", first[first.length - 3][0]);
        assertEquals("£60.00", cell(first, "Advance Payment", "ADV1", "Advance Payment Amount"));
        assertEquals("0", cell(first, "Advance Payment", "ADV1", "Lines"));

        Company copy = JournalEditsTest.newCompany();
        // Result i belongs to CSV row i + 1, after the header, which is why the failure message
        // reads the type from there.
        List<String> results = CsvImportTest.importFile(copy, new File(dir, "export.csv"));
        for (int i = 0; i < results.size(); i++)
            assertEquals("OK", results.get(i), "row " + (i + 1) + " " + first[i + 1][0]);

        // Exporting the imported copy must give the same number of rows, each equal cell for cell
        // to the first export.
        String[][] second = read(exportAll(copy, new File(dir, "again.csv")));
        assertEquals(first.length, second.length);
        for (int r = 0; r < first.length; r++)
            assertEquals(Arrays.asList(first[r]), Arrays.asList(second[r]), "row " + r);
    }
    @Test
    void everyVatTreatmentIdIsWrittenBackAsTheIdItWasReadFrom() throws Exception {
        String[] header = {"VAT Treatment ID", "VAT Direct Rate"};
        // Each ID from 0 to 15 is parsed with a 20% direct rate supplied and must come back from
        // vatTreatmentCode as the same number.
        for (int id = 0; id <= 15; id++) {
            String[] row = {Integer.toString(id), "20%"};
            assertEquals(id, TransactionWriter.vatTreatmentCode(ImportHelper.parseVatTreatment(row, header)));
        }
        // 16 is rejected with a message naming the ID, not the empty rate; 10 with an empty direct
        // rate is rejected as missing that field, so that treatment needs the rate.
        com.meltalor.importer.ImportException e = assertThrows(com.meltalor.importer.ImportException.class,
                () -> ImportHelper.parseVatTreatment(new String[] {"16", ""}, header));
        assertEquals("Invalid VAT Treatment ID - '16'", e.getMessage());
        e = assertThrows(com.meltalor.importer.ImportException.class,
                () -> ImportHelper.parseVatTreatment(new String[] {"10", ""}, header));
        assertEquals("Missing field 'VAT Direct Rate'", e.getMessage());
    }
}
