/*
 * Saves a change of the financial year date as a pair of dates, so the edit can apply one and
 * revert to the other. No version is passed to TransactionSerializer, so these records have no
 * sequence settings section and reading goes through readEntity.
 */
package com.meltalor.journal;

import app.calendar.CalendarDate;
import com.meltalor.serialization.DateSerializer;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Date;

/**
 * Reads and writes FinancialYearDateChange entries under type id 139: the new date, then the date
 * it replaced.
 */
public class PairRecordSerializer extends TransactionSerializer {

    public Class getType() {
        return FinancialYearDateChange.class;
    }

    public int[] getTypeIds() {
        return new int[] {getTypeId()};
    }

    public int getTypeId() {
        return 139;
    }

    /**
     * Both dates use DateSerializer, so only their order tells them apart. The constructor takes
     * them in the same order as the stream.
     */
    @Override
    protected FinancialYearDateChange readEntity(VersionedDataInput in, int typeId, Date date, String ref) throws IOException {
        CalendarDate newDate = (CalendarDate) in.readVersionedObject(new DateSerializer());
        CalendarDate originalDate = (CalendarDate) in.readVersionedObject(new DateSerializer());
        return new FinancialYearDateChange(newDate, originalDate, ref, date);
    }

    @Override
    protected void writeEntity(SnapshotWriter out, UndoableEdit edit) throws IOException {
        FinancialYearDateChange change = (FinancialYearDateChange) edit;
        out.writeObject(new DateSerializer(), change.newDate);
        out.writeObject(new DateSerializer(), change.originalDate);
    }
}
