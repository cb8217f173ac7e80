/*
 * Model change listener that rebuilds the reports panel through refresh, ignoring the event value.
 */
package com.meltalor.swt.navigation;

import com.meltalor.util.Listener2;

class ReportModelListener implements Listener2 {

  final ReportsPanel owner;

  ReportModelListener(ReportsPanel owner) {
    this.owner = owner;
  }

  public void onEvent(Object value) {
    owner.refresh();
  }
}
