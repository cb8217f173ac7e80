package com.meltalor.invoicing;
import com.meltalor.ledger2.SortedAllocations;

import app.calendar.CalendarDate;

import com.meltalor.serialization.DateSerializer;
import com.meltalor.serialization.ProtocolSerializer;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serializes ContactSelection objects.
 */
public class BatchSerializer implements ProtocolSerializer {

    /**
     * @see com.meltalor.serialization.ProtocolSerializer#getTypeIds()
     */
    public int[] getTypeIds() {
        // Only type id 91 is handled by this serializer.
        return new int[] {91};
    }

    /**
     * @see com.meltalor.serialization.ProtocolSerializer#getTypeId()
     */
    public int getTypeId() {
        return 91;
    }

    /**
     * @see com.meltalor.serialization.ProtocolSerializer#getType()
     */
    public Class getType() {
        return SortedAllocations.class;
    }

    /**
     * @see com.meltalor.serialization.ProtocolSerializer#write(com.meltalor.util.io.SnapshotWriter, java.lang.Object)
     */
    public void write(SnapshotWriter out, Object obj) throws IOException {
        write(out, (SortedAllocations)obj);
    }
    
    /**
     * Writes the sort keys followed by the tag ids.
     */
    public void write(SnapshotWriter out, SortedAllocations batch) throws IOException {
        // Order matters: readObject reads entries before tags, and data read with a version below
        // 91 ends after the entries.
        writeEntries(out, batch);
        writeTags(out, batch);
    }

    /**
     * Writes all the batch selection sort keys to the output stream.
     * 
     * @param out the output stream
     * @param batch the selection whose sort keys are written
     * @throws IOException
     */
    private void writeEntries(SnapshotWriter out, SortedAllocations batch) 
            throws IOException {
        List entries = batch.keys();
        // The count comes first so the reader knows how many entries follow.
        out.writeInt(entries.size());
        for (Iterator i = entries.iterator(); i.hasNext(); )
            writeEntry(out, (SortKey)i.next());
    }
    
    /**
     * Writes the tag ids.
     */
    private void writeTags(SnapshotWriter out, SortedAllocations batch) 
            throws IOException {
        // Tag ids are written as plain ints after their count.
        out.writeInt(batch.selected.size());
        for (Iterator i = batch.selected.iterator(); i.hasNext(); ) 
            out.writeInt(((Integer)i.next()).intValue());
    }

    /**
     * Writes one SortKey to the output stream.
     * 
     * @param out the output stream
     * @param entry the sort key to write
     * @throws IOException
     */
    private void writeEntry(SnapshotWriter out, SortKey entry) throws IOException {
        // Each entry is an int followed by a date. readEntry must read them in this same order.
        out.writeInt(entry.sequence);
        out.writeObject(new DateSerializer(), entry.kind);
    }
    
    /**
     * Reads a ContactSelection written in the given format version.
     */
    public SortedAllocations readObject(VersionedDataInput in, int version) 
            throws IOException {
        SortedAllocations batch = new SortedAllocations();
        readEntries(batch, in);
        // tag ids are only present from version 91 on
        if (version >= 91) 
            readTags(batch, in);
        return batch;
    }
    
    private void readTags(SortedAllocations batch, VersionedDataInput in) 
        throws IOException {
        int numTags = in.readInt();
        for (int i = 0; i < numTags; ++i)
            batch.setSelected(new Integer(in.readInt()), true);
    }

    /**
     * Reads the list of sort keys from the input stream into the batch.
     * 
     * @param in the input stream
     * @throws IOException
     */
    private void readEntries(SortedAllocations batch, VersionedDataInput in) 
            throws IOException {
        int numItems = in.readInt();
        List entries = new ArrayList();
        for (int i = 0; i < numItems; i++) {
            SortKey entry = readEntry(in);
            entries.add(entry);
        }
        // The entries are set in one call, after the whole list has been read.
        batch.store(entries);
    }

    /**
     * Reads a single sort key from the input stream.
     * 
     * @param in the input stream
     * @return a sort key
     * @throws IOException
     */
    private SortKey readEntry(VersionedDataInput in) throws IOException {
        int contactId = in.readInt();
        // The date is read with the version-aware call, matching the DateSerializer that
        // writeEntry uses.
        CalendarDate createdOn = (CalendarDate)in.readVersionedObject(new DateSerializer());
        return new SortKey(contactId, createdOn);
    }
}
