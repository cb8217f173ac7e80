/*
 * Reads and writes undoable edits in one envelope: a timestamp, a string, then an account-settings
 * block, then the subclass's own fields via readEntity or readEntityWithOptions and writeEntity.
 * The version decides whether settings are read: at -1 never; otherwise type ids at or above it
 * carry them and lower ids get default settings. Both directions must keep this field order.
 */
package com.meltalor.journal;

import java.io.IOException;
import java.util.Date;

import org.apache.commons.lang.Validate;

import com.meltalor.serialization.ProtocolSerializer;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

public abstract class TransactionSerializer implements ProtocolSerializer
{
    protected final int version;

    public TransactionSerializer()
    {
        this(-1);
    }
    
    public TransactionSerializer(int version)
    {
        this.version = version;
        // Fails with IllegalArgumentException when the version is above the serializer's type id;
        // -1 passes any non-negative id.
        Validate.isTrue(getTypeId() >= version);
    }
    
    public final UndoableEdit readObject(VersionedDataInput r, int typeId) throws IOException
    {
        Date date = new Date(r.readLong());
        String ref = r.readString();
        SequenceSettings options = readOptions(r, typeId);
        return readEntityWithOptions(r, typeId, date, ref, options);
    }

    private SequenceSettings readOptions(VersionedDataInput r, int typeId) throws IOException
    {
        if (version == -1)
        {
            return null;
        }
        // Example: with version 5, type id 7 reads a stored block, while type id 3 gets fresh
        // defaults.
        if (typeId >= version)
        {
            return (SequenceSettings) r.readVersionedObject(new DefaultAccountsSerializer());
        }
        return new SequenceSettings();
    }
    
    protected UndoableEdit readEntityWithOptions(VersionedDataInput r, int typeId, Date date, String ref, SequenceSettings options) throws IOException
    {
        if (options == null)
        {
            return readEntity(r, typeId, date, ref);
        }
        // A non-null options object means a versioned serializer, which must override this method.
        throw new UnsupportedOperationException("Should have been overridden");
    }
    
    protected UndoableEdit readEntity(VersionedDataInput r, int typeId, Date date, String ref) throws IOException
    {
        throw new UnsupportedOperationException("Should have been overridden");
    }
    
    public final void write(SnapshotWriter s, UndoableEdit edit)
    {
        try
        {
            s.writeLong(edit.getDate().getTime());
            s.writeString(edit.getUserName());
            if (edit.getAccountState() == null)
            {
                // Only an unversioned serializer may write an edit without settings.
                Validate.isTrue(version == -1);
            }
            else
            {
                s.writeObject(new DefaultAccountsSerializer(), edit.getAccountState());
            }
            writeEntity(s, edit);
        }
        catch (Throwable e)
        {
            // Passes checked exceptions such as IOException through unwrapped, though this method
            // declares none.
            throw rethrow(e);
        }
    }
    
    protected abstract void writeEntity(SnapshotWriter s, UndoableEdit edit) throws IOException;

    public void write(SnapshotWriter s, Object obj)
    {
        write(s, (UndoableEdit) obj);
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
