/*
 * Stores a DeferredAction as one nested ContentBlockSerializer record and reads it back, accepting
 * snapshot ids 127 and 216.
 */
package com.meltalor.serialization;

import com.meltalor.invoicing.EncodedImage;
import com.meltalor.document.DeferredAction;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;

/**
 * Wraps an EncodedImage. The record holds only that image.
 */
public class DeferredActionSerializer implements ProtocolSerializer
{

  @Override
  public int[] getTypeIds() {
    return new int[] {127, getTypeId()};
  }

  public DeferredAction readObject(VersionedDataInput in, int snapshotVersion) throws IOException {
    EncodedImage image = (EncodedImage) in.readVersionedObject(new ContentBlockSerializer());
    // The second constructor argument is true only for version 127 snapshots; the stream has the
    // same layout for both ids.
    return new DeferredAction(image, snapshotVersion == 127);
  }

  @Override
  public int getTypeId() {
    return 216;
  }
  
  @Override
  public Class getType() {
    return DeferredAction.class;
  }
  
  public void writeDeferredAction(SnapshotWriter sw, DeferredAction action) throws IOException {
    // Only action.action is written; the boolean that readObject derives from the version is not
    // stored.
    sw.writeObject(new ContentBlockSerializer(), action.action);
  }
  
  @Override
  public void write(SnapshotWriter sw, Object o) throws IOException {
    writeDeferredAction(sw, (DeferredAction)o);
  }
}
