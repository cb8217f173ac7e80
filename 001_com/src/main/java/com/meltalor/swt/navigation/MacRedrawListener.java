package com.meltalor.swt.navigation;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.SwtHackUtils;

/**
 * One instance is shared by every report column's Resize event, and it does nothing off Mac.
 */
class MacRedrawListener implements Listener {

  final ReportsPanel owner;

  MacRedrawListener(ReportsPanel owner) {
    this.owner = owner;
  }

  public void handleEvent(Event event) {
    // On Mac, repaint the whole table when a column is resized
    if (SwtHackUtils.isMac) {
      owner.table.redraw();
    }
  }
}
