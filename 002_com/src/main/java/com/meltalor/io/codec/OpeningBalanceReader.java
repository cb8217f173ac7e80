/*
 * Reads a TaxCodeRegistry from versions 104 and 122. The section holds an account reference, which
 * is kept in the account field, followed by a counted list of entries. Each entry is a code, a
 * name and a rate, and entries are added to the registry in stream order.
 */
package com.meltalor.io.codec;

import com.meltalor.ledger2.TaxCodeRegistry;
import com.meltalor.ledger.account.AccountRef;
import com.meltalor.util.io.PageLoader;
import com.meltalor.util.io.SectionReader;

import java.io.IOException;
import java.math.BigDecimal;

/* 
 * The account reference read by this loader is kept in a field,
 * so this class has mutable state. 
 */

public class OpeningBalanceReader implements PageLoader
{
    AccountRef account; 

    public TaxCodeRegistry read(SectionReader reader, int version) 
        throws IOException 
    {
        String taxCode = null;
        String description = null;
        // Version 104 puts one extra code and description ahead of the account reference. They
        // become the registry's first entry, with a zero rate.
        if(version == 104)
        {
            taxCode = reader.readString();
            description = reader.readString();
        }

        account = (AccountRef)reader.readObject(new AccountRefCodec());            
        TaxCodeRegistry balance = new TaxCodeRegistry();
        
        if(version == 104)
        {
            BigDecimal defaultRate = new BigDecimal("0");
            balance.addTaxCode(taxCode, description, defaultRate);
        }
        
        // The count may be zero, which leaves only the version 104 entry, or an empty registry at
        // version 122.
        int size = reader.readInt();
        for(int i = 0; i < size; i++)
        {
            String code = reader.readString();
            String name = reader.readString();
            BigDecimal rate = (BigDecimal)reader.readObject(new DecimalCodec());
            
            balance.addTaxCode(code, name, rate);
        }
        return balance;
    }

    public int[] getSupportedVersions()
    {
        return new int[] 
        {
            104, 
            122
        };
    }
}
