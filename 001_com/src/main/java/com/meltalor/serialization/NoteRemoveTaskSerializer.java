/*
 * Stores a NoteRemoveTask under type 9 as its note string alone, and reads it back as a new task
 * built from that string.
 */
package com.meltalor.serialization;

import com.meltalor.document.NoteRemoveTask;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;

/**
 * A NoteRemoveTask's whole record is its note string, as for NoteUpdateTask.
 */
public class NoteRemoveTaskSerializer implements ProtocolSerializer
{

  /**
   * The version argument is not used; every record has the same one-string layout.
   */
  public NoteRemoveTask readObject(VersionedDataInput in, int snapshotVersion) throws IOException {
    return new NoteRemoveTask(in.readString());
  }

  @Override
  public int getTypeId() {
    return 9;
  }

  @Override
  public int[] getTypeIds() {
    return new int[] {getTypeId()};
  }

  @Override
  public Class getType() {
    return NoteRemoveTask.class;
  }

  @Override
  public void write(SnapshotWriter sw, Object o) throws IOException {
    sw.writeString(((NoteRemoveTask) o).getNote());
  }
}
