/*
 * Serializes the stateless CommitTask under type id 189: reading builds a fresh instance without
 * consuming input, and writing emits nothing.
 */
package com.meltalor.document;

import com.meltalor.serialization.ProtocolSerializer;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

public class CommitTaskCodec implements ProtocolSerializer {

    /**
     * getTypeIds and getTypeId both report 189, so changing one means changing the other.
     */
    public int[] getTypeIds() {
        return new int[]{189};
    }

    public CommitTask readObject(VersionedDataInput input, int typeId) {
        return new CommitTask();
    }

    public int getTypeId() {
        return 189;
    }

    public Class getType() {
        return CommitTask.class;
    }

    // The task carries no state, so nothing is written.
    public void write(SnapshotWriter output, CommitTask value) {
    }

    /**
     * The untyped overload casts and delegates; a value that is not a CommitTask throws
     * ClassCastException.
     */
    public void write(SnapshotWriter output, Object value) {
        write(output, (CommitTask) value);
    }
}
