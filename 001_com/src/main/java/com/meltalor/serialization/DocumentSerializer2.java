/*
 * Rebuilds a TransactionManager from type 24 data. Two lists of RecurringTemplate records are read
 * and joined, and each record becomes a Bill or a CreditNoteLine resolved against the ledger,
 * contacts, jobs and register. All results are added to the register before the manager is created
 * over it. Converting a record also posts each of its allocation amounts to the invoice the
 * allocation points at.
 */
package com.meltalor.serialization;

import com.meltalor.invoicing.AllocatedPayment;
import com.meltalor.invoicing.Bill;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactBook;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.JobManager;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.TransactionManager;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.invoicing.TransactionService;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.RecurringTemplate;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DocumentSerializer2 implements ObjectReader {

    private Ledger ledger;
    private TransactionRegister register;
    private ContactBook contacts;
    private TransactionService transactionService;
    private DocumentNumbers numbering;
    private final JobManager jobs;
    
    public DocumentSerializer2(Ledger ledger, TransactionRegister register, ContactBook contacts, DocumentNumbers numbering, TransactionService transactionService, JobManager jobs) {
        this.ledger = ledger;
        this.contacts = contacts;
        this.numbering = numbering;
        this.transactionService = transactionService;
        this.register = register;
        this.jobs = jobs;
    }
    
    public TransactionManager readObject(VersionedDataInput input, int typeId) throws IOException {
        List<RecurringTemplate> allTemplates = input.readListOfType(new EntrySerializer());
        // The second list is appended to the first, so the list that readListOfType returns must
        // accept additions. Records keep list order, with the first list's records first.
        allTemplates.addAll(input.readListOfType(new EntrySerializer()));

        List<AllocatedPayment> allBills = new ArrayList();

        for (RecurringTemplate rec : allTemplates) {
            allBills.add(toEntry(rec));
        }
        
        // Every record is converted before any result is added, so the register lookups inside
        // toEntry run before this batch is in the register.
        register.addAll(allBills);
        TransactionManager transactionManager = new TransactionManager(register, transactionService, numbering);
        return transactionManager;
    }
    
    protected AllocatedPayment toEntry(RecurringTemplate record) {
        Contact2 contact = contacts.findById(record.contactId);
        MoneyAccount credit = record.resolveSource(ledger);
        MoneyAccount debit = record.resolveTarget(ledger);
        
        PaidItem invoice = record.lookupBase(register);
        
        Job job = record.findJob(jobs);
        AllocatedPayment entry;
        // With no base invoice the entry is a Bill carrying a debit account and a tax code. With
        // one, it is a CreditNoteLine tied to that invoice, and the resolved debit account goes
        // unused.
        if (invoice == null) {
            entry = new Bill(contact, record.groupId, record.label, record.date, record.description,
                    job, credit, debit, record.resolveRows(register), record.taxCode);
        } else {
            entry = new CreditNoteLine(contact, record.groupId, record.label, record.date, record.description,
                    job, credit, record.resolveRows(register), invoice);
        }
        
        // Each allocation adds its amount to its invoice through addPayment, so converting the
        // same record twice calls addPayment twice for it.
        for (ItemAmount alloc : (List<ItemAmount>) entry.getAllocations()) {
            alloc.invoice.addPayment(alloc.amount);
        }
        
        return entry;
    }
    
    public int[] getTypeIds() {
        return new int[] {24};
    }

}
