package com.meltalor.invoicing;

class DefaultJobCheck
  implements Converter {

  final DateResolver jobs;

  DefaultJobCheck(DateResolver jobs) {
    this.jobs = jobs;
  }

  /**
   * Objects when the job is the exact instance held as the default. null lets the deletion go
   * ahead.
   */
  public Pair checkDefault(Job job) {
    if (job == jobs.job) {
      return new Pair("Job is default for new transactions");
    }
    return null;
  }

  public Pair convert(Object obj) {
    return checkDefault((Job)obj);
  }

}
