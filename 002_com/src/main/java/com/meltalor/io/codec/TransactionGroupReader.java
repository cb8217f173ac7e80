/*
 * Reads a list of transaction records and resolves each record's account against the account book
 * and its schedule against the settings. The resulting entries are added to the ledger given at
 * construction. Read then returns a TransactionGroup over that ledger and the document numbers.
 * Only version 21 is listed, and read does not check the version.
 */
package com.meltalor.io.codec;

import com.meltalor.ledger2.AccountSettings;
import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.Ledger;
import com.meltalor.ledger2.TransactionGroup;
import com.meltalor.ledger2.TransactionGroupEntry;
import com.meltalor.ledger.account.AccountBook;
import com.meltalor.ledger2.io.TransactionRecord;
import com.meltalor.util.io.PageLoader;
import com.meltalor.util.io.SectionReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TransactionGroupReader implements PageLoader
{
    private final AccountBook accountFactory;
    private final Ledger ledger;
    private final DocumentNumbers options;
    private final AccountSettings settings;
    
    public TransactionGroupReader(AccountBook accountFactory1, Ledger ledger, 
        DocumentNumbers options, AccountSettings settings)
    {
        this.accountFactory = accountFactory1;
        this.options = options;
        this.ledger = ledger;
        this.settings = settings;
    }
        
    public TransactionGroup read(SectionReader reader, int version) 
        throws IOException 
    {
        List<TransactionRecord> entries = reader.readList(new TransactionRecordCodec());
        List<TransactionGroupEntry> groupEntries = new ArrayList<TransactionGroupEntry>();
        for(TransactionRecord entry: entries)
        {
            groupEntries.add(
                new TransactionGroupEntry(
                    entry.ordinal, 
                    entry.resolveAccount(accountFactory), 
                    entry.date, 
                    entry.memo, 
                    entry.reference, 
                    entry.contactRef, 
                    entry.resolveSchedule(settings)));
        }
        // This changes the ledger object passed to the constructor, before the TransactionGroup is
        // built over it.
        ledger.addAll(groupEntries);
        TransactionGroup table = new TransactionGroup(ledger, options);
        return table;
    }

    public int[] getSupportedVersions()
    {
        return new int[] {21};
    }
}
