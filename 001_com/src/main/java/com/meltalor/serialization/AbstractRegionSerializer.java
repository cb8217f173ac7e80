package com.meltalor.serialization;

import com.meltalor.layout.Rect;
import com.meltalor.layout.Section;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Base layout for layout regions: the bounds, then the region's cells as a list, then what the
 * subclass adds. Reads and writes share this header.
 */
public abstract class AbstractRegionSerializer implements ProtocolSerializer {

    public Section readObject(VersionedDataInput in, int version) throws IOException {
        Rect bounds = (Rect) in.readVersionedObject(new RectSerializer());
        Set items = new HashSet(in.readListOfType(new CellSerializer()));
        return createRegion(in, version, bounds, items);
    }

    protected abstract Section createRegion(VersionedDataInput in, int version, Rect bounds, Set items)
            throws IOException;

    public void write(SnapshotWriter out, Object o) throws IOException {
        Section region = (Section) o;
        out.writeObject(new RectSerializer(), region.getBounds());
        out.writeList(region.getItems(), new CellSerializer());
        writeRegion(out, region);
    }

    /**
     * Writes nothing by default, matching subclasses that read nothing after the cells.
     */
    protected void writeRegion(SnapshotWriter out, Section region) throws IOException {
    }
}
