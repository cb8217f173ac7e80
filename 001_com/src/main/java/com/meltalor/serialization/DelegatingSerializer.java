/*
 * Lets a RecordLookupTask travel as the TransactionDocument it holds. Reading decodes the document
 * through the delegate and wraps it in a new task, and writing unwraps the record and encodes it
 * through the same delegate. Type ids come from the delegate, so this serializer answers to
 * whatever ids the delegate reports.
 */
package com.meltalor.serialization;

import com.meltalor.invoicing.TransactionDocument;
import com.meltalor.document.RecordLookupTask;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;

import org.apache.commons.lang.Validate;

public class DelegatingSerializer implements ProtocolSerializer {
    
    /**
     * Does all encoding and decoding of the wrapped record. The constructor rejects null through
     * Validate.notNull.
     */
    private ProtocolSerializer delegate;
    
    public DelegatingSerializer(ProtocolSerializer delegate) {
        Validate.notNull(delegate);
        this.delegate = delegate;
    }

    public int getTypeId() {
        return delegate.getTypeId();
    }
    
    public int[] getTypeIds() {
        return delegate.getTypeIds();
    }

    public RecordLookupTask readObject(VersionedDataInput input, int typeId) throws IOException {
        TransactionDocument record = (TransactionDocument) input.readVersionedObject(delegate);
        RecordLookupTask t = new RecordLookupTask(record);
        return t;
    }

    public void write(SnapshotWriter output, RecordLookupTask t) throws IOException {
        output.writeObject(delegate, t.getRecord());
    }

    /**
     * No class is reported; getType always throws.
     */
    public Class<RecordLookupTask> getType() {
        throw new UnsupportedOperationException();
    }

    public void write(SnapshotWriter output, Object o) throws IOException {
        this.write(output, (RecordLookupTask) o);
    }

}
