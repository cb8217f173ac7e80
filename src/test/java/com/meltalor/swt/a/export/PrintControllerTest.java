/*
 * Prints a trial balance through PrintController to the "Print to File" printer, then reads the
 * resulting PDF to count its pages. The controller's AccessControl is a proxy that records every
 * message it is given, and its error handler adds to errors. The test compares a whole print with
 * a print of pages 2 to the last page. A range ending past the last page must be refused, with
 * exactly one message and no errors.
 */
package com.meltalor.swt.a.export;

import static org.junit.jupiter.api.Assertions.*;

import app.calendar.CalendarDate;
import com.lowagie.text.pdf.PdfReader;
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
import com.meltalor.ui.AccessControl;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File > Print of a report of several pages, on GTK's "Print to File" printer (the one printer a
 * machine without printers has), whose output is a PDF file.
 */
class PrintControllerTest {

    final List<String> messages = new ArrayList<>();
    final List<Throwable> errors = new ArrayList<>();
    /**
     * Every call on the proxy stores its first argument as a message and returns false for boolean
     * methods and null for all others.
     */
    final PrintController printing = new PrintController((AccessControl) Proxy.newProxyInstance(
            AccessControl.class.getClassLoader(), new Class[] { AccessControl.class }, (proxy, method, args) -> {
                messages.add((String) args[0]);
                return method.getReturnType() == boolean.class ? false : null;
            }), errors::add) {
        protected Shell getShell() {
            return null;
        }
    };

    /**
     * The 150 till accounts, each with a sale of 1.00, make the trial balance long enough to need
     * more than one page.
     */
    static AutoWidthTableReport trialBalance() {
        Company company = NewCompany.create();
        Ledger ledger = company.ledger;
        MoneyAccount sales = ledger.addMoneyAccount(ledger.allocateId(), "Shop Sales", ledger.getRoot(Classification.INCOME), Amount.ZERO);
        for (int i = 0; i < 150; i++) {
            MoneyAccount till = ledger.addMoneyAccount(ledger.allocateId(), "Till " + i, ledger.getRoot(Classification.ASSET), Amount.ZERO);
            Amount amount = new Amount("1.00", true);
            company.register.addAll(Arrays.asList(new BalancedTransaction(company.register.allocateId(),
                    Arrays.asList(new Posting(sales, amount), new Posting(till, amount.negate())),
                    new CalendarDate(2025, 3, 5), "sale", "S" + i, null)));
        }
        ReportBase report = new TrialBalanceReport(company, new CalendarDate(2025, 3, 31));
        return new AutoWidthTableReport(true) {
            protected ReportBase getTableSpec() {
                return report;
            }
        };
    }

    /** Prints on the file printer; the number of pages in the file it writes, or 0 when it refused. */
    int print(AutoWidthTableReport report, File out, int from, int to) throws Exception {
        PrinterData data = null;
        // If several printers share the name, the last one listed is used.
        for (PrinterData p : Printer.getPrinterList())
            if (p.name.equals("Print to File"))
                data = p;
        data.printToFile = true;
        data.fileName = out.getPath();
        // A from of 0 prints the whole report; otherwise the job uses the page range from..to.
        if (from > 0) {
            data.scope = PrinterData.PAGE_RANGE;
            data.startPage = from;
            data.endPage = to;
        }
        // The message count is recorded before the job, so any new message means the controller
        // refused the job; no file is then waited for.
        int shown = messages.size();
        printing.runPrintJob(report, data);
        if (messages.size() > shown)
            return 0;
        // The printer writes the file from the event loop once the job has ended.
        Display display = Display.getDefault();
        // Events are dispatched for up to 20 seconds, because the file only appears after the
        // event loop runs.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
            while (display.readAndDispatch()) {
            }
            // A file that is not yet complete makes PdfReader throw IOException, so the loop waits
            // 50 ms and tries again.
            if (out.length() > 0) {
                try {
                    return new PdfReader(out.getPath()).getNumberOfPages();
                } catch (java.io.IOException notYetWhole) {
                }
            }
            Thread.sleep(50);
        }
        // A timeout also returns 0, the same result as a refusal.
        return 0;
    }

    @Test
    void aReportIsPrintedWholeOrByItsPageRange(@TempDir File dir) throws Exception {
        // The display is created before the first print so that Printer and the event loop can use
        // it.
        Display.getDefault();
        AutoWidthTableReport report = trialBalance();
        int pages = print(report, new File(dir, "all.pdf"), 0, 0);
        assertTrue(pages >= 2, "pages: " + pages);
        // Printing pages 2 to the last page gives one page fewer; for example, if the whole report
        // has 3 pages, the range gives 2.
        assertEquals(pages - 1, print(report, new File(dir, "range.pdf"), 2, pages));

        assertEquals(0, print(report, new File(dir, "beyond.pdf"), 2, pages + 1));
        // Only the refused third print may add a message; the first two must add none.
        assertEquals(Arrays.asList("Page number must be less than or equal to " + pages + "."), messages);
        assertEquals(List.of(), errors);
    }
}
