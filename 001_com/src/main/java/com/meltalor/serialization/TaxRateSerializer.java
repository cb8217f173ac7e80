/*
 * Stores an ImageElement as its bounds, written through RectSerializer, followed by an image
 * index. Two versions are accepted: version 208 has no index, so it reads back as 0, and version
 * 219 reads the index as an int.
 */
package com.meltalor.serialization;

import com.meltalor.layout.ImageElement;
import com.meltalor.layout.Rect;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;

/**
 * Serializes an {@link ImageElement}: its bounds and image index.
 */
public class TaxRateSerializer implements ProtocolSerializer
{

    public ImageElement readObject(VersionedDataInput input, int version) throws IOException
    {
        // Bounds come first and the image index follows, as in writeImageElement.
        Rect bounds = (Rect) input.readVersionedObject(new RectSerializer());
        int imageIndex = readImageIndex(input, version);
        ImageElement item = new ImageElement(bounds, imageIndex);
        return item;
    }

    // version 208 did not store the image index
    private int readImageIndex(VersionedDataInput input, int version) throws IOException {
        return (version == 208) ? 0 : input.readInt();
    }

    public int[] getTypeIds() {
        // Both 208 and 219 can be read; writing always produces the 219 layout, which includes the
        // index.
        return new int[] { 208, 219 };
    }

    public void writeImageElement(SnapshotWriter writer, ImageElement target) throws IOException
    {
        writer.writeObject(new RectSerializer(), target.getBounds());
        // The index is written after the bounds, which is the order readObject expects.
        writer.writeInt(target.getImageIndex());
    }

    public int getTypeId() {
        return 219;
    }

    public Class getType() {
        return ImageElement.class;
    }
    
    public void write(SnapshotWriter writer, Object obj) throws IOException {
        writeImageElement(writer, (ImageElement) obj);
    }
}
