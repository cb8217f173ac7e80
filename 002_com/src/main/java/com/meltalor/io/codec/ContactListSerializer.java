/*
 * Reads and writes a ListHolder of AccountMapping items under type id 241. The layout is a count,
 * then for each item a customer flag, a name and two Amount values, both through AmountSerializer.
 * Reading builds each mapping from those four values in the same order and wraps the list in a new
 * ListHolder.
 */
package com.meltalor.io.codec;

import com.meltalor.serialization.AmountSerializer;
import com.meltalor.serialization.ProtocolSerializer;
import com.meltalor.ledger2.AccountMapping;
import com.meltalor.ledger2.ListHolder;
import com.meltalor.ledger2.ContactType;
import com.meltalor.account.Amount;
import com.meltalor.util.io.VersionedDataInput;
import com.meltalor.util.io.SnapshotWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContactListSerializer implements ProtocolSerializer
{
    @Override
    public ListHolder readObject(VersionedDataInput reader, int version) 
        throws IOException 
    {
        int count = reader.readInt();
        List<AccountMapping> mappings = 
            new ArrayList<com.meltalor.ledger2.AccountMapping>();
        for(int i = 0; i < count; i++)
        {
            // The stream stores only whether the kind is CUSTOMER, so any false flag reads back as
            // SUPPLIER.
            ContactType type = reader.readBoolean() ? 
                ContactType.CUSTOMER : ContactType.SUPPLIER;
            String name = reader.readString();            
            Amount debitAccount = (Amount)reader.readVersionedObject(new AmountSerializer());
            Amount creditAccount = (Amount)reader.readVersionedObject(new AmountSerializer());
            
            mappings.add(new AccountMapping(name, type, debitAccount, 
                creditAccount));
        }
        
        return new ListHolder(mappings);
    }

    @Override
    public int[] getTypeIds()
    {
        return new int[]{
            241
        };
    }

    public void write(SnapshotWriter writer, ListHolder data) 
        throws IOException 
    {
        writer.writeInt(data.items.size());
        // data.items is untyped; if an element is not an AccountMapping, this cast fails with a
        // ClassCastException during iteration.
        for(AccountMapping item: (List<AccountMapping>)data.items)
        {
            writer.writeBoolean(item.kind == ContactType.CUSTOMER);
            writer.writeString(item.name);
            writer.writeObject(new AmountSerializer(), item.debitAccount);
            writer.writeObject(new AmountSerializer(), item.creditAccount);
        }
    }

    public int getTypeId()
    {
        // This matches the single id returned by getTypeIds, so reading and writing use the same
        // number.
        return 241;
    }

    public Class getType()
    {
        return ListHolder.class;
    }

    public void write(SnapshotWriter writer, Object value) throws IOException
    {
        write(writer, (ListHolder)value);
    }
}
