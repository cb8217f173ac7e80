/*
 * Runs the reports list and the user activity list against a company opened in a temporary
 * directory. open() creates one customer and one supplier, then posts three entries; close()
 * releases the company after each test. Tests pick a report by name, run the panel's actions, and
 * read cells from rows filtered by RowStyle. When an action opens a period editor, it is added to
 * the company's shown list. The answer field gives the reply to a confirmation, and printed
 * collects print jobs.
 */
package com.meltalor.reports;

import static org.junit.jupiter.api.Assertions.*;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.AccountLineItem;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.DocumentData;
import com.meltalor.invoicing.InvoiceLine;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.ledger2.VatBox;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.ui.OpenCompany;
import com.meltalor.actions.Action2;
import com.meltalor.a.editors.DatePeriodEditor;
import com.meltalor.report.RowStyle;
import com.meltalor.report2.ReportBase;
import com.meltalor.report2.ReportRow;
import com.meltalor.ui.ActionKey;
import com.meltalor.ui.Formats;
import com.meltalor.util.SystemClock;
import java.util.LinkedHashMap;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Reports panel and the User Activity panel of an open company file, as the main window shows
 * them: an invoice to Acme Ltd (100.00 + VAT), a purchase invoice from Coal Co (40.00 + VAT) and
 * 50.00 paid out of the bank, all in March 2025.
 */
class ReportJobsTest {

    /**
     * JUnit supplies a fresh directory for each test, so every test starts from a new company
     * file.
     */
    @TempDir
    Path dir;

    private OpenCompany company;
    private DocumentSession session;
    private Contact2 acme;
    private Contact2 coal;

    @BeforeEach
    void open() throws Exception {
        company = new OpenCompany(dir.toFile());
        session = company.session();
        acme = company.contact("Acme Ltd", ContactType.CUSTOMER);
        coal = company.contact("Coal Co", ContactType.SUPPLIER);
        // The entries name both contacts, so they can only be posted after the contacts exist.
        entries();
    }

    @AfterEach
    void close() {
        company.close();
    }

    /**
     * Posts a one-line document for the customer against the default invoice income account at the
     * standard rate, settled through the default paid-into account. The refresh test shows a call
     * of 25.00 raising the bank row from 50.00 to 75.00.
     */
    private InvoiceTransaction2 refund(CalendarDate date, String amount, String ref) {
        List lines = Arrays.asList(new AccountLineItem(company.account(DefaultAccount.DEFAULT_INCOME_FOR_INVOICES),
                new Amount(amount, false), TaxRate.standard(), Amount.ZERO));
        return session.getLedger().createAccount(lines, date, "Refund", ref, acme, "",
                company.account(DefaultAccount.DEFAULT_PAID_INTO_ACCOUNT), session.getDefaultAccounts().getTaxLiabilityAccount(),
                VatTreatment.empty(), null, null, null);
    }


    /**
     * The sales invoice of 100.00 plus 20% VAT leaves the customer owing 120.00. The supplier
     * invoice is entered negative and shows as a supplier balance of 48.00, which is 40.00 plus
     * VAT.
     */
    private void entries() {
        company.invoice(acme, new CalendarDate(2025, 3, 3), "100.00");
        company.invoice(coal, new CalendarDate(2025, 3, 5), "-40.00");
        refund(new CalendarDate(2025, 3, 7), "50.00", "R1");
    }

    /**
     * This is a linear search by display name; an AssertionError carrying the name makes a renamed
     * report fail with a clear message.
     */
    private CachedReport report(String name) {
        for (CachedReport report : company.app.getReportsMenu().getReports())
            if (report.name.equals(name)) return report;
        throw new AssertionError(name);
    }

    /**
     * The index counts only rows of the given style, in report order; it throws
     * IndexOutOfBoundsException if fewer such rows exist.
     */
    private static List<String> row(ReportBase report, RowStyle style, int index) {
        List<List<String>> rows = new ArrayList<List<String>>();
        for (ReportRow row : report.getRows())
            if (row.type == style) rows.add(Arrays.asList(row.cellTexts()));
        return rows.get(index);
    }

    private static String money(String value) {
        // Expected amounts go through the program's own money format, so the assertions follow its
        // symbols and separators.
        return Formats.formatMoney(new Amount(value, true), true);
    }

    @Test
    void theReportListHoldsEachBuiltInReportUnderItsCategory() {
        ReportsPanel panel = company.app.getReportsMenu();
        // The title counts the reports: 7 accounting, 4 customer, 4 supplier, 2 VAT and 2 CIS make
        // 19.
        assertEquals("19 Reports", panel.getTitle());
        Map<ReportCategory, List<String>> byCategory = new LinkedHashMap<ReportCategory, List<String>>();
        // LinkedHashMap keeps categories in first-seen order, and each list keeps the panel's
        // order of names.
        for (CachedReport report : panel.getReports())
            byCategory.computeIfAbsent(report.category, c -> new ArrayList<String>()).add(report.name);
        assertEquals(Arrays.asList("Balance Sheet - Simple", "Balance Sheet - Multiple Dates", "Nominal Ledger",
                "Profit and Loss - Simple", "Profit and Loss - Multiple Periods", "Profit and Loss - By Job or Dept.",
                "Trial Balance"), byCategory.get(ReportCategory.ACCOUNTING));
        assertEquals(Arrays.asList("Customer Balances", "Customer Details", "Invoice Summary", "Outstanding Invoices"),
                byCategory.get(ReportCategory.CUSTOMERS));
        assertEquals(Arrays.asList("Outstanding Purchase Invoices", "Purchase Invoice Summary", "Supplier Balances",
                "Supplier Details"), byCategory.get(ReportCategory.SUPPLIERS));
        assertEquals(Arrays.asList("EC Sales List Detail", "VAT Return Detail"), byCategory.get(ReportCategory.VAT));
        assertEquals(Arrays.asList("CIS Deducted By Customers", "CIS Deducted From Suppliers"),
                byCategory.get(ReportCategory.CIS));
    }

    @Test
    void aSelectedReportIsComputedFromTheCompanyAndRefreshedAfterAChange() {
        ReportsPanel panel = company.app.getReportsMenu();
        panel.selectReport(report("Trial Balance"));
        // Index 1 here is the second NORMAL row; heading and total rows are not counted.
        assertEquals(Arrays.asList("Bank Account", "", money("50.00")), row(panel.getReportSpec(), RowStyle.NORMAL, 1));
        assertEquals(Arrays.asList("TOTAL", money("160.00"), money("160.00")), row(panel.getReportSpec(), RowStyle.TOTAL, 0));

        // A document posted after the report was selected does not appear until the REFRESH_REPORT
        // action recomputes it.
        refund(new CalendarDate(2025, 3, 9), "25.00", "R2");
        ((Action2) panel.getActions().get(ActionKey.REFRESH_REPORT)).run();
        assertEquals(Arrays.asList("Bank Account", "", money("75.00")), row(panel.getReportSpec(), RowStyle.NORMAL, 1));
        assertEquals(Arrays.asList("Sales", "", money("25.00")), row(panel.getReportSpec(), RowStyle.NORMAL, 4));
    }

    @Test
    void documentsDatedBeforeTheFinancialYearStartCountOnceInTheTrialBalanceAndBalanceSheet() {
        // Moving the financial year start to 1 April places all three March entries before it. The
        // totals must still match the unmoved figures, showing those entries are counted once and
        // not again in an opening balance.
        session.getDates().applyRange(new CalendarDate(2025, 4, 1));
        ReportsPanel panel = company.app.getReportsMenu();
        panel.selectReport(report("Trial Balance"));
        assertEquals(Arrays.asList("TOTAL", money("160.00"), money("160.00")), row(panel.getReportSpec(), RowStyle.TOTAL, 0));
        panel.selectReport(report("Balance Sheet - Simple"));
        assertEquals(Arrays.asList("Net Assets", money("10.00")), row(panel.getReportSpec(), RowStyle.TOTAL, 0));
    }

    @Test
    void configuringAReportsPeriodRecomputesItForThatPeriod() {
        ReportsPanel panel = company.app.getReportsMenu();
        panel.selectReport(report("Invoice Summary"));
        ((Action2) panel.getActions().get(ActionKey.EDIT)).run();
        // Running EDIT opens a DatePeriodEditor, the first entry in shown; index 0 on the setters
        // is the editor's first range.
        DatePeriodEditor period = (DatePeriodEditor) company.shown.get(0);
        period.setFromDate(0, "1/3/2025");
        period.setToDate(0, "31/3/2025");
        // validate returns null when the dates are accepted; save then applies the period and
        // recomputes the report.
        assertNull(period.validate());
        period.save();
        // Only the sales invoice falls in this summary: 20.00 VAT on 100.00, giving 120.00 gross.
        assertEquals(Arrays.asList("", "", "", "", "Total:", money("20.00"), money("120.00"), money("120.00")),
                row(panel.getReportSpec(), RowStyle.SUBTOTAL_MAJOR, 0));
        assertEquals(money("120.00"), last(row(panel.getReportSpec(), RowStyle.TOTAL, 0)));
    }

    @Test
    void contactBalancesForAPeriodOpenWithTheBalanceAtItsStartThenListThePeriodsActivity() {
        payAcme();
        ReportsPanel panel = customerBalances("4/3/2025");
        assertEquals("Period: 04/03/2025 to 31/03/2025", row(panel.getReportSpec(), RowStyle.HEADING_MAJOR, 0).get(0));
        ReportRow opening = panel.getReportSpec().getRows().stream().filter(r -> r.type == RowStyle.NORMAL).findFirst().get();
        // The invoice dated 3 March falls before the period, so it arrives as an opening balance
        // of 120.00 dated on the period's first day.
        assertEquals(Arrays.asList("", "04/03/2025", "", "Balance at 04/03/2025", "", money("120.00")), Arrays.asList(opening.cellTexts()));
        assertFalse(opening.spanning);
        // Nothing in the period moves the customer's balance, so the activity column totals 0.00
        // while the balance stays 120.00.
        assertEquals(Arrays.asList("TOTAL", "", "", "", money("0.00"), money("120.00")), row(panel.getReportSpec(), RowStyle.TOTAL, 0));
    }

    /** Customer Balances from the day given to 31 March 2025, as its period window sets it. */
    private ReportsPanel customerBalances(String from) {
        ReportsPanel panel = company.app.getReportsMenu();
        panel.selectReport(report("Customer Balances"));
        ((Action2) panel.getActions().get(ActionKey.EDIT)).run();
        DatePeriodEditor period = (DatePeriodEditor) company.shown.get(0);
        period.setFromDate(0, from);
        period.setToDate(0, "31/3/2025");
        period.save();
        return panel;
    }

    @Test
    void contactBalancesRunEachContactsBalanceInDateOrderNotTheOrderEntered() {
        // This invoice is entered second but dated earlier, so it is numbered INV2 yet listed
        // first.
        company.invoice(acme, new CalendarDate(2025, 3, 1), "50.00");
        ReportsPanel panel = customerBalances("1/3/2025");
        // Running balance: 50.00 plus 10.00 VAT gives 60.00; the older-dated row then adds 120.00,
        // giving 180.00.
        assertEquals(Arrays.asList("", "01/03/2025", "INV2", "", money("60.00"), money("60.00")), row(panel.getReportSpec(), RowStyle.NORMAL, 0));
        assertEquals(Arrays.asList("", "03/03/2025", "INV1", "", money("120.00"), money("180.00")), row(panel.getReportSpec(), RowStyle.NORMAL, 1));
    }

    private static String last(List<String> cells) {
        // Throws IndexOutOfBoundsException on an empty list.
        return cells.get(cells.size() - 1);
    }

    @Test
    void contactDetailsGiveEachContactsBalanceAndDetails() {
        // The details are edited on a copy and stored with saveItem.
        ContactRecord details = acme.getContactDetails().copy();
        details.phone1 = "01632 960001";
        details.email = "accounts@acme.example";
        session.getContacts().saveItem(acme, details);
        ReportsPanel panel = company.app.getReportsMenu();
        panel.selectReport(report("Customer Details"));
        assertEquals("Acme Ltd", row(panel.getReportSpec(), RowStyle.HEADING_MAJOR, 0).get(0));
        assertEquals(Arrays.asList("", "Phone 1:", "01632 960001", "Balance:", money("120.00"), "", ""),
                row(panel.getReportSpec(), RowStyle.NORMAL, 0));
        assertEquals(Arrays.asList("", "Fax:", "", "Email:", "accounts@acme.example", "Contact:", ""),
                row(panel.getReportSpec(), RowStyle.NORMAL, 2));
        panel.selectReport(report("Supplier Details"));
        // The supplier balance shows as a positive 48.00, even though its invoice was entered as a
        // negative 40.00.
        assertEquals(Arrays.asList("", "Phone 1:", "", "Balance:", money("48.00"), "", ""),
                row(panel.getReportSpec(), RowStyle.NORMAL, 0));
    }

    @Test
    void theVatReturnDetailNotesUnderBox6ThatAFlatRateCompanysBox6IncludesVat() {
        // Giving the company's tax info a flat rate is what puts the note into the VAT return
        // report.
        session.getDocument().getContactDetails().getTaxInfo().setFlatRate(new java.math.BigDecimal("0.1"));
        ReportsPanel panel = company.app.getReportsMenu();
        panel.selectReport(report("VAT Return Detail"));
        List<ReportRow> rows = panel.getReportSpec().getRows();
        int box6 = 0;
        while (!rows.get(box6).cellTexts()[0].equals(VatBox.BOX_6.label)) box6++;
        assertEquals("(Note: Under the Flat Rate Scheme Box 6 includes VAT)", rows.get(box6 + 1).cellTexts()[0]);
    }

    /** 70.00 received today from Acme against its invoice of 120.00, as Money In records it. */
    private void payAcme() {
        // The first register item is the sales invoice, the first entry posted in entries().
        PaidItem sale = (PaidItem) session.getDocument().register.getItems().get(0);
        // The payment is dated today by the system clock and allocates 70.00 of the invoice's
        // 120.00 to that invoice.
        session.getJournal().createPosting(acme, "P1", SystemClock.currentLocalDate(), "Payment", null,
                company.account(DefaultAccount.ACCOUNTS_RECEIVABLE_FOR_INVOICES), company.account(DefaultAccount.DEFAULT_PAID_INTO_ACCOUNT),
                new ArrayList(Arrays.asList(new ItemAmount(sale, new Amount("70.00", true)))), null);
    }

    @Test
    void theCisReportPutsAPaymentsExVatAmountUnderGrossAndTotalsWithTheSameSign() {
        payAcme();
        ReportsPanel panel = company.app.getReportsMenu();
        panel.selectReport(report("CIS Deducted By Customers"));
        // Gross (ex VAT), Labour, Materials, CIS Deduction: no labour line, so nothing is deducted.
        List<String> figures = Arrays.asList(money("58.33"), money("0.00"), money("58.33"), money("0.00"));
        // Columns 3 to 6 hold the four figures; 58.33 is 70.00 divided by 1.2, rounded to the
        // penny.
        assertEquals(figures, row(panel.getReportSpec(), RowStyle.NORMAL, 0).subList(3, 7));
        assertEquals(figures, row(panel.getReportSpec(), RowStyle.SUBTOTAL_MAJOR, 0).subList(3, 7));
        // The subtotal and total rows carry the same figures with the same sign as the single
        // payment row.
        assertEquals(figures, row(panel.getReportSpec(), RowStyle.TOTAL, 0).subList(3, 7));
    }

    @Test
    void userActivityListsEachChangeAndDeleteAllClearsItOnlyWhenConfirmed() {
        UserActivityMenu activity = company.app.getActivityMenu();
        // The title counts the changes recorded by the setup in open().
        assertEquals("5 User Changes", activity.getTitle());
        Action2 deleteAll = (Action2) activity.getActions().get(ActionKey.DELETE_ALL_COMMANDS);
        // Declining the confirmation must leave every change in place.
        company.answer = false;
        deleteAll.run();
        assertEquals("5 User Changes", activity.getTitle());
        company.answer = true;
        deleteAll.run();
        assertEquals("0 User Changes", activity.getTitle());
    }

    @Test
    void theUserActivityListPrintsOneRowPerChange() {
        ((Action2) company.app.getActivityMenu().getActions().get(ActionKey.PRINT)).run();
        assertEquals(1, company.printed.size());
        // buildData(false) on the single print job yields one row per recorded change, five in
        // all.
        assertEquals(5, company.printed.get(0).buildData(false).rows.size());
    }
}
