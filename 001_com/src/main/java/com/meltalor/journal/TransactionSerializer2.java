/*
 * Stores an AllocationRestorer, type id 193, as a date, a count, then that many id-and-schedule
 * pairs. readEntity and writeTransaction must keep this exact field order, or saved data would be
 * read back wrongly.
 */
package com.meltalor.journal;

import app.calendar.CalendarDate;

import com.meltalor.invoicing.Schedule;
import com.meltalor.serialization.DateSerializer;
import com.meltalor.serialization.RecurrenceSerializer;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads and writes {@link AllocationRestorer} entries.
 */
public class TransactionSerializer2 extends TransactionSerializer {
    @Override
    protected AllocationRestorer readEntity(VersionedDataInput in,
            int version, Date modified, String subjectId) throws IOException {
        // Maps each Integer id to its Schedule, rebuilt as the pairs are read.
        Map linkedCache = new HashMap();
        CalendarDate paidThroughDate = (CalendarDate)in.readVersionedObject(new DateSerializer());
        int linkedCount = in.readInt();
        int id;
        
        // Each pair is an int id followed by a schedule; if an id repeats, the later schedule
        // replaces the earlier one.
        for (int loop = 0; loop < linkedCount; loop++) {
            id = in.readInt();
            Schedule recurrence = (Schedule)in.readVersionedObject(new RecurrenceSerializer());
            linkedCache.put(new Integer(id), recurrence);
        }
        
        return new AllocationRestorer(paidThroughDate, linkedCache, subjectId, modified);
    }

    protected void writeTransaction(SnapshotWriter out,
            AllocationRestorer edit) throws IOException {
        // Writes the same order that readEntity reads: date, count, then pairs.
        out.writeObject(new DateSerializer(), edit.paidThroughDate);
        
        out.writeInt(edit.linkedCache.size());
        // Pairs are written in the map's iteration order; reading rebuilds a map, so that order
        // does not matter.
        for (Iterator i = edit.linkedCache.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry entry = (Map.Entry)i.next();
            out.writeInt(((Integer)entry.getKey()).intValue());
            out.writeObject(new RecurrenceSerializer(), entry.getValue());
        }
    }
    
	public int[] getTypeIds() {
        return new int[] { 193 };
    }
    
	public int getTypeId() {
        return 193;
    }

	public Class getType() {
        return AllocationRestorer.class;
    }

    @Override
	protected void writeEntity(SnapshotWriter out, UndoableEdit edit)
            throws IOException {
        // The edit must be an AllocationRestorer, or the cast throws ClassCastException.
        writeTransaction(out, (AllocationRestorer)edit);
    }
}
