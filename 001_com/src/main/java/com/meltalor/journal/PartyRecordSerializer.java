/*
 * Reads and writes transaction edit entries whose layout grew over stream versions. It accepts
 * records tagged 69, 135 or 183 and writes them as 183. Contact types were added at version 135
 * and the tax-inclusive flag at 183, so readEntityWithOptions fills in defaults for older streams,
 * while writeEntry always emits the full, newest layout. Contact types are stored as an index into
 * SerializationUtil.kinds.
 */
package com.meltalor.journal;

import java.io.IOException;
import java.util.Date;

import com.meltalor.ledger2.ContactType;
import com.meltalor.document.TransactionRecord;
import com.meltalor.serialization.BillSerializer;
import com.meltalor.serialization.SerializationUtil;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

public class PartyRecordSerializer extends TransactionSerializer {
    public PartyRecordSerializer() {
        // Passes 135 to the superclass constructor.
        super(135);
    }

    public int[] getTypeIds() {
        return new int[] {69, 135, 183};
    }

    public int getTypeId() {
        return 183;
    }

    public Class getType() {
        return EditTransaction.class;
    }
    
    @Override
    protected EditTransaction readEntityWithOptions(final VersionedDataInput input,
        final int streamVersion, final Date date, final String taskName, 
    	final SequenceSettings options) throws IOException {
        final boolean taxable = input.readBoolean();
        final String contactName = input.readString();
        final ContactType editedCurrency = readOptions(input, streamVersion);
        final TransactionRecord edited = 
            (TransactionRecord)input.readVersionedObject(new BillSerializer());
        final String reference = input.readString();
        final ContactType originalCurrency = readOptions(input, streamVersion);
        final TransactionRecord original = 
            (TransactionRecord)input.readVersionedObject(new BillSerializer());
        // Streams older than 183 carry no flag, so false is used. Example: a version-135 record
        // reads both contact types but no trailing boolean.
        final boolean taxInclusive = streamVersion < 183 ? 
             false : input.readBoolean();
        return new EditTransaction(date, taskName, taxable, contactName, editedCurrency,
            edited, reference, originalCurrency, original, options, taxInclusive);
    }

    private ContactType readOptions(final VersionedDataInput input, 
        		final int streamVersion) throws IOException {
        // Before version 135 no index was written, so nothing is read and CUSTOMER is returned; a
        // version-69 record therefore yields CUSTOMER for both the edited and the original side.
        if (streamVersion < 135) {
            return ContactType.CUSTOMER;
        }

        final int index = input.readInt();
	    return (ContactType)SerializationUtil.itemAt(index, SerializationUtil.kinds);
    }

    protected void writeEntry(final SnapshotWriter output, 
        	final EditTransaction orig) throws IOException {
        output.writeBoolean(orig.taxable);
    	output.writeString(orig.contactName);
		// Stored as a position in SerializationUtil.kinds, which readOptions turns back into a
		// type with itemAt.
		final int edited = SerializationUtil.indexOf(orig.editedCurrency, 
			SerializationUtil.kinds);
		output.writeInt(edited);
        output.writeObject(new BillSerializer(), orig.edited);
        output.writeString(orig.reference);
		final int currency = SerializationUtil.indexOf(orig.originalCurrency, 
			SerializationUtil.kinds);
		output.writeInt(currency);
        output.writeObject(new BillSerializer(), orig.original);
        output.writeBoolean(orig.taxInclusive);
    }

    @Override
    protected void writeEntity(final SnapshotWriter output, 
        	final UndoableEdit entity) throws IOException {
        writeEntry(output, (EditTransaction)entity);
    }
}
