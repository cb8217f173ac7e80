/*
 * Writes a DateResolver under type id 232 as its job id and auto-date flag. It reads them back
 * into a new DateResolver bound to the JobManager and EditHistory given at construction. On read
 * the job is looked up again by id, so the job object itself is not stored.
 */
package com.meltalor.serialization;

import com.meltalor.invoicing.DateResolver;
import com.meltalor.invoicing.EditHistory;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.JobManager;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;

import org.apache.commons.lang.Validate;

/** Serializes/deserializes DateResolvers; a missing job is stored as -1. 
 * 
 */
public class CategoryRecordCodec implements ProtocolSerializer {

   private final JobManager jobs;
   private final EditHistory history;

   public CategoryRecordCodec(JobManager jobs, EditHistory history) {
      // Both collaborators are required because every resolver that is read is built with them; a
      // null fails here instead of later.
      Validate.notNull(jobs);
      Validate.notNull(history);
      this.jobs = jobs;
      this.history = history;
   }

   public DateResolver readObject(VersionedDataInput input, int version) throws IOException {
      int jobId = input.readInt();
      // Any other id is passed to getJobById, and whatever that returns, including for an unknown
      // id, goes straight to the resolver.
      Job job = jobId == -1 ? null : jobs.getJobById(jobId);
      boolean autoDate = input.readBoolean();
      return new DateResolver(jobs, history, job, autoDate);
   }

   public int[] getTypeIds() {
      return new int[] {
         232
      };
   }

   public void writeObject(SnapshotWriter output, DateResolver resolver) throws IOException {
      Job job = resolver.getJob();
      output.writeInt(job == null ? -1 : job.getId());
      output.writeBoolean(resolver.isAutoDate());
   }

   public int getTypeId() {
      return 232;
   }

   public Class<?> getType() {
      return DateResolver.class;
   }

   @Override
   public void write(SnapshotWriter stream, Object object) throws IOException {
      writeObject(stream, (DateResolver) object);
   }
}
