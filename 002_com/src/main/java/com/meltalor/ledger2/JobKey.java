/*
 * Identifies a job by both its numeric id and its non-null name, so two keys match only when both
 * agree, while lookupJob resolves through the registry by id alone.
 */
package com.meltalor.ledger2;

import org.apache.commons.lang.Validate;

public class JobKey {
  public final int jobId;
  public final String jobName;

  public JobKey(int jobId, String jobName) {
    this.jobId = jobId;
    Validate.notNull(jobName);
    this.jobName = jobName;
  }

  public JobKey(Job job) {
    this(job.getId(), job.getName());
  }

  public Job lookupJob(JobRegistry jobRegistry) {
    return jobRegistry.getJob(jobId);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof JobKey) {
      JobKey other = (JobKey) o;
      return other.jobId == jobId && other.jobName.equals(jobName);
    }
    return false;
  }

  /**
   * Sums the id and the name's hash, so equal keys hash equally; an overflowing sum simply wraps.
   */
  @Override
  public int hashCode() {
    return jobId + jobName.hashCode();
  }

  @Override
  public String toString() {
    return "[JobKey " + jobId + ": " + jobName + "]";
  }
}
