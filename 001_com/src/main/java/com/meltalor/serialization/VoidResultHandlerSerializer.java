/*
 * Handles VoidResultHandler under id 6 with an empty record: nothing is written, and reading just
 * constructs a new handler.
 */
package com.meltalor.serialization;

import com.meltalor.document.VoidResultHandler;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

public class VoidResultHandlerSerializer implements ProtocolSerializer
{

  @Override
  public int[] getTypeIds() {
    return new int[] {getTypeId()};
  }

  /**
   * Takes nothing from the stream, so the next record begins where this one would have started.
   */
  public VoidResultHandler readObject(VersionedDataInput in, int snapshotVersion) {
    return new VoidResultHandler();
  }

  @Override
  public int getTypeId() {
    return 6;
  }

  public void writeResult(SnapshotWriter sw, VoidResultHandler result) {
  }
  
  @Override
  public Class getType() {
    return VoidResultHandler.class;
  }
  
  @Override
  public void write(SnapshotWriter sw, Object o) {
    writeResult(sw, (VoidResultHandler)o);
  }
}
