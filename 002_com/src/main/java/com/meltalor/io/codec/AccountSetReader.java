package com.meltalor.io.codec;

import com.meltalor.ledger2.AccountSettings;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;

/**
 * Reads a capacity and a logged value, then builds a new Ledger from them along with the account
 * book and settings supplied in the constructor.
 */
public class AccountSetReader implements ObjectReader
{
    private com.meltalor.account.Ledger accountFactory;
    private final AccountSettings settings;

    public AccountSetReader(com.meltalor.account.Ledger accountFactory, AccountSettings settings)
    {
        this.accountFactory = accountFactory;
        this.settings = settings;
    }

    @Override
    public TransactionRegister read(VersionedDataInput reader, int version) 
        throws IOException
    {
        int capacity = reader.readInt();        
        app.calendar.CalendarDate log = (app.calendar.CalendarDate)reader.readObject(new ValueCodec()); 
        TransactionRegister ledger = new TransactionRegister(accountFactory, settings, capacity, log);
        return ledger;
    }

    @Override
    public int[] getSupportedVersions()
    {
        return new int[] {20};
    }
}
