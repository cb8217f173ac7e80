package com.meltalor.io.codec;

import com.meltalor.layout.Section;
import com.meltalor.layout.CellSpec;
import com.meltalor.layout.Rect;
import com.meltalor.util.io.VersionedDataInput;
import com.meltalor.util.io.SnapshotWriter;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base layout for item tables: the bounds, then a mode count, then each mode, then a body defined
 * by the subclass. Reads and writes share this header, so it cannot be reordered in only one
 * direction.
 */
public abstract class ItemSetSerializer implements VersionedCodec
{
    @Override
    public final Section read(VersionedDataInput reader, int version) throws IOException 
    {
        Rect bounds = (Rect)reader.readObject(new RectCodec());
        // Modes go into a set, so a duplicate mode in the stream is kept once.
        HashSet<CellSpec> modes = new HashSet<CellSpec>();
        int size = reader.readInt();
        for(int i = 0; i < size; i++)
        {
            modes.add((CellSpec)reader.readObject(new ModeCodec()));
        }
        return readBody(reader, version, bounds, modes);
    }        
    
    protected abstract Section readBody(VersionedDataInput reader, int version, 
        Rect bounds, Set<CellSpec> modes) throws IOException;

    public final void write(SnapshotWriter writer, Section data) 
        throws IOException
    {
        writer.writeObject(new RectCodec(), data.getBounds());
        List<CellSpec> modes = data.getItems();
        writer.writeInt(modes.size());
        for(CellSpec mode: modes)
        {
            writer.writeObject(new ModeCodec(), mode);
        }
        writeBody(writer, data);
    }

    /**
     * An empty default writes no body, and it matches subclasses whose readBody reads nothing.
     */
    protected void writeBody(SnapshotWriter writer, Section data) 
        throws IOException
    {
    }

    public void write(SnapshotWriter writer, Object value) throws IOException
    {
        write(writer, (Section)value);
    }
}
