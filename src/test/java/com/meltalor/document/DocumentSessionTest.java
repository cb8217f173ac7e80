package com.meltalor.document;

import static org.junit.jupiter.api.Assertions.*;

import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.ContactDetails;
import com.meltalor.journal.JournalEditsTest;
import MRC114_259399.RegData;
import com.meltalor.util.Registration;
import com.meltalor.util.SystemClock;
import com.meltalor.util.UnexpectedStateException;

import java.io.File;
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

    @AfterEach
    void realClock() {
        SystemClock.setStoppedDate(null);
        Preferences.systemNodeForPackage(RegData.class).remove("INSDATE");
    }

    private DocumentSession create(String name) throws Exception {
        // A trial installed today, as PostInstall records it.
        Preferences.systemNodeForPackage(RegData.class).putLong("INSDATE", System.currentTimeMillis());
        String path = new File(dir.toFile(), name).getPath();
        return DocumentSession.openFileWithPath(path, JournalEditsTest.newCompany(), "Acme");
    }

    @Test
    void changesAreJournalledUndoneRedoneAndReadBackOnOpen() throws Exception {
        DocumentSession session = create("Acme.slr");
        ContactDetails details = session.getDocument().getContactDetails().clone();
        details.setName("Acme Ltd");
        session.getFilters().save(details);
        session.getSelection().addNote("Net 30");
        session.getFilters().setFlagged(false);
        assertEquals(1, session.getSelection().getVersion());
        assertEquals("Edit Company Information", session.getSelection().getTitle());

        session.getSelection().voidEntry();
        assertEquals("", session.getFilters().getName());
        session.getSelection().deleteEntry();
        assertEquals("Acme Ltd", session.getFilters().getName());
        session.saveDocument();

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
        SystemClock.setStoppedDate(new Date(Registration.getInstallDate().getTime() + 61L * 24 * 3600 * 1000));
        assertTrue(Registration.isExpired());

        assertNotNull(session.getFilters().getName());
        assertThrows(UnexpectedStateException.class, () -> session.getSelection().addNote("Net 30"));
        assertFalse(session.getDocument().getStringSet().contains("Net 30"));
        session.saveDocument();
    }
}
