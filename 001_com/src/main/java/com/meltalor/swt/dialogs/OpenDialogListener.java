/*
 * Plain SWT listener that, for any event it is attached to, asks the owning invoice dialog to open
 * its dialog.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class OpenDialogListener implements Listener {

  final InvoiceDialog owner;

  OpenDialogListener(InvoiceDialog owner) {
    this.owner = owner;
  }

  @Override
  public void handleEvent(Event event) {
    owner.openDialog();
  }
}
