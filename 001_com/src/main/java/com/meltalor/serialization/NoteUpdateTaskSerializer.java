/*
 * Persists a NoteUpdateTask as its note string alone, under type id 8; readObject ignores the
 * snapshot version.
 */
package com.meltalor.serialization;

import com.meltalor.document.NoteUpdateTask;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;

public class NoteUpdateTaskSerializer implements ProtocolSerializer
{

  public NoteUpdateTask readObject(VersionedDataInput in, int snapshotVersion) throws IOException {
    String note = in.readString();
    return new NoteUpdateTask(note);
  }

  @Override
  public int getTypeId() {
    return 8;
  }

  @Override
  public int[] getTypeIds() {
    return new int[] {getTypeId()};
  }

  public void writeTask(SnapshotWriter sw, NoteUpdateTask task) throws IOException {
    // Nothing else is written, so readObject consumes exactly one string and the next record
    // starts right after it.
    sw.writeString(task.getNote());
  }

  @Override
  public Class getType() {
    return NoteUpdateTask.class;
  }
  
  @Override
  public void write(SnapshotWriter sw, Object o) throws IOException {
    writeTask(sw, (NoteUpdateTask)o);
  }
}
