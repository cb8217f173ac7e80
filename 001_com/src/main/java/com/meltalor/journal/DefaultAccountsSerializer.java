/*
 * Reads and writes SequenceSettings under type id 146. The format is a flag followed, when the
 * flag is true, by one int for each entry of SequenceSettings.numberedTypes, in that list's
 * iteration order. Reading rebuilds a map keyed by those types, and writing looks each type up in
 * the settings' counts map. Both sides rely on numberedTypes having the same order and size when
 * the data is written and when it is read.
 */
package com.meltalor.journal;

import com.meltalor.ledger2.TransactionType;
import com.meltalor.serialization.ProtocolSerializer;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DefaultAccountsSerializer
implements ProtocolSerializer {

    /**
     * @see com.meltalor.serialization.ProtocolSerializer#getType()
     */
    @Override
    public Class getType() {
        return SequenceSettings.class;
    }

    /**
     * @see com.meltalor.serialization.ProtocolSerializer#getTypeIds()
     */
    @Override
    public int[] getTypeIds() {
        return new int[] {146};
    }

    /**
     * @see com.meltalor.serialization.ProtocolSerializer#getTypeId()
     */
    @Override
    public int getTypeId() {
        return 146;
    }

    /**
     * @see com.meltalor.serialization.ProtocolSerializer#readObject(com.meltalor.util.io.VersionedDataInput, int)
     */
    @Override
    public SequenceSettings readObject(VersionedDataInput stream, int typeCode) throws IOException {
        Map additional = new HashMap();
        // A false flag means no counts were stored, and the settings are built from an empty map.
        if (stream.readBoolean()) {
            for (Iterator iterator = SequenceSettings.numberedTypes.iterator(); iterator.hasNext();) {
                TransactionType type = (TransactionType) iterator.next();
                int next = stream.readInt();
                additional.put(type, new Integer(next));
            }
        }
        return new SequenceSettings(additional);
    }

    /**
     * @see com.meltalor.serialization.ProtocolSerializer#write(com.meltalor.util.io.SnapshotWriter, java.lang.Object)
     */
    @Override
    public void write(SnapshotWriter stream, Object data) throws IOException {
        write(stream, ((SequenceSettings) data));
    }

    public void write(SnapshotWriter stream, SequenceSettings settings) throws IOException {
        // Empty counts write only the false flag. Non-empty counts must hold an entry for every
        // numbered type: a missing key gives null, and intValue then throws NullPointerException.
        boolean hasValues = ! settings.counts.isEmpty();
        stream.writeBoolean(hasValues);
        if (hasValues) {
            for (Iterator iterator = SequenceSettings.numberedTypes.iterator(); iterator.hasNext();) {
                TransactionType type = (TransactionType) iterator.next();
                stream.writeInt(((Integer) settings.counts.get(type)).intValue());
            }
        }
    }
}
