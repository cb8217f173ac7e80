/*
 * Reads and writes money transaction entries, accepting records tagged 70 or 141 and writing them
 * as 141. A record holds the deleting flag, a saved index, the transaction itself through
 * InvoiceSerializer and, from version 141 on, a createsContact flag. readEntityWithOptions reads
 * them in that order and defaults the last to false for older streams.
 */
package com.meltalor.journal;

import java.io.IOException;
import java.util.Date;

import com.meltalor.document.Transaction;
import com.meltalor.serialization.InvoiceSerializer;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

public class SettingsSerializer extends TransactionSerializer {
        public SettingsSerializer() {
        // Passes 141 to the superclass constructor.
        super(141);
    }

    public Class getType() {
        return MoneyTransaction.class;
    }
    
    @Override
    protected MoneyTransaction readEntityWithOptions(final VersionedDataInput input, 
        final int streamVersion, final Date date, final String taskName,
        final SequenceSettings options) throws IOException {
        // The first boolean is the entry's deleting flag, matching the first write in writeEntry.
        final boolean flag = input.readBoolean();
        final int savedIndex = input.readInt();
        final Transaction model = 
            (Transaction)input.readVersionedObject(new InvoiceSerializer());
        final boolean createsContact = readOptions(input, streamVersion);
        return new MoneyTransaction(date, taskName, flag, savedIndex, model,
			options, createsContact);
    }
    
    private boolean readOptions(final VersionedDataInput input, final int streamVersion)
			throws IOException {
    	// Example: a version-70 record ends after the transaction, so createsContact is false and
    	// nothing more is read.
    	if (streamVersion < 141) {
    		return false;
    	}

    	return input.readBoolean();
	}

	protected void writeEntry(final SnapshotWriter output,
        final MoneyTransaction orig) throws IOException {
        output.writeBoolean(orig.deleting);
        output.writeInt(orig.savedIndex);
        output.writeObject(new InvoiceSerializer(), orig.transaction);
        output.writeBoolean(orig.createsContact);
    }

    public int[] getTypeIds() {
        return new int[] {70, 141};
    }

    public int getTypeId() {
        return 141;
    }

    @Override
    protected void writeEntity(final SnapshotWriter output, final UndoableEdit entity) 
        throws IOException {
        writeEntry(output, (MoneyTransaction)entity);
    }
}
