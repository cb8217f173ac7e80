/*
 * Reads and writes a DayOfMonthTerm under type id 2 as three fields in fixed order: a name string,
 * a day int and a followingMonth boolean.
 */
package com.meltalor.serialization;

import com.meltalor.invoicing.DayOfMonthTerm;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;

public final class NamedCountSerializer implements ProtocolSerializer {

    /**
     * Fields must be consumed in the order write emits them. Reading them in any other order would
     * take bytes meant for one field as another.
     */
    public DayOfMonthTerm readObject(VersionedDataInput input, int typeId) throws IOException {
        String name = input.readString();
        int day = input.readInt();
        boolean followingMonth = input.readBoolean();
        DayOfMonthTerm term = new DayOfMonthTerm(name, day, followingMonth);
        return term;
    }

    public int[] getTypeIds() {
        return new int[]{getTypeId()};
    }

    public void write(SnapshotWriter output, DayOfMonthTerm term) throws IOException {
        output.writeString(term.getName());
        output.writeInt(term.day);
        // followingMonth goes last, matching the third constructor argument on read.
        output.writeBoolean(term.followingMonth);
    }

    public int getTypeId() {
        return 2;
    }
    
    public Class<DayOfMonthTerm> getType() {
        return DayOfMonthTerm.class;
    }
    
    public void write(SnapshotWriter output, Object o) throws IOException {
        this.write(output, (DayOfMonthTerm) o);
    }
    
}
