/*
 * Serializes JobChange2 records under type id 226 as the job id followed by the old and new
 * strings. It reads them back in the same order, passing the entry's account name and sequence key
 * through to the constructor.
 */
package com.meltalor.journal;

import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Date;

public class BankRecordSerializer extends TransactionSerializer {

  public int getTypeId() {
    return 226;
  }

  public int[] getTypeIds() {
    return new int[] {226};
  }

  public Class getType() {
    return JobChange2.class;
  }

  /**
   * The field order here must stay in step with readEntity, since nothing in the stream marks
   * which value is which.
   */
  protected void writeRecord(SnapshotWriter out, JobChange2 change) throws IOException {
    out.writeInt(change.jobId);
    out.writeString(change.oldValue);
    out.writeString(change.newValue);
  }

  @Override
  protected JobChange2 readEntity(VersionedDataInput input, int version, Date sequenceKey, String accountName) throws IOException {
    int jobId = input.readInt();
    String oldJob = input.readString();
    String newJob = input.readString();
    return new JobChange2(jobId, oldJob, newJob, accountName, sequenceKey);
  }

  @Override
  protected void writeEntity(SnapshotWriter out, UndoableEdit entity) throws IOException {
    writeRecord(out, (JobChange2) entity);
  }

}
