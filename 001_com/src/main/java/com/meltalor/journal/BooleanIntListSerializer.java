/*
 * Serializes JobChange journal entries under type id 224. writeEntity casts the edit and hands it
 * to writeEntry, which writes the deleting flag, the job id, name2 and a count-prefixed list of
 * assignment ids. readEntity reads the same fields back in the same order and builds a new
 * JobChange with the event date and parent account name. The stream carries no field tags, so the
 * read order must match the write order exactly.
 */
package com.meltalor.journal;

import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class BooleanIntListSerializer
extends TransactionSerializer {

    @Override
    public Class getType() {
        return JobChange.class;
    }

    /**
     * @see com.meltalor.serialization.ProtocolSerializer#getTypeId()
     */
    @Override
    public int getTypeId() {
        return 224;
    }

    /**
     * @see com.meltalor.serialization.ProtocolSerializer#getTypeIds()
     */
    @Override
    public int[] getTypeIds() {
        return new int[] {224};
    }

    /**
     * Writes fields in the order readEntity consumes them. The assignment list is written as its
     * size followed by each id, so the list [4, 9] becomes 2, 4, 9.
     */
    protected void writeEntry(SnapshotWriter stream, JobChange update) throws IOException {
        stream.writeBoolean(update.deleting);
        stream.writeInt(update.jobId);
        stream.writeString(update.name2);
        stream.writeInt(update.assignmentIds.size());
        for (Iterator iterator = update.assignmentIds.iterator(); iterator.hasNext();) {
            Integer id = (Integer) iterator.next();
            stream.writeInt(id.intValue());
        }
    }

    /**
     * @see com.meltalor.journal.TransactionSerializer#readEntity(com.meltalor.util.io.VersionedDataInput, int, java.util.Date, java.lang.String)
     */
    @Override
    protected JobChange readEntity(VersionedDataInput stream, int entryTypeCode,
            Date eventDate, String parentAccountName) throws IOException {
        // The first boolean is the deleting flag written by writeEntry; it is passed to JobChange
        // as the last constructor argument.
        boolean current = stream.readBoolean();
        int job = stream.readInt();
        String name = stream.readString();
        int count = stream.readInt();
        List assignmentIds = new ArrayList();
        // A stored count of zero yields an empty assignment list.
        for (int i = 0; i < count; i++) {
            assignmentIds.add(new Integer(stream.readInt()));
        }
        return new JobChange(job, name, assignmentIds, parentAccountName, eventDate, current);
    }

    /**
     * @see com.meltalor.journal.TransactionSerializer#writeEntity(com.meltalor.util.io.SnapshotWriter, com.meltalor.journal.UndoableEdit)
     */
    @Override
    protected void writeEntity(SnapshotWriter output, UndoableEdit edit) throws IOException {
        writeEntry(output, (JobChange) edit);
    }
}
