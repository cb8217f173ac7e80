/*
 * Builds a ledger with bank, sales and rent accounts and three balanced entries in one month. It
 * then checks the rows of the trial balance, profit and loss (per month and per job), balance
 * sheet and nominal ledger reports. The reports read a Company that holds only the ledger, the
 * transaction register and the job manager, with every other argument null or 0. Tests compare
 * rows by RowStyle through rows. Expected balances follow from the entries: the bank ends at 100 -
 * 120 + 500 = 480, and sales at 600.
 */
package com.meltalor.report2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.JobManager;
import com.meltalor.invoicing.Posting;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.report.NominalLedgerReport;
import com.meltalor.report.RowStyle;
import com.meltalor.ui.Formats;
import com.meltalor.util.ObservableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The built-in financial reports on a small company: sales of 100.00 on 5 March and 500.00 on 20 March
 * paid into the bank, and rent of 120.00 paid from it on 12 March.
 */
class FinancialReportsTest {

    private final Ledger ledger = Ledger.createDefault();
    private final MoneyAccount bank = account("Bank", Classification.ASSET);
    private final MoneyAccount sales = account("Sales", Classification.INCOME);
    private final MoneyAccount rent = account("Rent", Classification.EXPENSE);
    private final JobManager jobs = new JobManager();
    private final TransactionRegister register = new TransactionRegister(ledger, jobs);
    private final Company company = new Company(ledger, register, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, 0, null, null, null, null, null, jobs, null);

    /**
     * JUnit runs the constructor anew for each test, so every test sees these three entries plus
     * any it adds itself.
     */
    FinancialReportsTest() {
        entry(5, sales, bank, "100.00");
        entry(12, bank, rent, "120.00");
        entry(20, sales, bank, "500.00");
    }

    private MoneyAccount account(String name, Classification type) {
        return ledger.addMoneyAccount(ledger.allocateId(), name, ledger.getRoot(type), Amount.ZERO);
    }

    private static CalendarDate march(int day) {
        return new CalendarDate(2009, 3, day);
    }

    private void entry(int day, MoneyAccount credit, MoneyAccount debit, String value) {
        entry(day, credit, debit, value, null);
    }

    /** Credits the amount to the first account and debits it to the second. */
    private void entry(int day, MoneyAccount credit, MoneyAccount debit, String value, Job job) {
        Amount amount = new Amount(value, true);
        // The second posting is the negation of the first, so each transaction's postings sum to
        // zero.
        List lines = Arrays.asList(new Posting(credit, amount), new Posting(debit, amount.negate()));
        // The day number serves as the entry's reference, and "entry" plus the day as its
        // description, as the nominal ledger rows show.
        register.addAll(Arrays.asList(new BalancedTransaction(register.allocateId(), lines, march(day), "" + day,
                "entry " + day, job)));
    }

    private static String money(String value) {
        return Formats.formatMoney(new Amount(value, true), true);
    }

    private static List<List<String>> rows(ReportBase report, RowStyle style) {
        List<List<String>> result = new ArrayList<List<String>>();
        // Keeps only the rows of the given style, each as its cell texts, so detail, subtotal and
        // total rows can be compared separately.
        for (ReportRow row : report.getRows())
            if (row.type == style)
                result.add(Arrays.asList(row.cellTexts()));
        return result;
    }

    @Test
    void trialBalancePutsEachBalanceInItsColumnAndTheColumnsAgree() {
        TrialBalanceReport report = new TrialBalanceReport(company, march(31));
        // Debit balances go in the first amount column and credit balances in the second. Bank 480
        // and rent 120 are debits and sales 600 is a credit, so both columns total 600.
        assertEquals(Arrays.asList(Arrays.asList("Bank", money("480.00"), ""), Arrays.asList("Sales", "", money("600.00")),
                Arrays.asList("Rent", money("120.00"), "")), rows(report, RowStyle.NORMAL));
        assertEquals(Arrays.asList(Arrays.asList("TOTAL", money("600.00"), money("600.00"))), rows(report, RowStyle.TOTAL));
    }

    @Test
    void profitAndLossTotalsEachGroupAndNetsThemPerPeriod() {
        // The first range is the month of the entries. The second is the month before, which has
        // no entries and so shows zeros.
        List ranges = Arrays.asList(DateRange.singleMonth(march(1)), DateRange.singleMonth(new CalendarDate(2009, 2, 1)));
        ProfitAndLossReport report = new ProfitAndLossReport(company, ranges, false);
        assertEquals(Arrays.asList(Arrays.asList("Total Income", money("600.00"), money("0.00")),
                Arrays.asList("Total Expenses", money("120.00"), money("0.00"))), rows(report, RowStyle.SUBTOTAL_MAJOR));
        assertEquals(Arrays.asList(Arrays.asList("Net Income", money("480.00"), money("0.00"))), rows(report, RowStyle.TOTAL));
    }

    @Test
    void profitAndLossByJobNetsEachJobAndThenTheEntriesWithoutOne() {
        Job shop = jobs.createJob(jobs.getNextId(), "Shop", new ObservableMap());
        // The second job has no entries and gets no heading. The 50.00 sale tagged with the first
        // job nets under that job's heading, and the untagged entries net to 480 under [None].
        jobs.createJob(jobs.getNextId(), "Idle", new ObservableMap());
        entry(25, sales, bank, "50.00", shop);
        ProfitAndLossReport report = new ProfitAndLossReport(company, Arrays.asList(DateRange.singleMonth(march(1))), true);
        List<List<String>> headings = rows(report, RowStyle.HEADING_MAJOR);
        assertEquals(Arrays.asList(Arrays.asList("Shop:", ""), Arrays.asList("[None]:", "")), headings);
        assertEquals(Arrays.asList(Arrays.asList("Net Income", money("50.00")), Arrays.asList("Net Income", money("480.00"))),
                rows(report, RowStyle.TOTAL));
    }

    @Test
    void balanceSheetNetAssetsEqualEquityOnEachDate() {
        // On the later date net assets are 480. On the middle date only the first sale and the
        // rent count, giving 100 - 120 = -20, and equity matches on both dates.
        BalanceSheetReport report = new BalanceSheetReport(company, Arrays.asList(march(31), march(15)));
        List<List<String>> totals = rows(report, RowStyle.TOTAL);
        assertEquals(Arrays.asList("Net Assets", money("480.00"), money("-20.00")), totals.get(0));
        assertEquals(Arrays.asList("Total Equity", money("480.00"), money("-20.00")), totals.get(1));
    }

    @Test
    void nominalLedgerRunsEachAccountFromItsOpeningBalanceToItsClosingBalance() {
        NominalLedgerReport report = new NominalLedgerReport(company,
                new CustomPeriod(Arrays.asList(new DateRange(march(10), march(31)))));
        List<ReportRow> rows = report.getRows();
        int bankAt = -1;
        // The last heading row whose first cell is "Bank" marks the start of the bank's section.
        // Its opening balance, entries and total follow in turn.
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).type == RowStyle.HEADING_MAJOR && "Bank".equals(rows.get(i).cellTexts()[0]))
                bankAt = i;
        // The period starts on day 10, so the opening balance is the 100.00 sale from day 5. The
        // rent then shows in the seventh column and the later sale in the sixth, with the balance
        // running to -20.00 and then 480.00.
        assertEquals(Arrays.asList("", "10/03/2009", "", "Balance at 10/03/2009", "", "", "", money("100.00")),
                Arrays.asList(rows.get(bankAt + 1).cellTexts()));
        assertEquals(Arrays.asList("", "12/03/2009", "entry 12", "12", "", "", money("120.00"), money("-20.00")),
                Arrays.asList(rows.get(bankAt + 2).cellTexts()));
        assertEquals(Arrays.asList("", "20/03/2009", "entry 20", "20", "", money("500.00"), "", money("480.00")),
                Arrays.asList(rows.get(bankAt + 3).cellTexts()));
        assertEquals(Arrays.asList("", "", "", "Total:", "", money("500.00"), money("120.00"), money("480.00")),
                Arrays.asList(rows.get(bankAt + 4).cellTexts()));
    }
}
