/*
 * Forwards each event to the owning action's panel through handleResult, together with the report
 * this callback was created for.
 */
package com.meltalor.reports;

import com.meltalor.util.Listener2;

class ReportResultCallback implements Listener2 {

  final Report report;
  final ConfigureAction owner;

  ReportResultCallback(ConfigureAction owner, Report report) {
    this.owner = owner;
    this.report = report;
  }

  public void onEvent(Object event) {
    owner.panel.handleResult(report, event);
  }
}
