package com.meltalor.invoicing;

/**
 * Renames a job once the job store has checked the new name; JobManager.renameJob hands it to the
 * store's rename.
 */
class DeferredNameUpdate implements Runnable
{
    final JobManager owner;
    final Job job;
    final String newName;

    DeferredNameUpdate(JobManager owner, Job job, String newName)
    {
        this.owner = owner;
        this.job = job;
        this.newName = newName;
    }

    public void run()
    {
        job.setName(newName);
    }
}
