/*
 * Stores a CalendarDate as three ints, year then month then day, under type id 27; reading expects
 * the same order and passes the values unchanged to the CalendarDate constructor.
 */
package com.meltalor.serialization;

import app.calendar.CalendarDate;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;

/**
 * Serializes a {@link CalendarDate} as year, month and day.
 */
public class DateSerializer implements ProtocolSerializer
{

    public CalendarDate readObject(VersionedDataInput input, int version) throws IOException
    {
        int year = input.readInt();
        int month = input.readInt();
        int day = input.readInt();
        CalendarDate item = new CalendarDate(year, month, day);
        return item;
    }

    public int getTypeId() {
        return 27;
    }

    public int[] getTypeIds() {
        return new int[]{getTypeId()};
    }

    public void writeDate(SnapshotWriter writer, CalendarDate target) throws IOException {
        writer.writeInt(target.getYear());
        writer.writeInt(target.getMonth());
        writer.writeInt(target.getDay());
    }

    public Class getType() {
        return CalendarDate.class;
    }

    public void write(SnapshotWriter writer, Object obj) throws IOException {
        writeDate(writer, (CalendarDate) obj);
    }
}
