/*
 * Reads transactions from a section and turns each into an InvoiceTransaction2 by resolving its
 * account, contact account, job and schedule. All of them are then added to the ledger, and read
 * returns a TransactionFactory over the document numbers, the ledger and the contact book. Every
 * collaborator arrives through the constructor, which rejects nulls. Versions 109 and 148 are
 * accepted.
 */
package com.meltalor.io.codec;

import com.meltalor.ledger2.AccountSettings;
import com.meltalor.ledger2.ContactBook;
import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.Ledger;
import com.meltalor.ledger2.TaxCodeRegistry;
import com.meltalor.ledger2.TransactionFactory;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.AccountBook;
import com.meltalor.transaction.view.Transaction;
import com.meltalor.util.io.PageLoader;
import com.meltalor.util.io.SectionReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public class TransactionSetReader implements PageLoader
{
    private AccountBook accountFactory;
    private ContactBook report;
    private Ledger ledger;
    private DocumentNumbers options;
    private final TaxCodeRegistry openingBalance;
    private final Account2 defaultAccount;
    private final AccountSettings settings;

    public TransactionSetReader(
        AccountBook accountFactory, 
        Ledger ledger,
        ContactBook report,
        DocumentNumbers options, 
        TaxCodeRegistry openingBalance,
        Account2 defaultAccount,
        AccountSettings settings)
    {
        // Validate.notNull throws IllegalArgumentException for a null argument, so the reader
        // cannot be built with a missing dependency.
        Validate.notNull(accountFactory);
        Validate.notNull(report);
        Validate.notNull(options);
        Validate.notNull(ledger);
        Validate.notNull(openingBalance);
        Validate.notNull(defaultAccount);
        Validate.notNull(settings);
        this.settings = settings;
        this.defaultAccount = defaultAccount;
        this.accountFactory = accountFactory;
        this.report = report;
        this.options = options;
        this.ledger = ledger;
        this.openingBalance = openingBalance;
    }

    @Override
    public TransactionFactory read(SectionReader reader, int version) 
        throws IOException 
    {
        List<Transaction> entries = reader.readList(new TransactionCodec());
        List<InvoiceTransaction2> converted = new ArrayList<InvoiceTransaction2>();
        for(Transaction entry: entries)
        {
            converted.add(convertEntry(entry, version));
        }
        // Every entry is converted before any is added, so an exception during conversion leaves
        // the ledger unchanged.
        ledger.addAll(converted);
        return new TransactionFactory(options, ledger, report);
    }

    protected InvoiceTransaction2 convertEntry(Transaction entry, int version)
    {
        Account2 account = (Account2)entry.account.getAccountRef().resolve(accountFactory);
        // A missing contact reference falls back to defaultAccount, while a missing job reference
        // stays null.
        Account2 contact = entry.contactRef == null ? 
            defaultAccount : (Account2)entry.contactRef.resolve(accountFactory);
        Account2 job = entry.jobRef == null ? 
            null : (Account2)entry.jobRef.resolve(accountFactory);
        // Before version 148, an entry numbered -1 gets its contact looked up by name in the
        // contact book. This must happen before entry.findContact(report), which is evaluated
        // afterwards as a constructor argument. For example, at version 109 an entry numbered -1
        // with contactName set takes the contact found by that name, while at version 148 this
        // step is skipped.
        if(version < 148 && entry.getEntryNumber() == -1)
        {
            entry.setContact(report.findByName(entry.contactName));
        }
        return new InvoiceTransaction2(
            entry.ordinal,
            entry.rowsFor(accountFactory, openingBalance), 
            entry.date,
            entry.memo,
            entry.reference, 
            entry.findContact(report), 
            account, 
            contact, 
            entry.taxTreatment, 
            job, 
            entry.schedule, 
            entry.scheduleFor(settings));
    }
    
    @Override
    public int[] getSupportedVersions()
    {
        return new int[] {
            109,
            148
        };
    }
}
