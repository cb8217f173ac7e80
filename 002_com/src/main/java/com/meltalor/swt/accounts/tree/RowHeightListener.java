/*
 * Sets each measured row's height to the configured row height plus two pixels; a height of 16
 * gives rows 18 pixels high.
 */
package com.meltalor.swt.accounts.tree;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class RowHeightListener implements Listener {
  final int height;
  final ReportsView view;

  RowHeightListener(ReportsView view, int rowHeight) {
    this.view = view;
    this.height = rowHeight;
  }

  public void handleEvent(Event event) {
    event.height = height + 2;
  }
}
