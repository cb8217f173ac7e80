/*
 * Gives the registry a job's name and uses its id as the sort order, casting each item to Job; any
 * other item throws ClassCastException.
 */
package com.meltalor.invoicing;
import com.meltalor.ledger2.NamedEntityRegistry;

class JobSortKey
  extends NamedEntityRegistry {

  final JobManager owner;

  JobSortKey(JobManager owner, int i, Object source) {
    super(i, source);
    this.owner = owner;
  }

  protected String nameOf(Job job) {
    return job.getName();
  }

  protected int getSortOrder(Job job) {
    return job.getId();
  }

  @Override
  protected String getName(Object item) {
    return nameOf((Job)item);
  }

  @Override
  protected int getId(Object item) {
    return getSortOrder((Job)item);
  }

}
