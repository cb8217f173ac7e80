/*
 * Reads and writes a whole ContactBook as one record under type id 15. The layout is the next id
 * to allocate and a contact count, followed for each contact by its id, its balance as an Amount
 * and its details through ContactSerializer. readObject rebuilds the book in that same order, so
 * any change to writeItem must be matched there.
 */
package com.meltalor.serialization;

import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.ledger2.ContactBook;
import com.meltalor.account.Amount;
import com.meltalor.util.ObservableMap;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * <p>Title: Batch Serializer</p>
 * <p>Description: serializes the set of all contacts</p>
 */
public class BatchSerializer implements ProtocolSerializer
{
    public int getTypeId() {
        return 15;
    }


    public int[] getTypeIds() {
        return new int[]{getTypeId()};
    }

    public Class getType() {
        return ContactBook.class;
    }

    public ContactBook readObject(VersionedDataInput input, int version) throws IOException {
        // The stored next id seeds the new book, so ids allocated after loading continue on from
        // the saved value.
        int nextId = input.readInt();
        ContactBook target = new ContactBook(nextId);
        final int count = input.readInt();
        for (int idx = 0; idx < count; idx++) {
            int id = input.readInt();
            final Amount balance = (Amount) input.readVersionedObject(new AmountSerializer());
            final ContactRecord contact = (ContactRecord) input.readVersionedObject(new ContactSerializer());
            // Each contact is created with a new ObservableMap that is not kept afterwards.
            final Contact2 node = target.create(id, contact, new ObservableMap());
            // The saved balance is applied with adjustBalance after the contact has been created.
            node.adjustBalance(balance);
        }
        return target;
    }

    public void writeBatch(SnapshotWriter writer, ContactBook target) throws IOException {
        // peekId is written so that reading restores the allocator without advancing it.
        writer.writeInt(target.peekId());
        List nodes = target.getAll();
        final int count = nodes.size();
        writer.writeInt(count);
        for (Iterator iterator = nodes.iterator(); iterator.hasNext();) {
            Contact2 node = (Contact2) iterator.next();
            writeItem(writer, node);
        }
    }

    private void writeItem(SnapshotWriter writer, Contact2 node) throws IOException {
        writer.writeInt(node.getId());
        writer.writeObject(new AmountSerializer(), node.getBalance());
        writer.writeObject(new ContactSerializer(), node.getContactDetails());
    }

    public void write(SnapshotWriter writer, Object obj) throws IOException {
        writeBatch(writer, (ContactBook) obj);
    }

}
