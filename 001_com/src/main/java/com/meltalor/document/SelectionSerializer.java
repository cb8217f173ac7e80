/*
 * Converts a SetSelectionTask to and from its stored form; readObject must read the job key and
 * then the flag in exactly the order write puts them.
 */
package com.meltalor.document;

import com.meltalor.invoicing.JobKey;
import com.meltalor.serialization.NamedIdRecordCodec;
import com.meltalor.serialization.ProtocolSerializer;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;

/**
 * Stores a SetSelectionTask under type id 175: the selected job's key, null for none, then the
 * flag.
 */
public class SelectionSerializer implements ProtocolSerializer
{
    public int getTypeId()
    {
        return 175;
    }

    /**
     * Only one id is registered, so readObject ignores its typeId.
     */
    public int[] getTypeIds()
    {
        return new int[] {getTypeId()};
    }

    public Class getType()
    {
        return SetSelectionTask.class;
    }

    public SetSelectionTask readObject(VersionedDataInput in, int typeId) throws IOException
    {
        JobKey value = (JobKey) in.readVersionedObject(new NamedIdRecordCodec());
        boolean flag = in.readBoolean();
        return new SetSelectionTask(value, flag);
    }

    public void write(SnapshotWriter out, Object o) throws IOException
    {
        SetSelectionTask task = (SetSelectionTask) o;
        // The same codec type is used on both sides, so changing it here needs the matching change
        // in readObject.
        out.writeObject(new NamedIdRecordCodec(), task.value);
        out.writeBoolean(task.flag);
    }
}
