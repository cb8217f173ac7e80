/*
 * A resolver that objects when the job is, by identity, the date resolver's default job, returning
 * a reason pair or null.
 */
package com.meltalor.invoicing;
import com.meltalor.ledger2.Resolver;

class DefaultJobCheck
  implements Resolver {

  final DateResolver jobs;

  DefaultJobCheck(DateResolver jobs) {
    this.jobs = jobs;
  }

  public Pair checkDefault(Job job) {
    if (job == jobs.job) {
      return new Pair("Job is default for new transactions");
    }
    return null;
  }

  public Pair resolve(Object obj) {
    return checkDefault((Job)obj);
  }

}
