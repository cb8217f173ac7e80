/*
 * Checks XlsExporter on three kinds of source: a trial balance written as one sheet, a 25-line
 * invoice filled into its template over two sheets, and a payment receipt listing the invoice it
 * pays. Each test builds a company, writes the workbook through the Exporter subclass, and reads
 * the file back with HSSFWorkbook. The texts and numbers helpers gather string and numeric cells
 * in row-then-cell order. The tests use these to check that labels are text and that amounts are
 * stored as numbers.
 */
package com.meltalor.swt.a.export;

import static org.junit.jupiter.api.Assertions.*;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.a.report.InvoiceEmail;
import com.meltalor.document.DocumentSession;
import com.meltalor.importer.ContactImporter;
import com.meltalor.importer.InvoiceImporter;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.Document3;
import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.journal.ActionBatch;
import com.meltalor.invoicing.Posting;
import com.meltalor.report.AutoWidthTableReport;
import com.meltalor.report.ReceiptPaymentNoticeReport;
import com.meltalor.report2.ReportBase;
import com.meltalor.report2.TrialBalanceReport;
import com.meltalor.swt.ui.NewCompany;
import com.meltalor.ui.AccessControl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** File > Export > Excel: a report's table as a new workbook, an invoice through its template. */
class XlsExporterTest {

    /**
     * The proxy answers false to every boolean method and null to every other method, so no dialog
     * is shown. PdfFileExportTest uses it too.
     */
    static final AccessControl SILENT = (AccessControl) Proxy.newProxyInstance(AccessControl.class.getClassLoader(),
            new Class[] { AccessControl.class }, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);

    /**
     * Exporter combines the silent access control with a null shell, so exports run without any
     * window.
     */
    static class Exporter extends XlsExporter {
        Exporter() {
            super(SILENT);
        }

        protected Shell getShell() {
            return null;
        }
    }

    @Test
    void aReportIsWrittenAsOneSheetWithItsHeadersAndAmountsAsNumbers(@TempDir File dir) throws Exception {
        Company company = NewCompany.create();
        Ledger ledger = company.ledger;
        MoneyAccount bank = ledger.addMoneyAccount(ledger.allocateId(), "Bank", ledger.getRoot(Classification.ASSET), Amount.ZERO);
        MoneyAccount sales = ledger.addMoneyAccount(ledger.allocateId(), "Sales", ledger.getRoot(Classification.INCOME), Amount.ZERO);
        Amount amount = new Amount("250.50", true);
        // The sale posts 250.50 to Sales and its negation to Bank, so the trial balance lists Bank
        // at 250.50.
        company.register.addAll(Arrays.asList(new BalancedTransaction(company.register.allocateId(),
                Arrays.asList(new Posting(sales, amount), new Posting(bank, amount.negate())),
                new CalendarDate(2025, 3, 5), "1", "sale", null)));
        ReportBase trialBalance = new TrialBalanceReport(company, new CalendarDate(2025, 3, 31));
        AutoWidthTableReport report = new AutoWidthTableReport(true) {
            protected ReportBase getTableSpec() {
                return trialBalance;
            }
        };

        File file = new File(dir, "report.xls");
        try (FileOutputStream out = new FileOutputStream(file)) {
            new Exporter().writeDocument(report, out, new FontWarning());
        }

        HSSFWorkbook book;
        try (FileInputStream in = new FileInputStream(file)) {
            book = new HSSFWorkbook(in);
        }
        assertEquals(1, book.getNumberOfSheets());
        HSSFSheet sheet = book.getSheetAt(0);
        // The sheet name is the report's type label with every slash and colon removed.
        assertEquals(report.getTypeLabel().replace("/", "").replace(":", ""), book.getSheetName(0));
        // Row 0 is the header, with one cell for each column of the report.
        assertEquals(trialBalance.getColumns().size(), sheet.getRow(0).getPhysicalNumberOfCells());
        boolean found = false;
        for (int r = 1; r <= sheet.getLastRowNum(); r++) {
            // Data rows start at 1, and the account name is trimmed before it is compared.
            if (sheet.getRow(r).getCell(0).getRichStringCellValue().getString().trim().equals("Bank")) {
                // The amount is stored as a numeric cell, not text, and is checked within 0.001.
                assertEquals(250.50, sheet.getRow(r).getCell(1).getNumericCellValue(), 0.001);
                found = true;
            }
        }
        assertTrue(found);
    }

    @Test
    void anInvoiceFillsTheTemplateOnAsManyPagesAsItsLinesNeed(@TempDir File dir) throws Exception {
        Company company = NewCompany.create();
        List<String> header = new ArrayList<>(Arrays.asList("Type", "Name", "Date", "ID", "Lines", "VAT Treatment ID"));
        List<String> invoice = new ArrayList<>(Arrays.asList("Invoice", "Acme Ltd", "02/05/2025", "INV7", "25", "1"));
        // Each line adds six header columns and six values: Sales, 10.00 for quantity 2, 2.00 VAT
        // at 20%, and the description Widget i.
        for (int i = 1; i <= 25; i++) {
            header.addAll(Arrays.asList("Line " + i + " Account", "Line " + i + " Amount", "Line " + i + " Quantity",
                    "Line " + i + " VAT Amount", "Line " + i + " VAT Rate", "Line " + i + " Description"));
            invoice.addAll(Arrays.asList("Sales", "10.00", "2", "2.00", "20%", "Widget " + i));
        }
        String[] columns = header.toArray(new String[0]);
        // The customer row must be as long as the header, so every field is blank except the type
        // and the name.
        String[] customer = new String[columns.length];
        Arrays.fill(customer, "");
        customer[0] = "Customer";
        customer[1] = "Acme Ltd";
        ActionBatch batch = new ActionBatch(company);
        batch.addAndExecute(ContactImporter.importContact(customer, columns, company));
        batch.addAndExecute(InvoiceImporter.createSalesInvoice(invoice.toArray(new String[0]), columns, company));
        DocumentSession session = DocumentSession.openFileWithPath(new File(dir, "Test Co.slr").getPath(), company, "Test Co");
        Document2 sale = (Document2) session.getDocument().register.findByClass(PaidItem.class).get(0);

        File file = new File(dir, "invoice.xls");
        try (FileOutputStream out = new FileOutputStream(file)) {
            new Exporter().writeDocument(new InvoiceEmail(sale, session), out, new FontWarning());
        }

        HSSFWorkbook book;
        try (FileInputStream in = new FileInputStream(file)) {
            book = new HSSFWorkbook(in);
        }
        assertEquals(2, book.getNumberOfSheets());
        List<String> first = texts(book.getSheetAt(0));
        List<String> second = texts(book.getSheetAt(1));
        assertTrue(first.contains("INV7"), first.toString());
        assertTrue(first.contains("1 of 2"), first.toString());
        assertTrue(first.contains("Widget 20"), first.toString());
        assertFalse(first.contains("Widget 21"), first.toString());
        assertTrue(second.contains("2 of 2"), second.toString());
        assertTrue(second.contains("Widget 25"), second.toString());
        // The first sheet must have no cell text that begins with an opening square bracket.
        assertFalse(texts(book.getSheetAt(0)).stream().anyMatch(t -> t.startsWith("[")), first.toString());
        // Quantity, unit price, line total and VAT rate of each line are numbers.
        assertEquals(Arrays.asList(2.0, 5.0, 10.0, 0.2), numbers(book.getSheetAt(0)).subList(0, 4));
        // The total is 25 lines × (10.00 + 2.00 VAT) = 300.
        assertTrue(numbers(book.getSheetAt(1)).contains(300.0), "the total, a number");
        assertFalse(numbers(book.getSheetAt(0)).contains(300.0), "totals on the last page only");
    }

    @Test
    void aPaymentsReceiptListsTheInvoicesItPays(@TempDir File dir) throws Exception {
        Company company = NewCompany.create();
        // One column list serves the contact, invoice and payment rows, so each row gives thirteen
        // values.
        String[] columns = {"Type", "Name", "Date", "ID", "Lines", "VAT Treatment ID", "Line 1 Account", "Line 1 Amount",
            "Line 1 Quantity", "Line 1 VAT Amount", "Line 1 VAT Rate", "Line 1 Invoice", "Account"};
        ActionBatch batch = new ActionBatch(company);
        batch.addAndExecute(ContactImporter.importContact(
                new String[] {"Customer", "Acme Ltd", "", "", "", "", "", "", "", "", "", "", ""}, columns, company));
        batch.addAndExecute(InvoiceImporter.createSalesInvoice(
                new String[] {"Invoice", "Acme Ltd", "02/05/2025", "INV7", "1", "1", "Sales", "100.00", "1", "20.00", "20%", "", ""},
                columns, company));
        batch.addAndExecute(com.meltalor.importexport.InvoiceImporter.importInvoiceOrPayment(
                new String[] {"Invoice Payment", "Acme Ltd", "09/05/2025", "PAY3", "1", "", "", "45.00", "", "", "", "INV7", "Bank Account"},
                columns, company));
        DocumentSession session = DocumentSession.openFileWithPath(new File(dir, "Test Co.slr").getPath(), company, "Test Co");
        // The payment is the only Bill in the register, so it is taken as the first one.
        Bill payment = (Bill) session.getDocument().register.findByClass(Bill.class).get(0);
        // The receipt is given the session and the payment directly, so no selection from a window
        // is needed.
        ReceiptPaymentNoticeReport receipt = new ReceiptPaymentNoticeReport() {
            protected DocumentSession getSource() {
                return session;
            }

            public Document3 getSelectedItem() {
                return payment;
            }
        };

        File file = new File(dir, "receipt.xls");
        try (FileOutputStream out = new FileOutputStream(file)) {
            new Exporter().writeDocument(receipt, out, new FontWarning());
        }

        HSSFWorkbook book;
        try (FileInputStream in = new FileInputStream(file)) {
            book = new HSSFWorkbook(in);
        }
        assertEquals(1, book.getNumberOfSheets());
        List<String> texts = texts(book.getSheetAt(0));
        assertTrue(texts.contains("PAY3"), texts.toString());
        assertTrue(texts.contains("INV7"), texts.toString());
        assertTrue(texts.contains("02/05/2025"), texts.toString());
        assertFalse(texts.stream().anyMatch(t -> t.startsWith("[")), texts.toString());
        // The invoice's total, the amount applied and the balance left are numbers.
        assertTrue(numbers(book.getSheetAt(0)).containsAll(Arrays.asList(120.0, 45.0, 75.0)), numbers(book.getSheetAt(0)).toString());
    }

    /**
     * Cells that are not strings are skipped, so the list holds only text cells, in row order and
     * then cell order.
     */
    static List<String> texts(HSSFSheet sheet) {
        List<String> texts = new ArrayList<>();
        for (Iterator rows = sheet.rowIterator(); rows.hasNext();)
            for (Iterator cells = ((HSSFRow) rows.next()).cellIterator(); cells.hasNext();) {
                HSSFCell cell = (HSSFCell) cells.next();
                if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING)
                    texts.add(cell.getRichStringCellValue().getString());
            }
        return texts;
    }

    /**
     * The numeric cells come in row order and then cell order, so the invoice test's subList(0, 4)
     * depends on where the template places each line's numbers.
     */
    static List<Double> numbers(HSSFSheet sheet) {
        List<Double> numbers = new ArrayList<>();
        for (Iterator rows = sheet.rowIterator(); rows.hasNext();)
            for (Iterator cells = ((HSSFRow) rows.next()).cellIterator(); cells.hasNext();) {
                HSSFCell cell = (HSSFCell) cells.next();
                if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC)
                    numbers.add(cell.getNumericCellValue());
            }
        return numbers;
    }
}
