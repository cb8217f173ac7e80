/*
 * Stores an EncodedImage as an int byte count and then its bytes. The count has to come first,
 * because readObject passes it to the EncodedImage constructor, which reads exactly that many
 * bytes from the input.
 */
package com.meltalor.serialization;

import com.meltalor.invoicing.EncodedImage;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;

/**
 * Type 197: an image as its byte count followed by its encoded bytes.
 */
public class ContentBlockSerializer implements ProtocolSerializer {

    public int getTypeId() {
        return 197;
    }

    public int[] getTypeIds() {
        return new int[] {getTypeId()};
    }

    public Class getType() {
        return EncodedImage.class;
    }

    public EncodedImage readObject(VersionedDataInput in, int typeId) throws IOException {
        int size = in.readInt();
        return new EncodedImage(in, size);
    }

    public void write(SnapshotWriter out, Object o) throws IOException {
        EncodedImage image = (EncodedImage) o;
        // The count written here must equal what writeTo emits, or the reader gets out of step
        // with the stream.
        out.writeInt(image.size());
        image.writeTo(out);
    }
}
