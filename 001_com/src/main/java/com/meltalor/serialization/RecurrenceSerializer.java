/*
 * Encodes a Schedule under type id 191 as the one-based index of its frequency, its day of period,
 * and its next due date through DateSerializer. Decoding reads them back in the same order.
 */
package com.meltalor.serialization;

import app.calendar.CalendarDate;
import com.meltalor.invoicing.Frequency;
import com.meltalor.invoicing.Schedule;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class RecurrenceSerializer implements ProtocolSerializer {
    
    /**
     * Positions here are the stored codes under SerializationUtil: null writes 0, MONTHLY 1 and
     * WEEKLY 2. Reordering this list changes the meaning of saved data, and a frequency that isn't
     * listed makes indexOf fail.
     */
    private static final List frequencies = Arrays.asList(Frequency.MONTHLY, Frequency.WEEKLY);

    public int[] getTypeIds() {
        return new int[] {191};
    }

    public int getTypeId() {
        return 191;
    }

    public Schedule readObject(VersionedDataInput input, int typeId) throws IOException {
        Frequency frequency = (Frequency) SerializationUtil.itemAt(input.readInt(), frequencies);
        int day = input.readInt();
        // The date is nested through DateSerializer, so its layout is whatever that serializer
        // defines.
        CalendarDate nextDate = (CalendarDate) input.readVersionedObject(new DateSerializer());
        
        Schedule recurrence = new Schedule(frequency, day, nextDate);
        return recurrence;
    }
    
    public Class<Schedule> getType() {
        return Schedule.class;
    }

    public void write(SnapshotWriter output, Schedule recurrence) throws IOException {
        output.writeInt(SerializationUtil.indexOf(recurrence.frequency, frequencies));
        output.writeInt(recurrence.dayOfPeriod);
        output.writeObject(new DateSerializer(), recurrence.nextDue);
    }


    public void write(SnapshotWriter output, Object o) throws IOException {
        this.write(output, (Schedule) o);
    }

}
