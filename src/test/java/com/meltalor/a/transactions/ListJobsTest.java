/*
 * Tests the main-window lists against a real company file opened in a fresh temporary directory
 * for each test. Each test creates invoices, refunds or postings through the company helper and
 * the session, then reads the formatted cells and titles of the transactions list, the customer
 * and supplier invoice lists and one account's activity. Other tests select a row, run an action
 * looked up by key, and drive the editor that the helper records in company.shown, in the order
 * the editors were opened. Confirmations are answered through company.answer, and messages shown
 * to the user are collected in company.messages.
 */
package com.meltalor.a.transactions;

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
import com.meltalor.ledger.ListItem;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.ui.OpenCompany;
import com.meltalor.a.editors.ColumnValue;
import com.meltalor.a.editors.ExportController;
import com.meltalor.a.editors.InvoiceEditor;
import com.meltalor.layout.ValueList;
import com.meltalor.report.ReportTemplate;
import com.meltalor.a.editors.PaymentEditor;
import com.meltalor.ledger2.TaxCalculation;
import com.meltalor.invoicing.Bill;
import com.meltalor.a.editors.VatAction;
import com.meltalor.actions.Action2;
import com.meltalor.ledger.LedgerModel;
import com.meltalor.ui.ActionKey;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The lists of an open company file, as the main window shows them: the transactions, the customer
 * and supplier invoices and one account's activity, their totals, filters and sorting, and the
 * actions on a selected row.
 */
class ListJobsTest {

    /**
     * JUnit supplies a new temporary directory for each test, so every test opens an empty company
     * file of its own.
     */
    @TempDir
    Path dir;

    private OpenCompany company;
    private DocumentSession session;
    private Contact2 acme;
    private Contact2 coal;
    private Contact2 bolt;

    /**
     * Runs before each test: it opens the company and creates two customers and one supplier,
     * which the tests use as invoice contacts.
     */
    @BeforeEach
    void open() throws Exception {
        company = new OpenCompany(dir.toFile());
        session = company.session();
        acme = company.contact("Acme Ltd", ContactType.CUSTOMER);
        coal = company.contact("Coal Co", ContactType.SUPPLIER);
        bolt = company.contact("Bolt plc", ContactType.CUSTOMER);
    }

    /**
     * Closes the company file after each test so the temporary directory can be removed.
     */
    @AfterEach
    void close() {
        company.close();
    }

    /**
     * Records a refund with one income line at the standard rate and no extra tax amount. It is
     * paid from the default paid-into account and has an empty VAT treatment. In the activity
     * tests each refund takes its amount off the bank balance: 20 gives -£20.00.
     */
    private InvoiceTransaction2 refund(CalendarDate date, String amount, String ref) {
        List lines = Arrays.asList(new AccountLineItem(company.account(DefaultAccount.DEFAULT_INCOME_FOR_INVOICES),
                new Amount(amount, false), TaxRate.standard(), Amount.ZERO));
        return session.getLedger().createAccount(lines, date, "Refund", ref, acme, "",
                company.account(DefaultAccount.DEFAULT_PAID_INTO_ACCOUNT), session.getDefaultAccounts().getTaxLiabilityAccount(),
                VatTreatment.empty(), null, null, null);
    }

    /**
     * Formats every column of every row into text in list order, so assertions compare exactly
     * what the list displays.
     */
    private static List<List<String>> texts(LedgerModel list) {
        List<List<String>> result = new ArrayList<List<String>>();
        for (ListItem row : list.getRows()) {
            List<String> cells = new ArrayList<String>();
            for (Object col : list.getColumns())
                cells.add(row.formatColumn((ColumnSpec) col));
            result.add(cells);
        }
        return result;
    }

    /**
     * Looks up the action for the key among the panel's actions and runs it. It acts on whatever
     * row is currently selected.
     */
    private static void run(TransactionsView panel, ActionKey key) {
        ((Action2) panel.getActions().get(key)).run();
    }

    /**
     * The index counts every displayed row. In the transactions list that includes the indented
     * account lines under each entry, not just one row per transaction.
     */
    private static List<String> row(LedgerModel list, int index) {
        return texts(list).get(index);
    }

    @Test
    void theListsShowEachNewEntryWithTheTotalsUnderThem() {
        // A net amount of 100.00 becomes a £120.00 invoice once VAT is added. The supplier's
        // -40.00 becomes a £48.00 bill, and the refund adds £50.00, so both total debits and total
        // credits come to 120 + 48 + 50 = £218.00.
        company.invoice(acme, new CalendarDate(2025, 3, 3), "100.00");
        company.invoice(coal, new CalendarDate(2025, 3, 5), "-40.00");
        refund(new CalendarDate(2025, 3, 7), "50.00", "R1");
        LedgerModel all = company.app.getTransactionsView().getLedger().getSource();
        assertEquals("3 Transactions          Total Debits: £218.00          Total Credits: £218.00", all.getTitle());
        // Row 0 is the dated header of the first invoice, and row 3 is one of its indented account
        // lines. The two invoices fill rows 0 to 9, so the refund's header falls on row 10.
        assertEquals(Arrays.asList("03/03/2025", "INV1", "", "", ""), row(all, 0));
        assertEquals(Arrays.asList("", "", "    Sales", "", "£100.00"), row(all, 3));
        assertEquals(Arrays.asList("07/03/2025", "R1", "Refund", "", ""), row(all, 10));

        LedgerModel invoices = company.app.getSalesTransactions().getLedger().getSource();
        // The sales list counts only the customer invoice. The bill appears in the purchases list,
        // and the refund appears in neither.
        assertEquals("1 Item          Total Amount: £120.00          Total Due: £120.00", invoices.getTitle());
        assertEquals(Arrays.asList("03/03/2025", "INV1", "", "Acme Ltd", "£120.00", "£120.00"), row(invoices, 0));
        LedgerModel bills = company.app.getPurchaseTransactions().getLedger().getSource();
        assertEquals(Arrays.asList("05/03/2025", "PUR1", "", "Coal Co", "£48.00", "£48.00"), row(bills, 0));
    }

    @Test
    void accountActivityRunsTheBalanceOfOneAccountToItsEnd() {
        // R1 is created first but dated later. The activity list orders rows by date, so R2 comes
        // first and the running balance goes -£20.00, then -£70.00.
        refund(new CalendarDate(2025, 3, 7), "50.00", "R1");
        refund(new CalendarDate(2025, 3, 2), "20.00", "R2");
        AccountActivityLedger activity = company.app.getPrintableList().getLedger();
        // Passing an account name at index 0 is how the activity list is pointed at one account.
        activity.formatValue("Bank Account", 0);
        assertEquals("Bank Account", activity.getAccount().getName());
        assertEquals(Arrays.asList(Arrays.asList("R2", "02/03/2025", "Refund", "£20.00", "", "-£20.00"),
                Arrays.asList("R1", "07/03/2025", "Refund", "£50.00", "", "-£70.00")), texts(activity.getSource()));
        assertEquals("2 Transactions          Ending Balance: -£70.00", activity.getSource().getTitle());
    }

    @Test
    void accountActivityCountsADocumentDatedBeforeTheFinancialYearStartOnce() {
        refund(new CalendarDate(2025, 3, 7), "50.00", "R1");
        // Moving the financial year start to 1 April 2025 leaves the 7 March refund before it. The
        // refund must still be counted only once, so the ending balance stays -£50.00.
        session.getDates().applyRange(new CalendarDate(2025, 4, 1));
        AccountActivityLedger activity = company.app.getPrintableList().getLedger();
        activity.formatValue("Bank Account", 0);
        assertEquals("1 Transaction          Ending Balance: -£50.00", activity.getSource().getTitle());
    }

    @Test
    void theDatesTheTypeAndTheClausesNarrowTheInvoiceList() {
        company.invoice(acme, new CalendarDate(2025, 2, 3), "100.00");
        company.invoice(bolt, new CalendarDate(2025, 3, 3), "60.00");
        RegisterDataModel invoices = company.app.getSalesTransactions().getLedger();
        // Relative to 20 March 2025, this month keeps only INV2, dated 3 March. The financial year
        // also takes in 3 February, so both invoices show.
        invoices.setPeriod(com.meltalor.ledger.DateRange.THIS_MONTH, new CalendarDate(2025, 3, 20));
        assertEquals(Arrays.asList("INV2"), column(invoices.getSource(), 1));
        invoices.setPeriod(com.meltalor.ledger.DateRange.THIS_FINANCIAL_YEAR, new CalendarDate(2025, 3, 20));
        assertEquals(Arrays.asList("INV1", "INV2"), column(invoices.getSource(), 1));
        // The customer clause is chosen first and its value set next; together they narrow the
        // list to the second customer's INV2.
        invoices.setWhereClause(Criterion.CUSTOMER, 0);
        invoices.formatValue("Bolt plc", 0);
        assertEquals(Arrays.asList("INV2"), column(invoices.getSource(), 1));
        // No quotes exist, so the quotes filter leaves the list empty.
        invoices.setTransactionType(TransactionFilter.QUOTES);
        assertEquals(Arrays.asList(), column(invoices.getSource(), 1));
    }

    @Test
    void thisYearIsTheCalendarYearBesideTheFinancialYear() {
        company.invoice(acme, new CalendarDate(2024, 12, 30), "100.00");
        company.invoice(bolt, new CalendarDate(2025, 1, 2), "60.00");
        RegisterDataModel invoices = company.app.getSalesTransactions().getLedger();
        // This year is the calendar year of 20 March 2025, so the invoice dated 30 December 2024
        // drops out. VALUES[4] is the entry with the label "This Year".
        invoices.setPeriod(com.meltalor.ledger.DateRange.THIS_YEAR, new CalendarDate(2025, 3, 20));
        assertEquals(Arrays.asList("INV2"), column(invoices.getSource(), 1));
        assertEquals("This Year", com.meltalor.ledger.DateRange.VALUES[4].label);
    }

    /**
     * Collects one column's text from every displayed row, in list order.
     */
    private static List<String> column(LedgerModel list, int index) {
        List<String> result = new ArrayList<String>();
        for (List<String> cells : texts(list))
            result.add(cells.get(index));
        return result;
    }

    @Test
    void aColumnSortsTheListBothWays() {
        company.invoice(bolt, new CalendarDate(2025, 3, 1), "60.00");
        company.invoice(acme, new CalendarDate(2025, 3, 3), "100.00");
        LedgerModel invoices = company.app.getSalesTransactions().getLedger().getSource();
        // Column 3 holds the contact name. true sorts it ascending and false sorts it descending.
        invoices.selectSortOrder(3, true);
        assertEquals(Arrays.asList("Acme Ltd", "Bolt plc"), column(invoices, 3));
        invoices.selectSortOrder(3, false);
        assertEquals(Arrays.asList("Bolt plc", "Acme Ltd"), column(invoices, 3));
    }

    @Test
    void showRelatedListsTheTransactionsOfTheSelectedInvoice() {
        PaidItem first = company.invoice(acme, new CalendarDate(2025, 3, 3), "100.00");
        company.invoice(acme, new CalendarDate(2025, 3, 4), "30.00");
        SupplierTransactionsView invoices = company.app.getSalesTransactions();
        // Row 0 is the 3 March invoice. Show related switches the current panel to the
        // transactions list and filters it to that one invoice.
        invoices.getLedger().getSource().selectIndex(0);
        run(invoices, ActionKey.SHOW_RELATED);
        TransactionsView all = company.app.getTransactionsView();
        assertSame(all, company.app.getCurrentPanel());
        assertEquals(Arrays.asList(first), all.getLedger().getSource().getHeaders());
    }

    @Test
    void editAndCopyOpenTheSelectedInvoiceAndSaveIt() {
        company.invoice(acme, new CalendarDate(2025, 3, 3), "100.00");
        SupplierTransactionsView invoices = company.app.getSalesTransactions();
        LedgerModel list = invoices.getLedger().getSource();
        list.selectIndex(0);
        run(invoices, ActionKey.EDIT);
        // The first editor opened in this test is shown.get(0), and each later editor takes the
        // next index.
        InvoiceEditor edit = (InvoiceEditor) company.shown.get(0);
        assertEquals("Invoice INV1", edit.getTitle());
        assertEquals("Acme Ltd", edit.getContact().getText());
        edit.setReference("PO-77");
        edit.setAddress("1 High St");
        edit.save();
        // The saved customer PO appears in column 2, and the totals are unchanged.
        assertEquals(Arrays.asList(Arrays.asList("03/03/2025", "INV1", "PO-77", "Acme Ltd", "£120.00", "£120.00")),
                texts(list));
        // Opened again, the customer PO and the Ship To address are where they were typed.
        run(invoices, ActionKey.EDIT);
        InvoiceEditor again = (InvoiceEditor) company.shown.get(1);
        assertEquals("PO-77", again.getReference());
        assertEquals("1 High St", again.getAddress());

        // The copy keeps the ship-to address but not the customer PO. When saved with a new date,
        // it takes the next number, INV2.
        run(invoices, ActionKey.CLONE);
        InvoiceEditor copy = (InvoiceEditor) company.shown.get(2);
        assertEquals("1 High St", copy.getAddress());
        copy.setDate("10/3/2025");
        copy.save();
        assertEquals(Arrays.asList("10/03/2025", "INV2", "", "Acme Ltd", "£120.00", "£120.00"), row(list, 1));
    }

    private Action2 selectAndGet(SupplierTransactionsView view, int row, ActionKey key) {
        view.getLedger().getSource().selectIndex(row);
        return (Action2) view.getActions().get(key);
    }

    @Test
    void aPaymentForTheSelectedInvoiceSettlesIt() {
        company.invoice(acme, new CalendarDate(2025, 3, 3), "100.00");
        SupplierTransactionsView invoices = company.app.getSalesTransactions();
        // A payment opened for the selected invoice defaults to its full £120.00. Once committed,
        // the invoice's due amount falls to £0.00.
        selectAndGet(invoices, 0, ActionKey.PAYMENT_FOR_SELECTED_INVOICE).run();
        PaymentEditor payment = (PaymentEditor) company.shown.get(0);
        assertEquals("£120.00", payment.getAmountText());
        payment.setDateText("20/3/2025");
        assertTrue(payment.isValid(), payment.getStatusMessage());
        payment.commit();
        assertEquals(Arrays.asList("03/03/2025", "INV1", "", "Acme Ltd", "£120.00", "£0.00"),
                row(invoices.getLedger().getSource(), 0));
        assertEquals("1 Item          Total Amount: £120.00          Total Due: £0.00",
                invoices.getLedger().getSource().getTitle());
    }

    @Test
    void anAdvancePaymentIsReceivedWithItsVatAndListed() {
        // On a new money-in payment the VAT action is unavailable until a customer advance is set
        // up. Index 3 of the choices is "Advance Payment", and the VAT dialog offers 20% until it
        // is changed to 5%.
        TransactionsView transactions = company.app.getTransactionsView();
        ((Action2) transactions.getActions().get(ActionKey.NEW_MONEY_IN)).run();
        PaymentEditor payment = (PaymentEditor) company.shown.get(0);
        assertFalse(payment.getVatAction().isAvailable());
        payment.createSearchModel().setIndex(3);
        assertEquals("Advance Payment", payment.createSearchModel().getItems().get(3));
        payment.getSelectedItem().setText("Acme Ltd");
        payment.setAmountText("105.00");
        payment.setDateText("5/3/2025");
        payment.getVatAction().run();
        VatAction vat = (VatAction) company.shown.get(1);
        assertEquals("20%", vat.getRateText());
        vat.setRateText("5%");
        vat.apply();
        assertTrue(payment.isValid(), payment.getStatusMessage());
        payment.commit();
        Bill advance = (Bill) session.getDocument().register.findByClass(Bill.class).get(0);
        assertEquals(new TaxCalculation(new TaxRate("0.05"), new Amount("-105.00", true), false), advance.getTaxCode());
        // The advance is listed as REC1, with the bank account debited and accounts receivable
        // credited by £105.00.
        assertEquals(Arrays.asList(Arrays.asList("05/03/2025", "REC1", "Advance Payment - Acme Ltd", "", ""),
                Arrays.asList("", "", "    Bank Account", "£105.00", ""),
                Arrays.asList("", "", "    Accounts Receivable", "", "£105.00")), texts(transactions.getLedger().getSource()));

        // Opened again from the list, it is edited as an advance payment.
        transactions.getLedger().getSource().selectIndex(0);
        // Reopened from the list, the payment keeps its customer and amount. Advance Payment
        // becomes the only offered choice at index 0, and the VAT action is available.
        run(transactions, ActionKey.EDIT);
        PaymentEditor edit = (PaymentEditor) company.shown.get(2);
        assertEquals("Acme Ltd", edit.getSelectedItem().getName());
        assertEquals("£105.00", edit.getAmountText());
        assertTrue(edit.getVatAction().isAvailable());
        assertEquals("Advance Payment", edit.createSearchModel().getItems().get(0));
        assertTrue(edit.isValid(), edit.getStatusMessage());
    }

    @Test
    void aCompanyNotRegisteredForVatTakesAnAdvancePaymentWithoutVat() {
        // Clearing the tax info makes the company not registered for VAT, so the VAT action stays
        // unavailable and the advance is saved with zero tax.
        session.getCompanyInfo().getEntry().setTaxInfo(null);
        ((Action2) company.app.getTransactionsView().getActions().get(ActionKey.NEW_MONEY_IN)).run();
        PaymentEditor payment = (PaymentEditor) company.shown.get(0);
        payment.createSearchModel().setIndex(3);
        payment.getSelectedItem().setText("Acme Ltd");
        payment.setAmountText("105.00");
        assertFalse(payment.getVatAction().isAvailable());
        payment.commit();
        Bill advance = (Bill) session.getDocument().register.findByClass(Bill.class).get(0);
        assertTrue(advance.isAdvance());
        assertTrue(advance.getTaxCode().calculateAmount().isZero());
    }

    @Test
    void aNewInvoiceTakesTheCustomersAdvancePaymentWhenTheUserAgrees() {
        // Posts a £105.00 advance at the standard rate straight through the journal. It has no
        // invoice attached, so a later invoice to the same customer can take it.
        session.getJournal().createPosting(acme, "ADV1", new CalendarDate(2025, 3, 5), "", null,
                company.account(DefaultAccount.ACCOUNTS_RECEIVABLE_FOR_INVOICES),
                company.account(DefaultAccount.DEFAULT_PAID_INTO_ACCOUNT), new ArrayList(),
                new TaxCalculation(TaxRate.standard(), new Amount("-105.00", true), false));
        company.invoice(acme, new CalendarDate(2025, 3, 3), "100.00");
        SupplierTransactionsView invoices = company.app.getSalesTransactions();
        LedgerModel list = invoices.getLedger().getSource();
        list.selectIndex(0);
        run(invoices, ActionKey.CLONE);
        InvoiceEditor copy = (InvoiceEditor) company.shown.get(0);
        copy.setDate("10/3/2025");
        copy.save();
        // Saving the copied invoice asks whether to apply the advance. Once applied, the due
        // amount is 120 - 105 = £15.00, and the advance's own tax amount drops to zero.
        assertTrue(company.messages.get(0).startsWith("Apply advance payment to this invoice?"), company.messages.toString());
        assertEquals(Arrays.asList("10/03/2025", "INV2", "", "Acme Ltd", "£120.00", "£15.00"), row(list, 1));
        Bill advance = (Bill) session.getDocument().register.findByClass(Bill.class).get(0);
        assertTrue(advance.getTaxAmount().isZero());
    }

    @Test
    void aCreditIsAllocatedToAnInvoiceOrRefunded() {
        // The three invoices become £120.00, then credits of -£36.00 and -£12.00 once VAT is
        // added.
        company.invoice(acme, new CalendarDate(2025, 3, 3), "100.00");
        company.invoice(acme, new CalendarDate(2025, 3, 4), "-30.00");
        company.invoice(acme, new CalendarDate(2025, 3, 5), "-10.00");
        SupplierTransactionsView invoices = company.app.getSalesTransactions();
        LedgerModel list = invoices.getLedger().getSource();
        // A refund is not offered for row 0, because that row is an invoice and not a credit.
        assertFalse(selectAndGet(invoices, 0, ActionKey.REFUND_FOR_SELECTED_CREDIT).isAvailable());

        selectAndGet(invoices, 1, ActionKey.ALLOCATE_SELECTED_CREDIT).run();
        PaymentEditor allocation = (PaymentEditor) company.shown.get(0);
        assertEquals("Settle credit from invoice INV2", allocation.getDescription());
        allocation.setAmountText("36.00");
        // The first allocation row belongs to the first invoice. Putting £36.00 on it brings that
        // invoice to £84.00 and clears the -£36.00 credit.
        ColumnValue toInvoice = (ColumnValue) allocation.getAllocations().getRows().get(0);
        assertSame(toInvoice.getItem(), list.getHeaders().get(0));
        toInvoice.setValue("36.00");
        assertTrue(allocation.isValid(), allocation.getStatusMessage());
        allocation.commit();
        assertEquals(Arrays.asList("£84.00", "£0.00", "-£12.00"), column(list, 5));

        // The refund defaults to the remaining £12.00 of the third credit, and committing it
        // clears that credit to £0.00.
        selectAndGet(invoices, 2, ActionKey.REFUND_FOR_SELECTED_CREDIT).run();
        PaymentEditor refund = (PaymentEditor) company.shown.get(1);
        assertEquals("£12.00", refund.getAmountText());
        assertTrue(refund.isValid(), refund.getStatusMessage());
        refund.commit();
        assertEquals(Arrays.asList("£84.00", "£0.00", "£0.00"), column(list, 5));
    }

    @Test
    void aQuoteIsCopiedToAnInvoice() {
        // Builds the quote field by field and saves it through the tag store. 70.00 plus 20% lists
        // as £84.00, with nothing due because it is a quote.
        DocumentData quote = new DocumentData();
        quote.contact = acme;
        quote.account = company.account(DefaultAccount.ACCOUNTS_RECEIVABLE_FOR_INVOICES);
        quote.taxLiabilityAccount = company.account(DefaultAccount.TAX_LIABILITY);
        Amount amount = new Amount("70.00", true);
        quote.lines = Arrays.asList(new InvoiceLine(company.account(DefaultAccount.DEFAULT_INCOME_FOR_INVOICES), amount,
                TaxRate.standard(), TaxRate.standard().addTax(amount), "goods"));
        quote.date = new CalendarDate(2025, 3, 6);
        quote.memo = "";
        quote.address = "";
        quote.label = "QU1";
        quote.counterpartyReference = "";
        quote.comment = "";
        quote.summary = "";
        quote.vatTreatment = VatTreatment.forSale(null);
        session.getTagStore().fetchTotal(quote);
        SupplierTransactionsView invoices = company.app.getSalesTransactions();
        assertEquals(Arrays.asList("06/03/2025", "QU1", "", "Acme Ltd", "£84.00", "£0.00"), row(invoices.getLedger().getSource(), 0));
        // Invoicing the selected quote opens an invoice editor. Once saved, INV1 appears below the
        // quote with the whole £84.00 due.
        selectAndGet(invoices, 0, ActionKey.INVOICE_FOR_SELECTED_QUOTE).run();
        InvoiceEditor invoice = (InvoiceEditor) company.shown.get(0);
        invoice.setDate("10/3/2025");
        invoice.save();
        assertEquals(Arrays.asList("10/03/2025", "INV1", "", "Acme Ltd", "£84.00", "£84.00"), row(invoices.getLedger().getSource(), 1));
    }

    @Test
    void theSelectedInvoicePrintsWithItsDeliveryNote() {
        company.invoice(acme, new CalendarDate(2025, 3, 3), "100.00");
        SupplierTransactionsView invoices = company.app.getSalesTransactions();
        selectAndGet(invoices, 0, ActionKey.PRINT).run();
        // Printing shows an export controller. Layout 2 is the delivery note, whose first data row
        // holds the quantity "1" and the description "goods".
        List layouts = ((ExportController) company.shown.get(0)).template.layouts;
        ReportTemplate note = (ReportTemplate) layouts.get(2);
        assertEquals("Delivery Note INV1 - Acme Ltd", note.getTypeLabel());
        assertEquals(Arrays.asList("1", "goods"), ((ValueList) note.buildData(false).rows.get(0)).getValues());
    }

    @Test
    void deleteRemovesTheSelectedInvoiceOnceConfirmed() {
        company.invoice(acme, new CalendarDate(2025, 3, 3), "100.00");
        SupplierTransactionsView invoices = company.app.getSalesTransactions();
        LedgerModel list = invoices.getLedger().getSource();
        list.selectIndex(0);
        // A declined confirmation leaves the invoice in place. Only after a yes is the row gone
        // and the register left empty.
        company.answer = false;
        run(invoices, ActionKey.DELETE);
        assertEquals(1, list.getRows().size());
        company.answer = true;
        run(invoices, ActionKey.DELETE);
        assertEquals(0, list.getRows().size());
        assertTrue(session.getDocument().register.getItems().isEmpty());
    }
}
