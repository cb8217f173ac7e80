package com.meltalor.io.codec;

import com.meltalor.ledger2.JournalEntry;
import com.meltalor.ledger2.Ledger;
import com.meltalor.ledger2.TaxedValue;
import com.meltalor.ledger2.UndoableJournal;
import com.meltalor.ledger2.io.JournalEntryView;
import com.meltalor.util.io.RecordFormat;
import com.meltalor.util.io.SectionWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AccountMappingWriter implements RecordFormat
{
    private Ledger ledger;
    
    public AccountMappingWriter(Ledger ledger)
    {
        this.ledger = ledger;
    }
    
    /**
     * Writes the sorted journal entries, then the undo stack as a count followed by a value and
     * account id pair for each item.
     */
    public void write(SectionWriter writer, UndoableJournal journal) 
        throws IOException 
    {
        List<JournalEntryView> entries = new ArrayList<JournalEntryView>();
        for(JournalEntry entry: (List<JournalEntry>)ledger.getEntriesOfType(JournalEntry.class))
        {
            entries.add(new JournalEntryView(entry));
        }
        writer.writeSortedList(entries, new JournalEntryOrder());
        
        List<TaxedValue> items = journal.getUndoStack();
        writer.writeInt(items.size());
        for(TaxedValue item: items)
        {
            writer.writeObject(new ValueCodec(), item.value);  
            writer.writeInt(getMappedAccountId(item));
        }
    }
    
    /**
     * An item with no tax rate is written as -1, so -1 must not be used as a real id.
     */
    private int getMappedAccountId(TaxedValue item)
    {
        if(item.taxRate == null)
        {
            return -1;
        }
        return item.taxRate.getId();
    }

    @Override
    public int getVersion()
    {
        return 22;
    }

    @Override
    public Class getValueClass()
    {
        // There is no single value class here; any caller that asks for one gets
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public void write(SectionWriter writer, Object value) 
        throws IOException
    {
        write(writer, (UndoableJournal)value);
    }    
}
