/*
 * Event callback that ignores its data argument and always closes the owning bank account dialog.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

class CloseDialogCallback implements Listener2 {

  final BankAccountDialog owner;

  CloseDialogCallback(BankAccountDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onEvent(Object data) {
    owner.closeDialog();
  }
}
