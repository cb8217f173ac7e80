/*
 * Selection handler for the print preview dialog that first closes the dialog and then tells its
 * preview to save the current selection.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseSelectionAdapter extends SelectionAdapter {

  final PrintPreviewDialog owner;

  CloseSelectionAdapter(PrintPreviewDialog owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    owner.close();
    owner.preview.saveSelection();
  }
}
