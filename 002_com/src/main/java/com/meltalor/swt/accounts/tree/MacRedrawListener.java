/*
 * Forces a full redraw of the report table each time it receives an event, but only on macOS. On
 * other platforms it does nothing.
 */
package com.meltalor.swt.accounts.tree;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.SwtHackUtils;

class MacRedrawListener implements Listener {
  final ReportsView view;

  MacRedrawListener(ReportsView view) {
    this.view = view;
  }

  @Override
  public void handleEvent(Event event) {
    if (SwtHackUtils.isMac) {
      view.reportTable.redraw();
    }
  }
}
