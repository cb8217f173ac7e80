package com.meltalor.journal;

import com.meltalor.serialization.TransactionDocumentListSerializer;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * Serializer for ActionGroup, the batch of edits made by an import or a system task, registered
 * under the single type id 231.
 */
public class ImportBatchSerializer extends TransactionSerializer {

  public int getTypeId() {
    return 231;
  }

  public int[] getTypeIds() {
    return new int[] {231};
  }

  public Class getType() {
    return ActionGroup.class;
  }

  @Override
  protected ActionGroup readEntity(VersionedDataInput input, int version, Date date, String reference) throws IOException {
    SystemTask target = SystemTask.values()[input.readInt()];
    List actions = (List) input.readVersionedObject(new TransactionDocumentListSerializer());
    return new ActionGroup(reference, date, actions, target);
  }

  /**
   * Field order task, then actions, must match readEntity.
   */
  @Override
  protected void writeEntity(SnapshotWriter out, UndoableEdit entity) throws IOException {
    ActionGroup group = (ActionGroup) entity;
    out.writeInt(group.target.ordinal());
    out.writeObject(new TransactionDocumentListSerializer(), group.actions);
  }
}
