/*
 * Reads and writes a WithinDaysTerms under type id 3, as its name string followed by its day count
 * int.
 */
package com.meltalor.serialization;

import com.meltalor.invoicing.WithinDaysTerms;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;

public class CodeCountSerializer implements ProtocolSerializer {

    /**
     * Field order must match write: the name first, then the int that becomes the day count.
     */
    public WithinDaysTerms readObject(VersionedDataInput input, int typeId) throws IOException {
        String name = input.readString();
        int count = input.readInt();
        return new WithinDaysTerms(name, count);
    }

    public void write(SnapshotWriter output, WithinDaysTerms terms) throws IOException {
        output.writeString(terms.getName());
        // The public days field is written here, and readObject passes it back as the second
        // constructor argument.
        output.writeInt(terms.days);
    }

    public int getTypeId() {
        return 3;
    }
    
    public int[] getTypeIds() {
        return new int[] {getTypeId()};
    }
    
    public Class<WithinDaysTerms> getType() {
        return WithinDaysTerms.class;
    }
    
    public void write(SnapshotWriter output, Object o) throws IOException {
        this.write(output, (WithinDaysTerms) o);
    }
    
}
