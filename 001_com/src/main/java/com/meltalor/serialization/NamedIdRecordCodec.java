/*
 * Stores a JobKey under type id 228 as its int job id followed by its name string, and reads them
 * back in the same order into a new JobKey.
 */
package com.meltalor.serialization;

import com.meltalor.invoicing.JobKey;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;

public class NamedIdRecordCodec implements ProtocolSerializer {

   public JobKey readObject(VersionedDataInput input, int version) throws IOException {
      int jobId = input.readInt();
      // The name must be read after the id; swapping the two reads would misparse this and every
      // later field in the stream.
      String jobName = input.readString();
      return new JobKey(jobId, jobName);
   }

   public int[] getTypeIds() {
      return new int[] {
         228
      };
   }

   public void writeObject(SnapshotWriter output, JobKey key) throws IOException {
      output.writeInt(key.jobId);
      output.writeString(key.jobName);
   }

   public int getTypeId() {
      return 228;
   }

   public Class<?> getType() {
      return JobKey.class;
   }

   @Override
   public void write(SnapshotWriter stream, Object object) throws IOException {
      writeObject(stream, (JobKey) object);
   }
}
