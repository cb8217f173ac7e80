/*
 * Value key for a job that copies its id and name. equals and hashCode both use these two fields,
 * so two keys match only when id and name agree. findJob passes only the id to
 * JobManager.getJobById, so the name plays no part in the lookup.
 */
package com.meltalor.invoicing;

import org.apache.commons.lang.Validate;

public class JobKey {
    
    public JobKey(int i, String name) {
        jobId = i;
        Validate.notNull(name);
        jobName = name;
    }
    
    public JobKey(Job job) {
        this(job.getId(), job.getName());
    }

    public final int jobId;

    public final String jobName;
    
    public Job findJob(JobManager jobs) {
        return jobs.getJobById(jobId);
    }
    
    public boolean equals(Object obj) {
        if (obj instanceof JobKey) {
            JobKey other = (JobKey) obj;
            return other.jobId == jobId &&
                other.jobName.equals(jobName);
        }
        return false;
    }
    
    public int hashCode() {
        return jobId + jobName.hashCode();
    }
    
    public String toString() {
        return "[JobKey " + jobId + ": " + jobName + "]";
    }
        
}
