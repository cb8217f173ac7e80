/*
 * Writes and reads InvoiceTransaction journal records in a versioned binary stream. Writing always
 * emits every field, including the type index and the trailing flag. Reading accepts type ids 68,
 * 134 and 181 and skips the fields that older versions lack. The read order in
 * readEntityWithOptions must mirror the write order in writeRecord field for field.
 */
package com.meltalor.journal;

import com.meltalor.account.Amount;
import com.meltalor.document.TransactionRecord;
import com.meltalor.ledger2.ContactType;
import com.meltalor.serialization.AmountSerializer;
import com.meltalor.serialization.BillSerializer;
import com.meltalor.serialization.SerializationUtil;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Date;

public class RecordSerializer extends TransactionSerializer {
    public RecordSerializer() {
        super(134);
    }

    public int[] getTypeIds() {
        // These are the type ids this serializer accepts when reading.
        return new int[] { 68, 134, 181 };
    }

    public Class getType() {
        return InvoiceTransaction.class;
    }

    @Override
    protected void writeEntity(SnapshotWriter out, UndoableEdit record) throws IOException {
        writeRecord(out, (InvoiceTransaction) record);
    }

    @Override
    protected InvoiceTransaction readEntityWithOptions(VersionedDataInput re, int version, Date d,
            String reference, SequenceSettings settings) throws IOException {
        // The read order must match writeRecord: deleting flag, posted flag, contact name, type
        // index, model, account index, linked index, amount, then the alternate-type flag.
        boolean enabled = re.readBoolean();
        boolean wasPosted = re.readBoolean();
        String d2 = re.readString();
        // Example: a version 68 record holds no type index, so CUSTOMER is returned without
        // reading any bytes.
        ContactType type = readOptions(re, version);
        TransactionRecord mm = (TransactionRecord) re.readVersionedObject(new BillSerializer());
        int accountIndex = re.readInt();
        int linkedIndex = re.readInt();
        Amount paymentKind = (Amount) re.readVersionedObject(new AmountSerializer());
        // written only from version 181 on
        boolean useAlternateType = version >= 181 ? re.readBoolean() : false;
        return new InvoiceTransaction(d, reference, settings, enabled, wasPosted, d2, type, mm, accountIndex,
                linkedIndex, paymentKind, useAlternateType);
    }

    private ContactType readOptions(VersionedDataInput re, int version) throws IOException {
        if (version < 134)
            return ContactType.CUSTOMER;
        int index = re.readInt();
        // The index refers to SerializationUtil.kinds, the same list writeRecord uses with
        // indexOf.
        return (ContactType) SerializationUtil.itemAt(index, SerializationUtil.kinds);
    }

    protected void writeRecord(SnapshotWriter out, InvoiceTransaction record) throws IOException {
        // The deleting flag is read back as the first boolean, which the reader names enabled;
        // position, not name, links the two.
        out.writeBoolean(record.deleting);
        out.writeBoolean(record.wasPosted);
        out.writeString(record.contactName);
        out.writeInt(SerializationUtil.indexOf(record.contactType, SerializationUtil.kinds));
        out.writeObject(new BillSerializer(), record.model);
        out.writeInt(record.accountIndex);
        out.writeInt(record.linkedIndex);
        out.writeObject(new AmountSerializer(), record.paymentKind);
        // This flag is always written, matching the 181 returned by getTypeId.
        out.writeBoolean(record.useAlternateType);
    }

    public int getTypeId() {
        return 181;
    }
}
