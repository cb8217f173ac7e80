/*
 * Drives a company file through DocumentSession from creation to reopening. create records a trial
 * install date in the RegData preferences node and opens a new session on a file in the JUnit temp
 * directory. Each test changes the books through the session's editors, saves, and reads the file
 * back through openAndLog. SystemClock's stopped date fixes the current day where a test needs a
 * later one, and realClock undoes both it and the install date after every test. Separate tests
 * cover undo across a reopen, the expired trial, backup copies and the two-week reminder,
 * upgrading an older file format, and VAT and default-account settings.
 */
package com.meltalor.document;

import static org.junit.jupiter.api.Assertions.*;

import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.AccountingBasis;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.ContactDetails;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.TaxInfo;
import com.meltalor.journal.EditDefaultAccounts;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.swt.ui.NewCompany;
import com.meltalor.journal.JournalEditsTest;
import MRC114_259399.RegData;
import com.meltalor.util.Registration;
import com.meltalor.util.SystemClock;
import com.meltalor.util.UnexpectedStateException;
import com.meltalor.util.io.CorruptSnapshotException;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.io.RandomAccessFile;
import java.nio.file.Path;
import java.util.Date;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A company file created, changed, closed and opened again through DocumentSession, with the
 * trial check in force: the trial starts on the install date, nothing passes it.
 */
class DocumentSessionTest {

    @TempDir
    Path dir;

    /**
     * Runs after each test so that neither a stopped clock nor the install date carries into the
     * next one; system preferences persist beyond the run, so the INSDATE key is removed rather
     * than left for later runs.
     */
    @AfterEach
    void realClock() {
        SystemClock.setStoppedDate(null);
        Preferences.systemNodeForPackage(RegData.class).remove("INSDATE");
    }

    /**
     * Opens a new session on the given name inside the temp directory, with a company from
     * JournalEditsTest.newCompany and a fixed session name; the install date is written first, so
     * the trial check sees a trial that began now.
     */
    private DocumentSession create(String name) throws Exception {
        // A trial installed today, as PostInstall records it.
        Preferences.systemNodeForPackage(RegData.class).putLong("INSDATE", System.currentTimeMillis());
        String path = new File(dir.toFile(), name).getPath();
        return DocumentSession.openFileWithPath(path, JournalEditsTest.newCompany(), "Acme");
    }

    @Test
    void changesAreJournalledUndoneRedoneAndReadBackOnOpen() throws Exception {
        DocumentSession session = create("Acme.slr");
        // The details are cloned and edited apart from the document, then handed to save, so the
        // change reaches the document through the company-info editor and its undo history.
        ContactDetails details = session.getDocument().getContactDetails().clone();
        details.setName("Acme Ltd");
        session.getCompanyInfo().save(details);
        session.getSelection().addNote("Net 30");
        session.getCompanyInfo().setFlagged(false);
        // After a save, a note and a flag change, the test expects a single undoable step,
        // labelled after the company information edit.
        assertEquals(1, session.getSelection().getUndoCount());
        assertEquals("Edit Company Information", session.getSelection().getUndoLabel());

        // voidEntry takes that step back and leaves the name empty, and deleteEntry brings the
        // edited name back; the saved file then holds the restored state.
        session.getSelection().voidEntry();
        assertEquals("", session.getCompanyInfo().getName());
        session.getSelection().deleteEntry();
        assertEquals("Acme Ltd", session.getCompanyInfo().getName());
        session.saveDocument();

        // Reopening reads the name, the note and the one stored document back from disk; voidEntry
        // on the new session still clears the name, so the undo step is kept in the file as well.
        DocumentSession reopened = DocumentSession.openAndLog(session.getFile().getPath(), "Acme");
        Company company = reopened.getDocument();
        assertEquals("Acme Ltd", company.getContactDetails().getName());
        assertTrue(company.getStringSet().contains("Net 30"));
        assertEquals(1, company.getDocuments().size());
        reopened.getSelection().voidEntry();
        assertEquals("", company.getContactDetails().getName());
        reopened.saveDocument();
    }

    @Test
    void anExpiredTrialKeepsTheDataViewableAndRefusesChanges() throws Exception {
        DocumentSession session = create("Trial.slr");
        // Stops the clock 61 days after the install date; 61L keeps the product in long
        // arithmetic, since 61 * 86,400,000 = 5,270,400,000 ms is past the int range.
        SystemClock.setStoppedDate(new Date(Registration.getInstallDate().getTime() + 61L * 24 * 3600 * 1000));
        assertTrue(Registration.isExpired());

        // Reading still works once the trial has run out, while adding a note throws and leaves
        // the string set unchanged; the session can still be saved.
        assertNotNull(session.getCompanyInfo().getName());
        assertThrows(UnexpectedStateException.class, () -> session.getSelection().addNote("Net 30"));
        assertFalse(session.getDocument().getStringSet().contains("Net 30"));
        session.saveDocument();
    }

    /**
     * One day in milliseconds, 86,400,000; the L suffix makes multiples such as 14 * DAY long.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Test
    void aBackupToAChosenFileOpensWithItsDataAndTheReminderComesEveryTwoWeeks() throws Exception {
        DocumentSession session = create("Acme.slr");
        session.getSelection().addNote("Net 30");
        File backup = new File(dir.toFile(), "Acme copy.slr");
        // Reminder days are counted from this moment, read from SystemClock just before saveAs.
        long saved = SystemClock.now().getTime();
        session.saveAs(backup);
        // No reminder is due 13 days after the save and one is due at 14; at 20 days, six days
        // after the answered reminder, none is due again.
        assertFalse(session.maybeAutoSave(new Date(saved + 13 * DAY)));
        assertTrue(session.maybeAutoSave(new Date(saved + 14 * DAY)));
        // Answering the reminder starts the two weeks again.
        assertEquals(0, session.daysSince(new Date(saved + 14 * DAY)));
        assertFalse(session.maybeAutoSave(new Date(saved + 20 * DAY)));
        session.saveDocument();

        // The chosen copy opens as a file of its own and carries the note added before saveAs.
        DocumentSession restored = DocumentSession.openAndLog(backup.getPath(), "Acme copy");
        assertTrue(restored.getDocument().getStringSet().contains("Net 30"));
        restored.saveDocument();
    }

    @Test
    void anOlderFileIsCopiedThenUpgradedAndAnOlderBackupIsUpgradedInItsCopy() throws Exception {
        DocumentSession session = create("Acme.slr");
        session.getSelection().addNote("Net 30");
        session.saveDocument();
        File file = session.getFile();
        // Writes VERSION_46 over the first eight bytes of the saved file, as RandomAccessFile
        // starts at position 0 and writeLong writes eight bytes; the value readTimestamp then
        // returns counts as in range, yet openAndLog refuses the file.
        try (RandomAccessFile raw = new RandomAccessFile(file, "rw")) {
            raw.writeLong(DocumentSession.VERSION_46);
        }
        long version = DocumentSession.readTimestamp(file.getPath());
        assertTrue(DocumentSession.isInRange(version));
        assertThrows(CorruptSnapshotException.class, () -> DocumentSession.openAndLog(file.getPath(), "Acme"));

        // As File > Open does: the copy keeps the old format, the file itself is upgraded and opened.
        assertEquals(file, DocumentSession.backUpFile(file));
        File copy = new File(dir.toFile(), "Acme (Backup).slr");
        // The backup keeps the old timestamp, while saveWithTimestamp rewrites the file itself at
        // VERSION_CEILING so that openAndLog accepts it with its data.
        assertEquals(version, DocumentSession.readTimestamp(copy.getPath()));
        DocumentSession.saveWithTimestamp(file, version);
        assertEquals(DocumentSession.VERSION_CEILING, DocumentSession.readTimestamp(file.getPath()));
        DocumentSession upgraded = DocumentSession.openAndLog(file.getPath(), "Acme");
        assertTrue(upgraded.getDocument().getStringSet().contains("Net 30"));
        upgraded.saveDocument();

        // An old backup is left as it is: its next copy is the one upgraded.
        File second = DocumentSession.backUpFile(copy);
        // Backing up the backup picks the next free name, numbered 2, and returns that new file;
        // upgrading it leaves the first backup at the old version.
        assertEquals(new File(dir.toFile(), "Acme (Backup 2).slr"), second);
        DocumentSession.saveWithTimestamp(second, version);
        assertEquals(version, DocumentSession.readTimestamp(copy.getPath()));
        assertTrue(DocumentSession.loadFromFile(second).getStringSet().contains("Net 30"));
        // VERSION_CEILING itself lies outside the range isInRange accepts, and one above it counts
        // as after the ceiling.
        assertFalse(DocumentSession.isInRange(DocumentSession.VERSION_CEILING));
        assertTrue(DocumentSession.isAfterCeiling(DocumentSession.VERSION_CEILING + 1));
    }

    @Test
    void vatDetailsAndDefaultAccountsChangedThroughTheSessionAreReadBackAndUndone() throws Exception {
        Preferences.systemNodeForPackage(RegData.class).putLong("INSDATE", System.currentTimeMillis());
        String path = new File(dir.toFile(), "Test Co.slr").getPath();
        // Unlike create, this uses NewCompany.create, and the test reads accounts named General
        // Expenses and Bank Fees from its ledger.
        DocumentSession session = DocumentSession.openFileWithPath(path, NewCompany.create(), "Test Co");
        ContactDetails details = session.getCompanyInfo().getEntry().clone();
        // The VAT number, cash basis and a flat rate of 0.125 are set on a fresh TaxInfo attached
        // to the cloned details, then saved as one company-info edit.
        TaxInfo vat = new TaxInfo();
        vat.setVatNumber("GB 123 4567 89");
        vat.setBasis(AccountingBasis.CASH_BASIS);
        vat.setFlatRate(new BigDecimal("0.125"));
        details.setTaxInfo(vat);
        session.getCompanyInfo().save(details);

        // As Setup > Default Accounts saves them: one account for each default, in order.
        Company company = session.getDocument();
        MoneyAccount expenses = (MoneyAccount) company.ledger.findAccountByName("General Expenses");
        // Raw list built in the order of EditDefaultAccounts.defaultKeys; every key keeps its
        // current mapping except bank fees, which points at General Expenses.
        List accounts = new ArrayList();
        for (Object key : EditDefaultAccounts.defaultKeys) {
            accounts.add(key == DefaultAccount.DEFAULT_BANK_FEES ? expenses : session.getDefaultAccounts().getMappings().get(key));
        }
        session.getDefaultAccounts().saveDefaultAccounts(accounts);
        session.saveDocument();

        DocumentSession reopened = DocumentSession.openAndLog(path, "Test Co");
        assertEquals("GB 123 4567 89", reopened.getCompanyInfo().getEntry().getTaxInfo().getVatNumber());
        assertEquals(AccountingBasis.CASH_BASIS, reopened.getCompanyInfo().getEntry().getTaxInfo().getBasis());
        // The flat rate comes back as a TaxRate equal to one built from the same 0.125 string.
        assertEquals(new TaxRate("0.125"), reopened.getCompanyInfo().getFlatRate());
        Map defaults = reopened.getDefaultAccounts().getMappings();
        assertEquals("General Expenses", ((MoneyAccount) defaults.get(DefaultAccount.DEFAULT_BANK_FEES)).getName());
        // Undoing on the reopened session takes back only the last edit, the default accounts, so
        // bank fees maps to Bank Fees again; the VAT details saved before it stay, and the company
        // is still tax registered.
        reopened.getSelection().voidEntry();
        assertEquals("Bank Fees", ((MoneyAccount) reopened.getDefaultAccounts().getMappings().get(DefaultAccount.DEFAULT_BANK_FEES)).getName());
        assertTrue(reopened.getCompanyInfo().getEntry().isTaxRegistered());
        reopened.saveDocument();
    }
}
