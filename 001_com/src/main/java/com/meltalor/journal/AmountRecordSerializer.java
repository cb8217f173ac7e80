/*
 * Reads and writes VAT code edits under type id 106, the only id it reports. Each record holds the
 * old code, rate and name, followed by the new code, rate and name. readEntity must consume the
 * fields in exactly the order writeEntry produces them. Rates pass through BigDecimalSerializer as
 * versioned objects, and the date and description arrive from the caller of readEntity.
 */
package com.meltalor.journal;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

import com.meltalor.serialization.BigDecimalSerializer;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

public class AmountRecordSerializer extends TransactionSerializer {
    public int[] getTypeIds() {
        return new int[] {106};
    }

    public int getTypeId() {
        return 106;
    }

    public Class getType() {
        return VatCodeEdit.class;
    }
    
    @Override
    protected VatCodeEdit readEntity(final VersionedDataInput input, final int streamVersion,
        final Date date, final String description) throws IOException {
        // This order mirrors writeEntry; swapping any two reads would assign values to the wrong
        // fields or misread the stream.
        final String oldCode = input.readString();
        final BigDecimal oldRate =
            (BigDecimal)input.readVersionedObject(new BigDecimalSerializer());
        final String oldName = input.readString();
        final String newCode = input.readString();
        final BigDecimal newRate =
            (BigDecimal)input.readVersionedObject(new BigDecimalSerializer());
        final String newName = input.readString();
        return new VatCodeEdit(date, description, oldCode, oldRate, oldName, newCode,
            newRate, newName);
    }
    
    protected void writeEntry(final SnapshotWriter output, final VatCodeEdit orig)
    	throws IOException {
        output.writeString(orig.oldCode);
        output.writeObject(new BigDecimalSerializer(), orig.oldRate);
        output.writeString(orig.oldName);
        output.writeString(orig.newCode);
        output.writeObject(new BigDecimalSerializer(), orig.newRate);
        output.writeString(orig.newName);
    }

    @Override
    protected void writeEntity(final SnapshotWriter output, final UndoableEdit entity) 
    	throws IOException {
        // The entity must be a VatCodeEdit, or the cast throws ClassCastException.
        writeEntry(output, (VatCodeEdit)entity);
    }
}
