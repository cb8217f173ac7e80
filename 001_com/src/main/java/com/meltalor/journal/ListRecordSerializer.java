/*
 * Saves an edit to a payment as its invoice id, the transaction before and after the edit, and an
 * optional list of invoice ids. Passing 173 as the version means records of this type carry a
 * sequence settings section. TransactionSerializer reads that section before readEntityWithOptions
 * reads the rest.
 */
package com.meltalor.journal;

import com.meltalor.document.Transaction;
import com.meltalor.serialization.InvoiceSerializer;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Reads and writes PaymentTransaction entries under type id 173: the invoice id, the saved and the
 * edited transaction, then the reallocated invoice ids, a count of -1 standing for none yet.
 */
public class ListRecordSerializer extends TransactionSerializer {

    public ListRecordSerializer() {
        super(173);
    }

    public Class getType() {
        return PaymentTransaction.class;
    }

    public int[] getTypeIds() {
        return new int[] {getTypeId()};
    }

    public int getTypeId() {
        return 173;
    }

    @Override
    protected PaymentTransaction readEntityWithOptions(VersionedDataInput in, int typeId, Date date, String ref,
            SequenceSettings options) throws IOException {
        int sourceId = in.readInt();
        Transaction saved = (Transaction) in.readVersionedObject(new InvoiceSerializer());
        Transaction edited = (Transaction) in.readVersionedObject(new InvoiceSerializer());
        // Any count below zero leaves the list null. A count of zero gives an empty list, which is
        // written back as 0 rather than -1.
        List linkedIds = null;
        int count = in.readInt();
        if (count >= 0) {
            linkedIds = new ArrayList();
            for (int i = 0; i < count; i++) {
                linkedIds.add(new Integer(in.readInt()));
            }
        }
        return new PaymentTransaction(date, ref, sourceId, saved, edited, options, linkedIds);
    }

    @Override
    protected void writeEntity(SnapshotWriter out, UndoableEdit edit) throws IOException {
        PaymentTransaction change = (PaymentTransaction) edit;
        out.writeInt(change.sourceId);
        out.writeObject(new InvoiceSerializer(), change.from);
        out.writeObject(new InvoiceSerializer(), change.to);
        // A null list is written as -1. The list [5, 9] is written as 2, 5, 9. Each element must
        // be an Integer.
        if (change.linkedIds == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(change.linkedIds.size());
            for (Iterator i = change.linkedIds.iterator(); i.hasNext();) {
                out.writeInt(((Integer) i.next()).intValue());
            }
        }
    }
}
