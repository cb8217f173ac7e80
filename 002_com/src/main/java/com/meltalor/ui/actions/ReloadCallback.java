/*
 * Reloads the dialog's money defaults for a fixed direction whenever an entry event arrives,
 * ignoring the entry itself.
 */
package com.meltalor.ui.actions;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ui.ChangeListener;

class ReloadCallback extends ChangeListener
{
  final PaymentDirection direction;
  final TransactionDialog dialog;

  ReloadCallback(TransactionDialog dialog, PaymentDirection direction)
  {
    this.dialog = dialog;
    this.direction = direction;
  }

  public void onReload(DocumentBase entry)
  {
    dialog.loadMoneyDefaults(direction);
  }

  @Override
  public void onEvent(Object o)
  {
    // Any event object that is not a DocumentBase makes the cast throw.
    onReload((DocumentBase) o);
  }
}
