/*
 * Rebuilds a Ledger from a section of version 20, the only version listed. It reads a capacity int
 * and then an object decoded by ValueCodec, and passes both to the Ledger constructor together
 * with the account book and settings given at construction. The version argument is not checked
 * inside read.
 */
package com.meltalor.io.codec;

import com.meltalor.ledger2.AccountSettings;
import com.meltalor.ledger2.Ledger;
import com.meltalor.ledger.account.AccountBook;
import com.meltalor.util.io.PageLoader;
import com.meltalor.util.io.SectionReader;

import java.io.IOException;

public class AccountSetReader implements PageLoader
{
    private AccountBook accountFactory;
    private final AccountSettings settings;

    public AccountSetReader(AccountBook accountFactory, AccountSettings settings)
    {
        this.accountFactory = accountFactory;
        this.settings = settings;
    }

    @Override
    public Ledger read(SectionReader reader, int version) 
        throws IOException
    {
        int capacity = reader.readInt();        
        a.a.a.b log = (a.a.a.b)reader.readObject(new ValueCodec()); 
        Ledger ledger = new Ledger(accountFactory, settings, capacity, log);
        return ledger;
    }

    @Override
    public int[] getSupportedVersions()
    {
        return new int[] {20};
    }
}
