/*
 * Reads and writes a ContactBook. The layout is one int, taken from getCapacity on write and
 * passed to the ContactBook constructor on read, then a contact count. Each contact follows as its
 * id, its balance through MoneyCodec and its details through PartyCodec. The read loop and
 * writeEntry must keep that field order, because neither side writes tags. Only version 15 is
 * supported.
 */
package com.meltalor.io.codec;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactBook;
import com.meltalor.ledger2.ContactDetails;
import com.meltalor.ledger.account.Money;
import com.meltalor.util.Session;
import com.meltalor.util.io.SectionReader;
import com.meltalor.util.io.SectionWriter;

import java.io.IOException;
import java.util.List;

public class AllocationSerializer implements VersionedCodec
{
    @Override
    public int getVersion()
    {
        return 15;
    }

    @Override
    public int[] getSupportedVersions()
    {
        return new int[] {getVersion()};
    }

    @Override
    public Class getValueClass()
    {
        return ContactBook.class;
    }

    @Override
    public ContactBook read(SectionReader reader, int version) 
        throws IOException
    {
        int nextId = reader.readInt();
        ContactBook factory = new ContactBook(nextId);
        int size = reader.readInt();
        for(int i = 0; i < size; i++)
        {
            int id = reader.readInt();
            Money balance =
                (Money)reader.readObject(new MoneyCodec());            
            ContactDetails details = (ContactDetails)reader.readObject(new PartyCodec()); 
            // Each contact is added with its own new Session. The stored balance is applied
            // afterwards through adjustBalance rather than passed to add.
            Session session = new Session();
            Contact2 contact = factory.add(id, details, session);
            contact.adjustBalance(balance);
        }
        return factory;
    }
    
    public void write(SectionWriter writer, ContactBook data) 
        throws IOException
    {
        writer.writeInt(data.getCapacity());
        List<Contact2> contacts = data.getContacts();
        writer.writeInt(contacts.size());
        for(Contact2 contact: contacts)
        {
            writeEntry(writer, contact);
        }
    }
    
    private void writeEntry(SectionWriter writer, Contact2 contact) 
        throws IOException
    {
        writer.writeInt(contact.getId());
        writer.writeObject(new MoneyCodec(), contact.getBalance());
        writer.writeObject(new PartyCodec(), contact.getContactDetails());        
    }

    @Override
    public void write(SectionWriter writer, Object value) throws IOException
    {
        // Any value other than a ContactBook fails here with a ClassCastException.
        write(writer, (ContactBook)value);
    }
}
