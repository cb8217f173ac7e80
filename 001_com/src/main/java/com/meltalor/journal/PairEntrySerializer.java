/*
 * Serializes ContactUpdate journal entries under type id 63. Each entry is written as the record
 * id followed by the existing and the incoming contact records, both through ContactSerializer.
 * readEntity reads them in the same order and passes them to the ContactUpdate constructor as
 * incoming, then existing.
 */
package com.meltalor.journal;

import com.meltalor.invoicing.ContactRecord;
import com.meltalor.serialization.ContactSerializer;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Date;

public class PairEntrySerializer
extends TransactionSerializer {

    /**
     * @see com.meltalor.serialization.ProtocolSerializer#getType()
     */
    @Override
    public Class getType() {
        return ContactUpdate.class;
    }

    /**
     * @see com.meltalor.serialization.ProtocolSerializer#getTypeIds()
     */
    @Override
    public int[] getTypeIds() {
        return new int[] {63};
    }

    /**
     * @see com.meltalor.serialization.ProtocolSerializer#getTypeId()
     */
    @Override
    public int getTypeId() {
        return 63;
    }

    /**
     * @see com.meltalor.journal.TransactionSerializer#readEntity(com.meltalor.util.io.VersionedDataInput, int, java.util.Date, java.lang.String)
     */
    @Override
    protected ContactUpdate readEntity(VersionedDataInput stream, int entryTypeCode,
            Date eventDate, String parentAccountName) throws IOException {
        int recordId = stream.readInt();
        ContactRecord existing = (ContactRecord) stream.readVersionedObject(new ContactSerializer());
        ContactRecord incoming = (ContactRecord) stream.readVersionedObject(new ContactSerializer());
        // The argument order differs from the stream order: existing is read first but passed
        // last.
        return new ContactUpdate(eventDate, parentAccountName, recordId, incoming, existing);
    }

    /**
     * Existing must be written before incoming, because readEntity treats the first record read as
     * the existing one.
     */
    protected void writeEntry(SnapshotWriter stream, ContactUpdate entry) throws IOException {
        stream.writeInt(entry.recordId);
        stream.writeObject(new ContactSerializer(), entry.existing);
        stream.writeObject(new ContactSerializer(), entry.incoming);
    }

    /**
     * @see com.meltalor.journal.TransactionSerializer#writeEntity(com.meltalor.util.io.SnapshotWriter, com.meltalor.journal.UndoableEdit)
     */
    @Override
    protected void writeEntity(SnapshotWriter output, UndoableEdit edit) throws IOException {
        writeEntry(output, (ContactUpdate) edit);
    }
}
