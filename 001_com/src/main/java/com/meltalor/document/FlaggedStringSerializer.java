/*
 * Serves as the protocol serializer for ToggleTagTask. Reading and writing use the same field
 * order and ignore the version number.
 */
package com.meltalor.document;

import com.meltalor.serialization.ProtocolSerializer;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;

/**
 * Stores a ToggleTagTask under type id 198 as the remove flag followed by the tag string.
 */
public class FlaggedStringSerializer implements ProtocolSerializer {

  /**
   * Reads the boolean before the string, matching writeValue's order. Swapping either side would
   * misread every stored task.
   */
  public ToggleTagTask readObject(VersionedDataInput in, int ver)
      throws IOException {
    boolean add = in.readBoolean();
    String label = in.readString();
    return new ToggleTagTask(label, add);
  }

  public int[] getTypeIds() {
    return new int[] { 198 };
  }

  public void writeValue(SnapshotWriter out, ToggleTagTask value)
      throws IOException {
    out.writeBoolean(value.remove);
    out.writeString(value.tag);
  }

  public int getTypeId() {
    return 198;
  }

  public Class getType() {
    return ToggleTagTask.class;
  }

  /**
   * The cast means any value that is not a ToggleTagTask throws ClassCastException.
   */
  public void write(SnapshotWriter out, Object value)
      throws IOException {
    writeValue(out, (ToggleTagTask) value);
  }

}
