/*
 * Builds a Company from its parts and applies seven kinds of edit in order: year start, document
 * numbering, job rename, tax code swap, credit terms, new account and new job. The edit list goes
 * through TransactionDocumentListSerializer, and the copies read back undo the edits newest first
 * and redo them oldest first. assertEdited checks the edited state twice, after the first apply
 * and after the redo. newCompany is also used by CompanyHistoryTest.
 */
package com.meltalor.journal;

import static org.junit.jupiter.api.Assertions.*;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.Ledger;
import com.meltalor.documents.DocumentTemplates;
import com.meltalor.invoicing.AccountMappings;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.ContactDetails;
import com.meltalor.invoicing.DateResolver;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.DisplayFlags;
import com.meltalor.invoicing.EditHistory;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.JobManager;
import com.meltalor.invoicing.JournalService;
import com.meltalor.invoicing.StringSet;
import com.meltalor.invoicing.TaxCodeRegistry;
import com.meltalor.invoicing.TransactionDocument;
import com.meltalor.invoicing.TransactionFactory;
import com.meltalor.invoicing.TransactionManager;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.invoicing.TransactionService;
import com.meltalor.invoicing.WithinDaysTerms;
import com.meltalor.invoicing.YearEndBuilder;
import com.meltalor.ledger2.ChangeTracker;
import com.meltalor.ledger2.ContactBook;
import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.NamedItemList;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.serialization.TransactionDocumentListSerializer;
import com.meltalor.settings.EditCreditTerms;
import com.meltalor.util.ObservableMap;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Edits applied, stored in the edit list the company file holds, read back, then
 * undone and redone from the read copies.
 */
public class JournalEditsTest {

    /**
     * One collector is passed to every apply call in the test; its contents are never checked.
     */
    private final ObservableMap changes = new ObservableMap();

    /** A company as LedgerSnapshotSerializer assembles one, with every default account set. */
    public static Company newCompany() {
        // The parts share single instances of the ledger, register, job manager, numbering,
        // contacts, terms and history, so a change made through one is seen by the others.
        Ledger ledger = Ledger.createDefault();
        JobManager jobs = new JobManager();
        TransactionRegister register = new TransactionRegister(ledger, jobs);
        DocumentNumbers numbering = new DocumentNumbers();
        ContactBook contacts = new ContactBook();
        NamedItemList terms = new NamedItemList();
        TransactionService service = new TransactionService(ledger, register, contacts, numbering, terms);
        Map defaults = new HashMap();
        // Every default account points at the ledger's balancing account, so no default is left
        // unset.
        for (DefaultAccount d : DefaultAccount.getAll()) {
            defaults.put(d, ledger.getBalancingAccount());
        }
        AccountMappings mappings = new AccountMappings(ledger, defaults);
        EditHistory history = new EditHistory();
        return new Company(ledger, register, new JournalService(register, numbering), contacts,
                new ContactDetails(), new TaxCodeRegistry(), new TransactionFactory(numbering, register, contacts),
                service, mappings, new TransactionManager(register, service, numbering), numbering,
                new YearEndBuilder(ledger, register, mappings), new StringSet(), history, terms, null,
                new ChangeTracker(ledger), null, 0, new DisplayFlags(), new Date(), new Date(), new HashSet(),
                DocumentTemplates.createDefault(), jobs, new DateResolver(jobs, history));
    }

    /**
     * Writes the edits to an in-memory buffer and returns the list read back from those bytes.
     */
    private static List replay(List edits) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new SnapshotWriter(bytes).writeObject(new TransactionDocumentListSerializer(), edits);
        return (List) new VersionedDataInput(new ByteArrayInputStream(bytes.toByteArray()))
                .readVersionedObject(new TransactionDocumentListSerializer());
    }

    @Test
    void editsUndoRedoAndReplayFromTheFile() throws IOException {
        Company company = newCompany();
        // The original year start and invoice numbering are recorded so the undo can be checked
        // against them.
        CalendarDate yearStart = company.register.getFinancialYearStart();
        String invoicePattern = company.numbering.getPattern(TransactionType.SALES_INVOICE);
        int invoiceCounter = company.numbering.getCounter(TransactionType.SALES_INVOICE);
        // The job is created outside the edit list, so undo restores its old name but does not
        // remove it.
        Job job = company.jobs.createJob(company.jobs.getNextId(), "Old Job", changes);
        // Code S exists before the edits, so the tax code edit has a code to replace.
        company.taxCodes.addTaxCode("S", "Standard", new BigDecimal("20"));

        // Every type starts with its current pattern and counter, and only the sales invoice entry
        // is then changed, so the numbering edit alters that one type.
        NumberingState ids = new NumberingState();
        for (TransactionType type : TransactionType.copyValues()) {
            ids.setFormat(type, company.numbering.getPattern(type));
            ids.setNextNumber(type, company.numbering.getCounter(type));
        }
        ids.setFormat(TransactionType.SALES_INVOICE, "SI-000");
        ids.setNextNumber(TransactionType.SALES_INVOICE, 42);

        // The VatCodeEdit replaces S, Standard at 20 with R, Reduced at 5; the other edits add the
        // "30 Days" terms, the Petty Cash account with an opening balance of 10, and the job Site
        // B.
        List edits = Arrays.asList(new TransactionDocument[] {
            new FinancialYearDateChange(new CalendarDate(2025, 4, 6), company.register, "Acme"),
            GeneratedIdsEdit.create(company.numbering, ids, "Acme"),
            new JobChange2(job, "New Job", "Acme"),
            new VatCodeEdit(new Date(), "Acme", "S", new BigDecimal("20"), "Standard",
                    "R", new BigDecimal("5"), "Reduced"),
            EditCreditTerms.create(new WithinDaysTerms("30 Days", 30), "Acme"),
            AccountChange.create("Petty Cash", company.ledger.getRoot(Classification.ASSET),
                    new Amount("10", true), "cash box", "Acme"),
            JobChange.create("Site B", "Acme"),
        });
        for (int i = 0; i < edits.size(); i++) {
            ((TransactionDocument) edits.get(i)).applyAndGetResult(company, changes);
        }
        assertEdited(company, job);

        // The undo and redo below use the read-back copies, not the originals, so each edit must
        // carry in its stored form what it needs to reverse itself.
        List copies = replay(edits);
        assertEquals(edits.size(), copies.size());

        // Undo runs newest first; afterwards the company is as it was before the edits.
        for (int i = copies.size() - 1; i >= 0; i--) {
            ((TransactionDocument) copies.get(i)).applyTo(company, changes);
        }
        // After the undo every value is back as recorded: Old Job has its name again, S is
        // restored, and R, the terms, Petty Cash and Site B are gone.
        assertEquals(yearStart, company.register.getFinancialYearStart());
        assertEquals(invoicePattern, company.numbering.getPattern(TransactionType.SALES_INVOICE));
        assertEquals(invoiceCounter, company.numbering.getCounter(TransactionType.SALES_INVOICE));
        assertEquals("Old Job", job.getName());
        assertEquals("Standard", company.taxCodes.getTaxCode("S").getLabel());
        assertFalse(company.taxCodes.hasTaxCode("R"));
        assertNull(company.documentRegistry.findByName("30 Days"));
        assertNull(company.ledger.findAccountByName("Petty Cash"));
        assertNull(company.jobs.findJob("Site B"));

        // Redo runs oldest first and brings every change back.
        for (int i = 0; i < copies.size(); i++) {
            ((TransactionDocument) copies.get(i)).applyAndGetResult(company, changes);
        }
        assertEdited(company, job);
    }

    private static void assertEdited(Company company, Job job) {
        assertEquals(new CalendarDate(2025, 4, 6), company.register.getFinancialYearStart());
        assertEquals("SI-000", company.numbering.getPattern(TransactionType.SALES_INVOICE));
        assertEquals(42, company.numbering.getCounter(TransactionType.SALES_INVOICE));
        assertEquals("New Job", job.getName());
        assertFalse(company.taxCodes.hasTaxCode("S"));
        // compareTo is used because BigDecimal.equals also compares scale, so a stored 5.0 would
        // not equal 5.
        assertEquals(0, new BigDecimal("5").compareTo(company.taxCodes.getTaxCode("R").getRate()));
        assertEquals("Reduced", company.taxCodes.getTaxCode("R").getLabel());
        // The terms are found by their name and cast to read the day count.
        assertEquals(30, ((WithinDaysTerms) company.documentRegistry.findByName("30 Days")).days);
        assertEquals(new Amount("10", true), company.ledger.findAccountByName("Petty Cash").getOpeningBalance());
        assertNotNull(company.jobs.findJob("Site B"));
    }
}
