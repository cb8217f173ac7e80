/*
 * Carries a start and an end date, both required non-null. When applied to a Company, it writes
 * start and then end into it and returns null.
 */
package com.meltalor.document;

import com.meltalor.invoicing.Company;
import com.meltalor.util.io.Task;

import java.util.Date;

import org.apache.commons.lang.Validate;

public class DateRange implements Task {

  Date start;
  Date end;

  public DateRange(Date start, Date end) {
    Validate.notNull(start);
    Validate.notNull(end);
    this.start = start;
    this.end = end;
  }

  public Object writeTo(Company company) {
    company.writeStart(start);
    company.writeEnd(end);
    return null;
  }

  /**
   * An argument that is not a Company fails with ClassCastException.
   */
  public Object apply(Object o) {
    return writeTo((Company) o);
  }

}
