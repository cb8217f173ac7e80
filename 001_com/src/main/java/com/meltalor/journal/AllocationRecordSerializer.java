/*
 * Reads and writes ReconciliationOrderChange records under type id 80. The account entry comes
 * first, then a count, then for each position the original id, that id's name and the sorted id at
 * the same index.
 */
package com.meltalor.journal;

import com.meltalor.account.AccountEntry;
import com.meltalor.serialization.PairSerializer;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllocationRecordSerializer extends TransactionSerializer {

  public int getTypeId() {
    return 80;
  }

  public int[] getTypeIds() {
    return new int[] {80}; 
  }
  
  public Class getType() {
    return ReconciliationOrderChange.class;
  }

  @Override
  protected ReconciliationOrderChange readEntity(VersionedDataInput input, int version, Date sequence, String documentName) throws IOException {
    AccountEntry key = (AccountEntry) input.readVersionedObject(new PairSerializer());
    int n = input.readInt();
    List originalIds = new ArrayList();
    List sortedIds = new ArrayList();
    // Names are keyed by original id, so a duplicate id keeps only the last name read.
    Map names = new HashMap();
    // Each iteration reads three values in the order writeRecord writes them; for example, n = 2
    // reads id, name and sorted id twice, giving two-element id lists and a two-key name map.
    for (int i = 0; i < n; ++i) {
      Integer accountId = new Integer(input.readInt());
      originalIds.add(accountId);
      names.put(accountId, input.readString());
      sortedIds.add(new Integer(input.readInt()));
    }
    return new ReconciliationOrderChange(key, originalIds, sortedIds, names, documentName, sequence);
  }

  protected void writeRecord(SnapshotWriter out, ReconciliationOrderChange recordSorting) throws IOException {
    out.writeObject(new PairSerializer(), recordSorting.account);
    out.writeInt(recordSorting.originalOrder.size());
    // originalOrder and sortedOrder are indexed together, so sortedOrder must be at least as long
    // as originalOrder.
    for (int i = 0; i < recordSorting.originalOrder.size(); ++i) {
      Integer accountId = (Integer) recordSorting.originalOrder.get(i);
      out.writeInt(accountId);
      // The name is looked up by the id, not by the index.
      out.writeString((String)recordSorting.positionNames.get(accountId));
      out.writeInt(((Integer) recordSorting.sortedOrder.get(i)).intValue());
    }
  }

  @Override
  protected void writeEntity(SnapshotWriter out, UndoableEdit entity) throws IOException {
    writeRecord(out, (ReconciliationOrderChange) entity);
  }
}
