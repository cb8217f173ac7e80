/*
 * Creates a company file in a temporary folder with a customer, a supplier and nine register items
 * of different kinds: invoices, a quote, payments, an allocation, a scheduled job payment and a
 * journal. It records a sorted description of every item, closes the session so that the snapshot
 * and an automatic backup are written, and reopens the file. The test then expects the same
 * descriptions and checks balances, the tax code, payment status, schedule and job on the reopened
 * items. The install date preference and the home folder property it changes are put back after
 * the test.
 */
package com.meltalor.document;

import static org.junit.jupiter.api.Assertions.assertEquals;

import MRC114_259399.RegData;
import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.AccountLineItem;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.Frequency;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.PaymentStatus;
import com.meltalor.invoicing.Posting;
import com.meltalor.invoicing.Schedule;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.ledger2.TaxCalculation;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.swt.ui.NewCompany;
import com.meltalor.ui.OpenCompany;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import org.eclipse.swt.widgets.SwtHackUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A new company file with contacts and transactions of every kind, closed as File > Close does
 * (the snapshot is written) and opened again.
 */
class CompanyFileTest {

    private static final CalendarDate DATE = new CalendarDate(2025, 3, 3);

    @TempDir
    Path dir;

    private DocumentSession session;
    private Map accounts;

    /**
     * Read when the test instance is created, before the test changes the property, so
     * forgetInstall can restore it.
     */
    private final String savedHome = System.getProperty("win32.home");

    @AfterEach
    void forgetInstall() {
        // Removes the install date the test stored, and restores the home folder property, or
        // clears it if it was unset.
        Preferences.systemNodeForPackage(RegData.class).remove("INSDATE");
        if (savedHome == null) System.clearProperty("win32.home");
        else System.setProperty("win32.home", savedHome);
    }

    private MoneyAccount account(DefaultAccount role) {
        return (MoneyAccount) accounts.get(role);
    }

    private Contact2 contact(String name, ContactType type) {
        ContactRecord details = new ContactRecord();
        details.name = name;
        details.type = type;
        return session.getContacts().loadItem(details, new ArrayList());
    }

    /** Each register item's type, numbers, date and postings, sorted (the snapshot stores them by type). */
    private static List<String> contents(Company company) {
        List<String> out = new ArrayList<>();
        for (Object item : company.register.getItems()) {
            DocumentBase entry = (DocumentBase) item;
            // Each line holds the item's class name, number, description, date and lines, so equal
            // lists mean every item came back with the same contents.
            out.add(entry.getClass().getSimpleName() + " " + entry.getNumber() + " " + entry.getDescription() + " " + entry.getDate() + " " + entry.getLines());
        }
        Collections.sort(out);
        return out;
    }

    @Test
    void everyKindOfTransactionIsReadBackFromTheSnapshot() throws Exception {
        // A first start with -debug makes no user data folder: the automatic backup makes it.
        System.setProperty("win32.home", dir.toString());
        // Stores the current time as the install date under the RegData package's system
        // preferences.
        Preferences.systemNodeForPackage(RegData.class).putLong("INSDATE", System.currentTimeMillis());
        String path = new File(dir.toFile(), "Test Co.slr").getPath();
        // Creates the file from the new company template under the name "Test Co".
        session = DocumentSession.openFileWithPath(path, NewCompany.create(), "Test Co");
        accounts = session.getDefaultAccounts().getMappings();
        MoneyAccount bank = account(DefaultAccount.DEFAULT_PAID_INTO_ACCOUNT);
        Contact2 acme = contact("Acme Ltd", ContactType.CUSTOMER);
        Contact2 coal = contact("Coal Co", ContactType.SUPPLIER);

        // The sales invoice for 100 is kept so the receipt and the allocation below can refer to
        // it.
        PaidItem invoice = session.getTagStore().fetchEntry(OpenCompany.document(session, acme, DATE, "100.00", TransactionType.SALES_INVOICE), Amount.ZERO);
        session.getTagStore().fetchEntry(OpenCompany.document(session, coal, DATE, "-40.00", TransactionType.PURCHASE_INVOICE), Amount.ZERO);
        session.getTagStore().fetchTotal(OpenCompany.document(session, acme, DATE, "70.00", TransactionType.QUOTE));
        // Receipt REC1 pays 50 from the bank against the invoice.
        session.getJournal().createPosting(acme, "REC1", DATE, "", null, bank,
                account(DefaultAccount.ACCOUNTS_RECEIVABLE_FOR_INVOICES), Arrays.asList(new ItemAmount(invoice, new Amount("50", true))), null);
        // An advance payment allocates nothing: its amount and VAT are its tax code.
        TaxCalculation advance = new TaxCalculation(TaxRate.standard(), new Amount("-120", true), false);
        Bill adv = session.getJournal().createPosting(acme, "ADV1", DATE, "", null,
                account(DefaultAccount.ACCOUNTS_RECEIVABLE_FOR_INVOICES), bank, Collections.emptyList(), advance);
        // A sales credit note for -25, kept for the allocation that follows.
        PaidItem credit = session.getTagStore().fetchEntry(OpenCompany.document(session, acme, DATE, "-25.00", TransactionType.SALES_CREDIT_NOTE), Amount.ZERO);
        // ALC1 allocates 30 of the invoice against the credit note.
        session.getJournal().createEntry(acme, "ALC1", DATE, "", null, account(DefaultAccount.ACCOUNTS_RECEIVABLE_FOR_INVOICES),
                Arrays.asList(new ItemAmount(invoice, new Amount("30", true))), credit);
        Job site = session.getTransactionActions().loadByName("Site A");
        // A weekly schedule starting on DATE, with the day of the week taken from DATE.
        Schedule weekly = new Schedule(Frequency.WEEKLY, Frequency.WEEKLY.dayOfPeriodFor(DATE), DATE);
        // A zero-rated bank fee of -10 to the supplier, carrying the weekly schedule and the job
        // "Site A".
        InvoiceTransaction2 fees = session.getLedger().createAccount(Arrays.asList(new AccountLineItem(
                account(DefaultAccount.DEFAULT_BANK_FEES), new Amount("-10", true), TaxRate.zero(), Amount.ZERO)), DATE,
                "Fees", "PAY1", coal, "", bank, session.getDefaultAccounts().getTaxLiabilityAccount(), VatTreatment.empty(), null, weekly, site);
        // A general journal moving 25 into the bank against bank interest, balanced at +25 and
        // -25.
        session.getAccountStore().createBatch(Arrays.asList(new Posting(bank, new Amount("25", true)),
                new Posting(account(DefaultAccount.DEFAULT_BANK_INTEREST), new Amount("-25", true))), DATE, "Interest", "GEN1", null);
        List<String> written = contents(session.getDocument());
        // Nine items: sales invoice, purchase invoice, quote, REC1, ADV1, credit note, ALC1, PAY1
        // and GEN1.
        assertEquals(9, written.size());
        // Closes as File > Close does, writing the snapshot; the test then expects exactly one
        // automatic backup file in the user data folder.
        session.commitOrRollback(true);
        assertEquals(1, new File(SwtHackUtils.getUserAppDataDir(), "autobackup").list().length);

        DocumentSession reopened = DocumentSession.openAndLog(path, "Test Co");
        Company company = reopened.getDocument();
        // The reopened register must give the same sorted lines as before closing.
        assertEquals(written, contents(company));
        Contact2 acme2 = reopened.getContacts().getItemByName("Acme Ltd");
        // The test expects Acme's balance to be 80 after reopening.
        assertEquals(new Amount("80", true), acme2.getBalance());
        assertEquals(advance, ((Bill) company.register.findById(adv.getSequence())).getTaxCode());
        PaidItem invoice2 = (PaidItem) company.register.findById(invoice.getSequence());
        // The reopened invoice's total is expected to be 40, and the credit note is expected to be
        // PAID.
        assertEquals(new Amount("40", true), invoice2.computeTotal());
        assertEquals(PaymentStatus.PAID, ((PaidItem) company.register.findById(credit.getSequence())).getPaymentStatus());
        InvoiceTransaction2 fees2 = (InvoiceTransaction2) company.register.findById(fees.getSequence());
        assertEquals(weekly, fees2.getSchedule());
        assertEquals("Site A", fees2.getJob().getName());
        // The default paid-into account is found by the name "Bank Account" and must have the same
        // balance as before closing.
        assertEquals(bank.getBalance(), company.ledger.findMoneyAccountByName("Bank Account").getBalance());
        reopened.saveDocument();
    }
}
