/*
 * Writes a Rect as four floats and reads them back into a new Rect, in the same order on both
 * sides.
 */
package com.meltalor.serialization;

import com.meltalor.layout.Rect;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;

/**
 * Type 205: a layout rectangle as x, y, width and height.
 */
public class RectSerializer implements ProtocolSerializer {

    public int getTypeId() {
        return 205;
    }

    public int[] getTypeIds() {
        return new int[] {getTypeId()};
    }

    public Class getType() {
        return Rect.class;
    }

    public Rect readObject(VersionedDataInput in, int typeId) throws IOException {
        // The order is x, y, width, height, matching write. Since all four values are floats,
        // swapping two reads would silently transpose values instead of failing.
        float x = in.readFloat();
        float y = in.readFloat();
        float width = in.readFloat();
        float height = in.readFloat();
        return new Rect(x, y, width, height);
    }

    public void write(SnapshotWriter out, Object o) throws IOException {
        Rect r = (Rect) o;
        out.writeFloat(r.x);
        out.writeFloat(r.y);
        out.writeFloat(r.width);
        out.writeFloat(r.height);
    }
}
