/*
 * Turns one kind of journal edit into its stored body and back again. TransactionSerializer
 * handles the date and reference header, then calls readEntity or writeEntity for the body. No
 * settings version is passed to the base class, so these records have no sequence settings section
 * and reading goes through readEntity. Both methods use one fixed order of five fields.
 */
package com.meltalor.journal;

import app.calendar.CalendarDate;
import com.meltalor.document.TransactionTemplate;
import com.meltalor.serialization.DateSerializer;
import com.meltalor.serialization.TransactionTemplateSerializer;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Date;

/**
 * Reads and writes FinancialYearStart entries under type id 138: the deleting flag, the saved
 * adjustment, the applied flag, then the previous and new start dates.
 */
public class AccountPairSerializer extends TransactionSerializer {

    public Class getType() {
        return FinancialYearStart.class;
    }

    public int[] getTypeIds() {
        return new int[] {getTypeId()};
    }

    public int getTypeId() {
        return 138;
    }

    /**
     * Reads the fields in the order writeEntity wrote them. Both dates use DateSerializer, so
     * swapping the two date reads would quietly exchange the previous and new dates without any
     * error.
     */
    @Override
    protected FinancialYearStart readEntity(VersionedDataInput in, int typeId, Date date, String ref) throws IOException {
        boolean deleting = in.readBoolean();
        TransactionTemplate undoState = (TransactionTemplate) in.readVersionedObject(new TransactionTemplateSerializer());
        boolean applied = in.readBoolean();
        CalendarDate previousDate = (CalendarDate) in.readVersionedObject(new DateSerializer());
        CalendarDate newDate = (CalendarDate) in.readVersionedObject(new DateSerializer());
        return new FinancialYearStart(date, ref, deleting, undoState, applied, previousDate, newDate);
    }

    @Override
    protected void writeEntity(SnapshotWriter out, UndoableEdit edit) throws IOException {
        FinancialYearStart change = (FinancialYearStart) edit;
        out.writeBoolean(change.deleting);
        out.writeObject(new TransactionTemplateSerializer(), change.undoState);
        out.writeBoolean(change.applied);
        out.writeObject(new DateSerializer(), change.previousDate);
        out.writeObject(new DateSerializer(), change.newDate);
    }
}
