/*
 * Remembers a report selection so the panel can return to it: matches compares two entries and
 * reset reselects the report with its data.
 */
package com.meltalor.reports;

import com.meltalor.ui.Matcher2;
import com.meltalor.util.Equality;

import org.apache.commons.lang.Validate;

public class ReportAction implements Matcher2 {

  private final ReportsPanel panel;

  private final Report report;
  private final Object data;

  public ReportAction(ReportsPanel panel, Report report, Object data) {
    Validate.notNull(panel);
    // A null report must come with null data, and a non-null report with non-null data.
    if (report == null) {
      Validate.isTrue(data == null);
    } else {
      Validate.notNull(data);
    }
    this.panel = panel;
    this.report = report;
    this.data = data;
  }

  public boolean matches(Matcher2 other) {
    if (other instanceof ReportAction) {
      ReportAction that = (ReportAction) other;
      // Reports compare by identity, data by value.
      return this.report == that.report
          && Equality.objectsEqual(this.data, that.data);
    }
    return false;
  }

  public void reset() {
    panel.selectReport(report, data);
  }
}
