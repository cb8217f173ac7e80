/*
 * Runs the main window's editors headlessly against one company file per test, created in a
 * temporary directory with a supplier named Acme Ltd already added. Each test fills an editor the
 * way a user would, by text, checks its validity, saves, and then reads the register, contacts or
 * reports back from the session. The record helper writes transactions directly through the ledger
 * for tests that need existing entries, and binder supplies editor services whose window callback
 * does nothing, so no UI appears.
 */
package com.meltalor.a.editors;

import com.meltalor.ui.OpenCompany;
import static org.junit.jupiter.api.Assertions.*;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.actions.Action2;
import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.AccountLineItem;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.invoicing.DayOfMonthTerm;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.Frequency;
import com.meltalor.invoicing.PaymentTerms;
import com.meltalor.invoicing.Posting;
import com.meltalor.invoicing.Schedule;
import com.meltalor.invoicing.SupplyKind;
import com.meltalor.invoicing.TaxRegion;
import com.meltalor.invoicing.TransactionDirection;
import com.meltalor.invoicing.VatScheme;
import com.meltalor.invoicing.WithinDaysTerms;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.ledger2.VatBox;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.report.ReportTemplate;
import com.meltalor.report2.DateRange;
import com.meltalor.swt.ui.NewCompany;
import com.meltalor.ui.ActionKey;
import com.meltalor.ui.Formats;
import com.meltalor.ui.editors.VatReclaimRow;
import com.meltalor.util.SystemClock;

import MRC114_259399.RegData;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The editors on an open company file, as the main window opens them: money in and out, general
 * transactions, contacts, invoices, payment terms, the reconcile window, the VAT return, and the
 * two checks run on an opened file (repeating payments that fell due, EU VAT to reclaim).
 */
class EditorJobsTest {

    @TempDir
    Path dir;

    private DocumentSession session;
    private Contact2 contact;
    /**
     * Default account roles, keyed by DefaultAccount and mapped to the company's accounts.
     */
    private Map accounts;

    @BeforeEach
    void open() throws Exception {
        // A trial installed today, as PostInstall records it; the company file takes edits.
        Preferences.systemNodeForPackage(RegData.class).putLong("INSDATE", System.currentTimeMillis());
        // Opens a company file named after Test Co in the temporary directory, seeded from
        // NewCompany.create(), so each test starts from a new company file.
        session = DocumentSession.openFileWithPath(new File(dir.toFile(), "Test Co.slr").getPath(),
                NewCompany.create(), "Test Co");
        ContactRecord details = new ContactRecord();
        details.name = "Acme Ltd";
        details.type = ContactType.SUPPLIER;
        // The supplier every recorded transaction is made against; tests that type Acme Ltd find
        // it by that name.
        contact = session.getContacts().loadItem(details, new ArrayList());
        accounts = session.getDefaultAccounts().getMappings();
    }

    @AfterEach
    void forgetInstall() {
        // Clears the INSDATE preference set in open so it does not leak into later tests.
        Preferences.systemNodeForPackage(RegData.class).remove("INSDATE");
    }

    /**
     * Records one transaction with a single standard-rate line on the default income account, with
     * net and tax given separately. It is paid into the default paid-into account against the
     * supplier and always carries reference MO-1; schedule is null for a one-off entry.
     */
    private InvoiceTransaction2 record(CalendarDate date, String net, String tax, VatTreatment vat, Schedule schedule) {
        MoneyAccount income = (MoneyAccount) accounts.get(DefaultAccount.DEFAULT_INCOME_FOR_INVOICES);
        List lines = Arrays.asList(new AccountLineItem(income, new Amount(net, false), TaxRate.standard(),
                new Amount(tax, false)));
        return session.getLedger().createAccount(lines, date, "Consulting", "MO-1", contact, "",
                (MoneyAccount) accounts.get(DefaultAccount.DEFAULT_PAID_INTO_ACCOUNT),
                session.getDefaultAccounts().getTaxLiabilityAccount(), vat, null, schedule, null);
    }

    private static String money(String amount) {
        // Formats money as the editors show it, so expected strings follow the same format rules
        // as the values under test.
        return Formats.formatMoney(new Amount(amount, false), false);
    }

    @Test
    void anEntryOpenedForEditingKeepsItsLines() {
        InvoiceTransaction2 entry = record(new CalendarDate(2025, 3, 1), "100.00", "20.00",
                VatTreatment.forPurchase(null), null);
        PaymentEditor editor = MoneyEntryFactory.createEntryFromModel(binder(), entry);
        List rows = editor.getLineItems().getEntries();
        // The entry's line, then the blank row new input goes into.
        assertEquals(2, rows.size());
        LineItemEditor row = (LineItemEditor) rows.get(0);
        assertEquals("Sales", row.getAccountModel().getValue());
        // The row shows the gross amount, 100.00 net plus 20.00 tax giving 120.00, while
        // buildLines splits it back into net and tax.
        assertEquals(new Amount("120.00", false), row.getAmount());
        AccountLineItem line = (AccountLineItem) editor.getLineItems().buildLines().get(0);
        assertEquals(new Amount("100.00", false), line.getAmountExTax());
        assertEquals(new Amount("20.00", false), line.getTaxAmount());
    }

    /** The editors' services, as ContextConfig hands them on, with windows that show nothing. */
    private ServiceBinder binder() {
        return OpenCompany.editorServices(session, item -> { });
    }

    @Test
    void moneyReceivedIsRecordedAgainstItsAccount() {
        PaymentEditor editor = MoneyEntryFactory.createMoneyEntry(binder(), MoneyDirection.MONEY_IN);
        // The typed text is matched to the contact loaded in open.
        editor.getSelectedItem().setText("Acme Ltd");
        LineItemEditor row = (LineItemEditor) editor.getLineItems().getEntries().get(0);
        row.getAccountModel().setText("Sales");
        row.getVatRateEntry().setName("20%");
        editor.setAmountText("50.00");
        // The status message is the failure text, so a rejected entry says why.
        assertTrue(editor.isValid(), editor.getStatusMessage());

        editor.commit();
        List recorded = session.getDocument().register.getItems();
        assertEquals(1, recorded.size());
        InvoiceTransaction2 received = (InvoiceTransaction2) recorded.get(0);
        assertSame(contact, received.getContact());
        // Compared by magnitude and with compareTo, so neither the stored sign nor the decimal's
        // scale matters.
        assertEquals(0, new BigDecimal("50.00").compareTo(received.getTotal().absValue()));
        assertEquals("Sales", ((AccountLineItem) received.getLineItems().get(0)).getAccount().getName());
    }

    @Test
    void aGeneralTransactionMovesTheAmountBetweenItsAccounts() {
        TransactionEditor editor = TransactionEditor.forNew(binder());
        ((ContactNameEditor) editor.getFromLines().get(0)).getAccountModel().setText("Bank Account");
        ((ContactNameEditor) editor.getToLines().get(0)).getAccountModel().setText("Bank Fees");
        editor.setAmount("75.00");
        // Parsed from text by the editor's date field, as the user types it.
        editor.setDateText("1/3/2025");
        assertTrue(editor.isStatusOk(), editor.getStatusText());

        editor.save();
        List recorded = session.getDocument().register.getItems();
        assertEquals(1, recorded.size());
        List postings = ((DocumentBase) recorded.get(0)).getLines();
        // One posting for each account named in the editor.
        assertEquals(2, postings.size());
        Posting fees = (Posting) postings.get(0);
        assertEquals("Bank Fees", fees.getAccount().getName());
        assertEquals(0, new BigDecimal("75.00").compareTo(fees.getAmount().absValue()));
        // The second posting is the negation of the first, so the two sum to zero.
        assertEquals(fees.getAmount().negate(), ((Posting) postings.get(1)).getAmount());
    }

    @Test
    void aContactIsAddedThenRenamed() {
        ContactEditor added = ContactEditor.forNew(ContactType.CUSTOMER, session.getContacts(), "Bloggs & Co");
        ContactRecord details = added.getDetailsCopy();
        details.email = "accounts@bloggs.example";
        // The edited details are handed back through setDetails before the editor is validated and
        // saved.
        added.setDetails(details);
        assertTrue(added.isValid(), added.getStatusText());
        added.save();
        Contact2 bloggs = session.getContacts().getItemByName("Bloggs & Co");
        assertEquals(ContactType.CUSTOMER, bloggs.getContactType());
        assertEquals("accounts@bloggs.example", bloggs.getContactDetails().email);

        ContactEditor edited = ContactEditor.forExisting(session.getContacts(), bloggs);
        details = edited.getDetailsCopy();
        details.name = "Acme Ltd";
        edited.setDetails(details);
        // Another contact holds that name.
        assertFalse(edited.isValid());
        details.name = "Bloggs Ltd";
        edited.setDetails(details);
        // Saving updates the same Contact2 instance that was found before the edit, and the email
        // is kept.
        edited.save();
        assertEquals("Bloggs Ltd", bloggs.getName());
        assertEquals("accounts@bloggs.example", bloggs.getContactDetails().email);
    }

    @Test
    void theReconcileWindowListsAndPrintsTheAccountsTransactions() {
        record(new CalendarDate(2025, 3, 1), "100.00", "0", VatTreatment.empty(), null);
        record(new CalendarDate(2025, 3, 2), "40.00", "0", VatTreatment.empty(), null);
        MoneyAccount bank = (MoneyAccount) accounts.get(DefaultAccount.DEFAULT_PAID_INTO_ACCOUNT);
        List<ReportTemplate> printed = new ArrayList<ReportTemplate>();
        ReconcileController reconcile = new ReconcileController(bank, binder(), printed::add);
        // Both transactions were paid into the bank account, so the reconcile ledger lists two
        // rows.
        assertEquals(2, reconcile.getLedger().getRows().size());

        ((Action2) reconcile.getActions().get(ActionKey.PRINT)).run();
        ReportTemplate report = printed.get(0);
        assertEquals("Bank Reconciliation - Bank Account", report.getTypeLabel());
        assertEquals(2, report.buildData(false).rows.size());
    }

    @Test
    void aVatReturnRecordsThePaymentOfBox5() {
        record(new CalendarDate(2025, 3, 1), "100.00", "20.00", VatTreatment.forSale(null), null);
        VatPaymentEditor vatReturn = new VatPaymentEditor(binder(), report -> { }, report -> { });
        // The range covers the sale, so its 20.00 of tax is what box 5 shows.
        vatReturn.setDetails(new DateRange(new CalendarDate(2025, 1, 1), new CalendarDate(2025, 3, 31)));
        BigDecimal due = vatReturn.getEditorModel().boxValue(VatBox.BOX_5);
        // Only the size of box 5 is checked, not its sign.
        assertEquals(0, new BigDecimal("20.00").compareTo(due.abs()));

        vatReturn.saveTransaction();
        List recorded = session.getDocument().register.getItems();
        assertEquals(2, recorded.size());
        // The payment is added after the sale, so it is the second register item. Its line posts
        // to the tax liability account for the box 5 amount.
        InvoiceTransaction2 payment = (InvoiceTransaction2) recorded.get(1);
        AccountLineItem line = (AccountLineItem) payment.getLineItems().get(0);
        assertSame(accounts.get(DefaultAccount.TAX_LIABILITY), line.getAccount());
        assertEquals(0, due.abs().compareTo(payment.getTotal().absValue()));
    }

    @Test
    void newPaymentTermsAreSavedUnderAFreeName() {
        // Starts with no name, as for new terms; a free name and 14 days make it valid.
        CreditTermsPage terms = CreditTermsPage.create("", session);
        terms.setTermsName("Net 14");
        terms.setDays("14");
        assertTrue(terms.isValid(), terms.getStatusMessage());
        terms.ok();
        PaymentTerms saved = session.getReports().findContactByName("Net 14");
        assertTrue(saved instanceof WithinDaysTerms);

        CreditTermsPage again = CreditTermsPage.create("Net 14", session);
        // Net 14 now exists, so an editor started with that name is invalid until it is renamed.
        assertFalse(again.isValid());
        again.setTermsName("End of Month");
        again.setWithin(false);
        // Switching off the within-days form and choosing a day of the month saves terms of the
        // other kind.
        again.setDay(31);
        assertTrue(again.isValid(), again.getStatusMessage());
        again.ok();
        assertTrue(session.getReports().findContactByName("End of Month") instanceof DayOfMonthTerm);
    }

    @Test
    void aNewInvoiceIsRecordedWithItsLine() {
        ContactRecord details = new ContactRecord();
        details.name = "Bloggs & Co";
        details.type = ContactType.CUSTOMER;
        // Adds the customer whose name is typed into the invoice below.
        session.getContacts().loadItem(details, new ArrayList());
        InvoiceEditor editor = InvoiceEditor.forNewDocument(binder(), DocumentType.SALES_INVOICE);
        editor.getContact().setText("Bloggs & Co");
        TransactionEditor2 line = (TransactionEditor2) editor.getLines().get(0);
        line.setPayee("Garden design");
        line.setUnitPrice("100.00");
        assertTrue(editor.hasStatusMessage(), editor.getStatusMessage());
        // A unit price of 100.00 plus the line's default tax of 20.00 gives a gross of 120.00.
        assertEquals(money("120.00"), editor.getFormattedGross());

        // Read before saving, since the saved invoice's description is expected to carry this
        // number.
        String number = editor.getNumber();
        editor.save();
        List documents = session.getDocument().register.getItems();
        assertEquals(1, documents.size());
        Document2 invoice = (Document2) documents.get(0);
        assertEquals("Bloggs & Co", invoice.getParty().getName());
        assertEquals(number, invoice.getDescription());
        assertEquals(0, new BigDecimal("120.00").compareTo(invoice.netTotal2().absValue()));
    }

    @Test
    void anInvoiceTurnedIntoAPurchaseInvoiceTakesItsNumberAndSide() {
        InvoiceEditor editor = InvoiceEditor.forNewDocument(binder(), DocumentType.SALES_INVOICE);
        // A new sales invoice takes the next sales number and a customer contact.
        assertEquals(session.getNumbering().getNextNumber(TransactionType.SALES_INVOICE), editor.getNumber());
        assertEquals(ContactType.CUSTOMER, editor.getContact().getKind());

        // Changing the type switches the number sequence and the contact kind together.
        editor.getTypeSelector().setSelected(DocumentType.PURCHASE_INVOICE);
        assertEquals(DocumentType.PURCHASE_INVOICE, editor.getDocumentType());
        assertEquals(session.getNumbering().getNextNumber(TransactionType.PURCHASE_INVOICE), editor.getNumber());
        assertEquals(ContactType.SUPPLIER, editor.getContact().getKind());
    }

    @Test
    void listsEachDueRepeatingPaymentAndRecordsTheTickedOnes() {
        // Weekly, first due a week ago: due a week ago and today.
        CalendarDate today = SystemClock.currentLocalDate();
        CalendarDate first = today.plusDays(-7);
        Schedule weekly = new Schedule(Frequency.WEEKLY, Frequency.WEEKLY.dayOfPeriodFor(first), first);
        // Dated a week before the schedule starts, as the payment the schedule repeats. With today
        // as day D, this entry is dated D-14 and the schedule first falls due on D-7, so both D-7
        // and D are due.
        InvoiceTransaction2 rent = record(first.plusDays(-7), "100.00", "0", VatTreatment.empty(), weekly);

        DuePaymentsPrompt prompt = DuePaymentsPrompt.findDue(session);
        assertEquals("Repeating Payments Are Due", prompt.getTitle());
        // Each due item carries its due date in source and the contact name in title.
        List<VatRowSummary> due = prompt.getDueItems();
        assertEquals(2, due.size());
        assertEquals(first, due.get(0).source);
        assertEquals(today, due.get(1).source);
        assertEquals("Acme Ltd", due.get(0).title);

        // Unticks the payment due today, so only the one due a week ago is recorded.
        due.get(1).setEnabled(false);
        prompt.createPayments();
        List recorded = session.getDocument().register.findByClass(InvoiceTransaction2.class);
        assertEquals(2, recorded.size());
        InvoiceTransaction2 payment = (InvoiceTransaction2) recorded.get(1);
        // The new payment takes its due date, and copies the total and contact of the repeated
        // transaction.
        assertEquals(first, payment.getDate());
        assertEquals(rent.getTotal(), payment.getTotal());
        assertSame(contact, payment.getContact());
        // Every schedule now lies after today, so nothing more is due.
        assertTrue(rent.getSchedule().nextDue.isAfter(today));
        // With nothing due, findDue returns null rather than an empty prompt.
        assertNull(DuePaymentsPrompt.findDue(session));
    }

    @Test
    void listsEuServicePurchasesWithVatToReclaim() {
        VatTreatment euServices = new VatTreatment(TransactionDirection.PURCHASE, SupplyKind.SERVICE, TaxRegion.EU,
                VatScheme.SUPPLIER_COLLECTS_VAT, null, null);
        record(new CalendarDate(2025, 3, 1), "100.00", "20.00", euServices, null);
        // Zero tax, so although it is an EU service purchase it has nothing to reclaim.
        record(new CalendarDate(2025, 3, 2), "50.00", "0", euServices, null);
        // A standard purchase rather than an EU one, which the notice leaves out.
        record(new CalendarDate(2025, 3, 3), "10.00", "2.00", VatTreatment.forPurchase(null), null);

        EuVatRefundNotice notice = EuVatRefundNotice.create(session);
        // One reclaimable purchase plus the TOTAL row.
        assertEquals(2, notice.transactions.size());
        VatReclaimRow row = (VatReclaimRow) notice.transactions.get(0);
        assertEquals("MO-1", row.id);
        assertEquals(money("100.00"), row.exVat);
        assertEquals(money("20.00"), row.vatAmount);
        VatReclaimRow total = (VatReclaimRow) notice.transactions.get(1);
        assertEquals("TOTAL:", total.id);
        assertEquals(money("20.00"), total.vatAmount);
        assertTrue(notice.getMessage().startsWith("You have 1 transaction(s)"));

        // Dismissed for good: the flag is kept in the file and no notice follows.
        notice.setRefundPending(false);
        assertNull(EuVatRefundNotice.create(session));
    }
}
