/*
 * Callback that refreshes the report view each time it fires and ignores the event data.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.util.Listener2;

class Refresher implements Listener2 {
  final ReportsView view;

  Refresher(ReportsView view) {
    this.view = view;
  }

  @Override
  public void onEvent(Object data) {
    view.refresh();
  }
}
