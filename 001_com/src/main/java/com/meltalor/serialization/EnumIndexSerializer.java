/*
 * Stores an account Classification under type id 102 as its zero-based position in a fixed
 * five-entry list.
 */
package com.meltalor.serialization;

import com.meltalor.account.Classification;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class EnumIndexSerializer implements ProtocolSerializer {
    
    private static List values;
    
    static {
        // List position is the stored value, so reordering or inserting here changes what existing
        // data decodes to. Appending at the end keeps old indexes valid.
        Classification[] array = new Classification[] {
                Classification.ASSET,
                Classification.LIABILITY,
                Classification.EQUITY,
                Classification.INCOME,
                Classification.EXPENSE
        };
        values = Arrays.asList(array);
    }

    public Classification readObject(VersionedDataInput input, int typeId) throws IOException {
        return valueAt(input.readInt());
    }
    
    public int[] getTypeIds() {
        return new int[] {102};
    }
    
    private Classification valueAt(int index) {
        // An index outside 0..4 makes List.get throw IndexOutOfBoundsException.
        return (Classification) values.get(index);
    }

    public int getTypeId() {
        return 102;
    }

    public void write(SnapshotWriter output, Classification classification) throws IOException {
        // Unlike SerializationUtil.indexOf there is no null slot, so EQUITY writes 2 and INCOME
        // writes 3.
        output.writeInt(values.indexOf(classification));
    }

    public Class<Classification> getType() {
        return Classification.class;
    }

    public void write(SnapshotWriter output, Object o) throws IOException {
        this.write(output, (Classification) o);
    }

}
