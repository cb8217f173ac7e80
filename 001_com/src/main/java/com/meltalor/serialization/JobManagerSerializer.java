/*
 * Saves a JobManager as its count value, then the number of jobs, then an id and name per job, and
 * rebuilds it by creating each job again in stream order. Only id 223 is accepted.
 */
package com.meltalor.serialization;

import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.JobManager;
import com.meltalor.util.ObservableMap;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Iterator;

public class JobManagerSerializer implements ProtocolSerializer
{

  @Override
  public int[] getTypeIds() {
    return new int[] {223};
  }

  public JobManager readObject(VersionedDataInput in, int snapshotVersion) throws IOException {
    // The first int is whatever getCount returned on write, restored through the constructor
    // before any job is created.
    JobManager jobManager = new JobManager(in.readInt());
    int totalJobs = in.readInt();
    for (int i = 0; i < totalJobs; i++) {
      int id = in.readInt();
      String name = in.readString();
      // Each job gets a fresh, empty ObservableMap; no map contents are stored in the stream.
      jobManager.createJob(id, name, new ObservableMap());
    }
    return jobManager;
  }

  public void writeJobManager(SnapshotWriter sw, JobManager jobManager) throws IOException {
    sw.writeInt(jobManager.getCount());
    sw.writeInt(jobManager.getJobs().size());
    for (Iterator it = jobManager.getJobs().iterator(); it.hasNext();) {
      Job job = (Job) it.next();
      sw.writeInt(job.getId());
      sw.writeString(job.getName());
    }
  }

  @Override
  public int getTypeId() {
    return 223;
  }
  
  @Override
  public Class getType() {
    return JobManager.class;
  }
  
  @Override
  public void write(SnapshotWriter sw, Object o) throws IOException {
    writeJobManager(sw, (JobManager)o);
  }
}
