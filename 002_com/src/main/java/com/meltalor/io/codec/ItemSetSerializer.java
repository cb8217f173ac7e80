/*
 * Base for item-table codecs. The final read and write handle a shared header, made of the bounds
 * followed by a counted list of modes, and then hand off to readBody and writeBody for subclass
 * data. A subclass's readBody and writeBody must handle the same fields in the same order.
 */
package com.meltalor.io.codec;

import com.meltalor.layout.ItemTable;
import com.meltalor.layout.Mode;
import com.meltalor.layout.Rect;
import com.meltalor.util.io.SectionReader;
import com.meltalor.util.io.SectionWriter;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ItemSetSerializer implements VersionedCodec
{
    @Override
    public final ItemTable read(SectionReader reader, int version) throws IOException 
    {
        Rect bounds = (Rect)reader.readObject(new RectCodec());
        // Modes are gathered into a HashSet, so equal modes written twice by write come back as a
        // single entry.
        HashSet<Mode> modes = new HashSet<Mode>();
        int size = reader.readInt();
        for(int i = 0; i < size; i++)
        {
            modes.add((Mode)reader.readObject(new ModeCodec()));
        }
        return readBody(reader, version, bounds, modes);
    }        
    
    protected abstract ItemTable readBody(SectionReader reader, int version, 
        Rect bounds, Set<Mode> modes) throws IOException;

    public final void write(SectionWriter writer, ItemTable data) 
        throws IOException
    {
        writer.writeObject(new RectCodec(), data.getBounds());
        List<Mode> modes = data.getElements();
        writer.writeInt(modes.size());
        for(Mode mode: modes)
        {
            writer.writeObject(new ModeCodec(), mode);
        }
        writeBody(writer, data);
    }

    /**
     * By default nothing is written here, so a subclass whose readBody consumes data must override
     * this method as well.
     */
    protected void writeBody(SectionWriter writer, ItemTable data) 
        throws IOException
    {
    }

    public void write(SectionWriter writer, Object value) throws IOException
    {
        write(writer, (ItemTable)value);
    }
}
