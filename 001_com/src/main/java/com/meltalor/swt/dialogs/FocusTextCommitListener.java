/*
 * Writes the supplier credit number text into the invoice model's reference only when the field
 * loses focus, not on each keystroke.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class FocusTextCommitListener extends FocusAdapter {

  final InvoiceDialog owner;

  FocusTextCommitListener(InvoiceDialog owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void focusLost(FocusEvent e) {
    owner.invoiceModel.setReference(owner.supplierCreditNoText.getText());
  }
}
