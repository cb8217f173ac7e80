/*
 * Drives a Company through changes kept in its edit history. findRecord applies a change and adds
 * it as a document, voidDocument takes back the newest one, recalculate reapplies it, and commit
 * empties the history. A listener counts the company's notifications. writeAndRead sends the
 * company through the snapshot format, and cells turns every layout into sorted strings so the
 * original and the copy can be compared.
 */
package com.meltalor.journal;

import static org.junit.jupiter.api.Assertions.*;

import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.documents.DocumentType;
import com.meltalor.invoicing.Company;
import com.meltalor.layout.CellSpec;
import com.meltalor.layout.LayoutElement;
import com.meltalor.layout.Report;
import com.meltalor.serialization.LedgerSnapshotSerializer;
import com.meltalor.util.Listener2;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Changes made through the company's edit history, undone and redone, and the company file
 * written and read back through LedgerSnapshotSerializer.
 */
class CompanyHistoryTest {

    /**
     * JUnit makes a new instance for each test, so this count starts at zero in each.
     */
    private int events;

    private final Listener2 counter = value -> events++;

    /**
     * Writes to an in-memory buffer and returns the Company read back from those bytes with a
     * second serializer instance.
     */
    private static Company writeAndRead(Company company) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new SnapshotWriter(bytes).writeObject(new LedgerSnapshotSerializer(), company);
        return (Company) new VersionedDataInput(new ByteArrayInputStream(bytes.toByteArray()))
                .readVersionedObject(new LedgerSnapshotSerializer());
    }

    /** Text, page rule and alignment of every text cell of every document layout, sorted. */
    private static List<String> cells(Company company) {
        // Only CellSpec items are recorded; other layout items are skipped.
        List<String> out = new ArrayList<>();
        for (DocumentType type : DocumentType.copyValues()) {
            Report report = (Report) company.getTemplates().getLayouts().get(type);
            for (Object element : report.getElements()) {
                for (Object item : ((LayoutElement) element).getItems()) {
                    if (item instanceof CellSpec) {
                        CellSpec cell = (CellSpec) item;
                        out.add(cell.getText() + "|" + cell.getRule() + "|" + cell.getAlignment());
                    }
                }
            }
        }
        // Sorting makes the comparison ignore the order of elements and items.
        Collections.sort(out);
        return out;
    }

    @Test
    void changesAreUndoableEditsAndSurviveTheFile() throws IOException {
        Company company = JournalEditsTest.newCompany();
        // Added after newCompany, so building the company adds nothing to the count.
        company.addListener(counter);
        company.findRecord(AccountChange.create("Petty Cash", company.ledger.getRoot(Classification.ASSET),
                new Amount("10", true), "cash box", "Acme"));
        company.findRecord(JobChange.create("Site B", "Acme"));
        // Each findRecord adds one document and sends one notification: two changes give 2 and 2.
        assertEquals(2, company.getDocuments().size());
        assertEquals(2, events);

        // Only the newest change is taken back: the job Site B goes, and the account added before
        // it stays.
        company.voidDocument();
        assertNull(company.jobs.findJob("Site B"));
        assertNotNull(company.ledger.findAccountByName("Petty Cash"));
        assertTrue(company.editHistory.canRedo());
        company.recalculate();
        assertNotNull(company.jobs.findJob("Site B"));
        // The undo and the redo each notify once more: 2 + 2 = 4.
        assertEquals(4, events);

        Company copy = writeAndRead(company);
        assertNotNull(copy.jobs.findJob("Site B"));
        assertEquals(new Amount("10", true), copy.ledger.findAccountByName("Petty Cash").getOpeningBalance());
        assertEquals(2, copy.getDocuments().size());
        // Checking for a non-empty list first stops two empty lists from passing the comparison.
        assertFalse(cells(company).isEmpty());
        assertTrue(cells(company).equals(cells(copy)));

        // The edits read back from the file undo and redo like the ones made in this session.
        copy.voidDocument();
        // The second call undoes the account as well, which leaves nothing more to undo.
        copy.voidDocument();
        assertNull(copy.jobs.findJob("Site B"));
        assertNull(copy.ledger.findAccountByName("Petty Cash"));
        assertFalse(copy.editHistory.canUndo());
        copy.recalculate();
        assertNotNull(copy.ledger.findAccountByName("Petty Cash"));
    }

    @Test
    void aNewChangeDropsTheRedoAndCommitEndsTheHistory() {
        Company company = JournalEditsTest.newCompany();
        // On a fresh company with no history, undo and redo change nothing and the document count
        // stays 0.
        company.voidDocument();
        company.recalculate();
        assertEquals(0, company.getDocuments().size());

        company.findRecord(JobChange.create("Site A", "Acme"));
        company.voidDocument();
        // A new change after an undo drops the redo, so recalculate cannot bring Site A back.
        company.findRecord(JobChange.create("Site B", "Acme"));
        assertFalse(company.editHistory.canRedo());
        company.recalculate();
        assertNull(company.jobs.findJob("Site A"));

        company.removeListener(counter);
        // After commit there is nothing to undo and no documents, so the later voidDocument leaves
        // Site B in place.
        company.commit();
        assertFalse(company.editHistory.canUndo());
        assertEquals(0, company.getDocumentCount());
        company.voidDocument();
        assertNotNull(company.jobs.findJob("Site B"));
    }
}
