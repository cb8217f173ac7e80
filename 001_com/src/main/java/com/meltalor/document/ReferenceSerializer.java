package com.meltalor.document;

import com.meltalor.documents.DocumentTemplates;
import com.meltalor.serialization.DocumentSerializer;
import com.meltalor.serialization.ProtocolSerializer;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;

/**
 * Stores a FilterHandler under type id 215 by writing its templates with a DocumentSerializer.
 */
public class ReferenceSerializer implements ProtocolSerializer {

  public FilterHandler readObject(VersionedDataInput in, int ver)
      throws IOException {
    // Read back with the same serializer writeValue uses, then wrapped in a new handler.
    DocumentTemplates value = 
        (DocumentTemplates) in.readVersionedObject(
            new DocumentSerializer());
    return new FilterHandler(value);
  }

  public int[] getTypeIds() {
    return new int[] { 215 };
  }

  public void writeValue(SnapshotWriter out, FilterHandler value)
      throws IOException {
    out.writeObject(new DocumentSerializer(), value.filter);
  }

  public int getTypeId() {
    return 215;
  }

  public Class getType() {
    return FilterHandler.class;
  }

  /**
   * Values that are not FilterHandler throw ClassCastException.
   */
  public void write(SnapshotWriter out, Object value)
      throws IOException {
    writeValue(out, (FilterHandler) value);
  }

}
