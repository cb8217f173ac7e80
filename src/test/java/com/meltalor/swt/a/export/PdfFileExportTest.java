/*
 * Builds a company with two accounts and one sale posted between them, wraps a trial balance as of
 * the end of that month in an AutoWidthTableReport, and writes it through a PdfExporter. The
 * exporter gets the silent AccessControl from XlsExporterTest and no shell, so it runs without any
 * window. The file is then read back with PdfReader to check the page count and the text of the
 * first page.
 */
package com.meltalor.swt.a.export;

import static org.junit.jupiter.api.Assertions.*;

import app.calendar.CalendarDate;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.Posting;
import com.meltalor.report.AutoWidthTableReport;
import com.meltalor.report2.ReportBase;
import com.meltalor.report2.TrialBalanceReport;
import com.meltalor.swt.ui.NewCompany;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** File > Export > PDF of a report: the report laid out with the PDF fonts and written page by page. */
class PdfFileExportTest {

    @Test
    void aReportIsWrittenToAPdfFile(@TempDir File dir) throws Exception {
        Company company = NewCompany.create();
        Ledger ledger = company.ledger;
        // Both accounts start at Amount.ZERO, so the balances checked later come only from the one
        // sale.
        MoneyAccount till = ledger.addMoneyAccount(ledger.allocateId(), "Till", ledger.getRoot(Classification.ASSET), Amount.ZERO);
        MoneyAccount sales = ledger.addMoneyAccount(ledger.allocateId(), "Shop Sales", ledger.getRoot(Classification.INCOME), Amount.ZERO);
        Amount amount = new Amount("75.25", true);
        // The sale posts the amount to Shop Sales and its negation to Till, so the postings sum to
        // zero.
        company.register.addAll(Arrays.asList(new BalancedTransaction(company.register.allocateId(),
                Arrays.asList(new Posting(sales, amount), new Posting(till, amount.negate())),
                new CalendarDate(2025, 3, 5), "sale", "S1", null)));
        // The report date, 31 March, falls after the sale on 5 March, so the sale is counted.
        ReportBase trialBalance = new TrialBalanceReport(company, new CalendarDate(2025, 3, 31));
        AutoWidthTableReport report = new AutoWidthTableReport(true) {
            protected ReportBase getTableSpec() {
                return trialBalance;
            }
        };
        PdfExporter exporter = new PdfExporter(XlsExporterTest.SILENT) {
            protected Shell getShell() {
                return null;
            }
        };
        File file = new File(dir, "report.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A FontWarning is passed in, as writeDocument requires.
            exporter.writeDocument(report, out, new FontWarning());
        }

        PdfReader reader = new PdfReader(file.getPath());
        // A single sale gives a two-account trial balance, which must fit on one page.
        assertEquals(1, reader.getNumberOfPages());
        String page = new PdfTextExtractor(reader).getTextFromPage(1);
        // Each account line must show its name followed by the pound amount, in the text order the
        // extractor returns.
        assertTrue(page.contains("Till £75.25"), page);
        assertTrue(page.contains("Shop Sales £75.25"), page);
        // The company name must also appear somewhere on the page.
        assertTrue(page.contains("Test Co"), page);
    }
}
