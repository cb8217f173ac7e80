/*
 * Serializes a year-end builder's data in two sections. The first section is every
 * YearEndAdjustment held in the transaction register, each wrapped in a TransactionTemplate and
 * written as one list. The second is the builder's closing history. The register is given at
 * construction and only read, while the builder arrives with each write call. The untyped write
 * entry point casts its value to YearEndBuilder and forwards it, so a value of any other type
 * fails with a ClassCastException.
 */
package com.meltalor.io.codec;

import com.meltalor.invoicing.YearEndAdjustment;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.invoicing.AccountAllocation;
import com.meltalor.invoicing.YearEndBuilder;
import com.meltalor.document.TransactionTemplate;
import com.meltalor.serialization.DateSerializer;
import com.meltalor.serialization.TransactionTemplateSerializer;
import com.meltalor.util.io.ObjectSerializer;
import com.meltalor.util.io.SnapshotWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AccountMappingWriter implements ObjectSerializer
{
    private TransactionRegister register;
    
    public AccountMappingWriter(TransactionRegister register)
    {
        this.register = register;
    }
    
    /**
     * Writes the year-end adjustments, then the closing history as a count followed by a financial year
     * start and adjustment id pair for each item.
     */
    public void write(SnapshotWriter writer, YearEndBuilder builder) 
        throws IOException 
    {
        List<TransactionTemplate> entries = new ArrayList<TransactionTemplate>();
        // The register's findByClass result is untyped and is cast here. Each adjustment is
        // wrapped so that the whole list can go through TransactionTemplateSerializer.
        for(YearEndAdjustment entry: (List<YearEndAdjustment>)register.findByClass(YearEndAdjustment.class))
        {
            entries.add(new TransactionTemplate(entry));
        }
        writer.writeList(entries, new TransactionTemplateSerializer());
        
        List<AccountAllocation> items = builder.getHistory();
        // The count comes before the pairs so that a reader knows how many date and id pairs
        // follow; an empty history writes only 0.
        writer.writeInt(items.size());
        for(AccountAllocation item: items)
        {
            writer.writeObject(new DateSerializer(), item.financialYearStart);  
            writer.writeInt(getAdjustmentId(item));
        }
    }
    
    /**
     * An item with no adjustment is written as -1, so -1 must not be used as a real id.
     */
    private int getAdjustmentId(AccountAllocation item)
    {
        if(item.adjustment == null)
        {
            return -1;
        }
        return item.adjustment.getSequence();
    }

    @Override
    public int getTypeId()
    {
        return 22;
    }

    @Override
    public Class getType()
    {
        // Only getTypeId and the write methods are usable here; calling getType always throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public void write(SnapshotWriter writer, Object value) 
        throws IOException
    {
        write(writer, (YearEndBuilder)value);
    }    
}
