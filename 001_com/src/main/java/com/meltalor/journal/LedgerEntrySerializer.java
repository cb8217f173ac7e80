/*
 * Reads and writes AccountChange records under type id 98 as a fixed run of fields followed by a
 * counted list of integer group ids. The fields are a flag, a string, an int, an Amount, an enum
 * index, an account entry pair, a string and a batch of allocations. Values are matched only by
 * position, so writeRecord and readEntity must keep the same order.
 */
package com.meltalor.journal;

import com.meltalor.account.AccountEntry;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.invoicing.BatchSerializer;
import com.meltalor.ledger2.SortedAllocations;
import com.meltalor.serialization.AmountSerializer;
import com.meltalor.serialization.EnumIndexSerializer;
import com.meltalor.serialization.PairSerializer;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class LedgerEntrySerializer extends TransactionSerializer {

  public int getTypeId() {
    return 98;
  }

  public int[] getTypeIds() {
    return new int[] {98};
  }

  public Class getType() {
    return AccountChange.class;
  }

  @Override
  protected AccountChange readEntity(VersionedDataInput input, int version, Date sequence, String documentName) throws IOException {
    // Values are read in the order writeRecord writes them; local names differ from the field
    // names, but each slot lines up, so the first string written, record.accountName, is read here
    // as replacedCode.
    boolean heading = input.readBoolean();
    String replacedCode = input.readString();
    int parentId = input.readInt();
    Amount reopeningBalance = (Amount) input.readVersionedObject(new AmountSerializer());
    Classification category = (Classification) input.readVersionedObject(new EnumIndexSerializer());
    AccountEntry ledger = (AccountEntry) input.readVersionedObject(new PairSerializer());
    String accountName = input.readString();
    SortedAllocations contact = (SortedAllocations) input.readVersionedObject(new BatchSerializer());
    List groupIds = new ArrayList();
    // Records read without the group list end up with an empty list.
    if (version >= 98) {
      // Reads a count, then that many ints; for example, a count of 3 reads three ids, and 0
      // leaves the list empty.
      for (int count = input.readInt(); count > 0; --count) {
        groupIds.add(new Integer(input.readInt()));
      }
    }

    // The constructor's argument order differs from the read order: parentId goes third and
    // category fourth.
    AccountChange result = new AccountChange(sequence, documentName, heading, parentId, category, replacedCode, reopeningBalance, ledger, contact, accountName, groupIds);
    return result;
  }

  protected void writeRecord(SnapshotWriter out, AccountChange record) throws IOException {
    out.writeBoolean(record.deleting);
    out.writeString(record.accountName);
    out.writeInt(record.ledgerIndex);
    out.writeObject(new AmountSerializer(), record.parentRef);
    out.writeObject(new EnumIndexSerializer(), record.accountType);
    out.writeObject(new PairSerializer(), record.classification);
    out.writeString(record.memo);
    out.writeObject(new BatchSerializer(), record.attachment);
    // The size goes first so readEntity knows how many ints follow.
    out.writeInt(record.groupIds.size());
    for (final Iterator i = record.groupIds.iterator(); i.hasNext(); ) {
      out.writeInt(((Integer)i.next()).intValue());
    }
  }

  @Override
  protected void writeEntity(SnapshotWriter out, UndoableEdit entity) throws IOException {
    writeRecord(out, (AccountChange) entity);
  }

}
