/*
 * Copies the balance text box into the owner dialog's account on every text change, then asks the
 * dialog to repopulate its fields from the account.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class BalanceTextListener implements ModifyListener {

  final AccountDialog owner;

  BalanceTextListener(AccountDialog owner) {
    this.owner = owner;
  }

  @Override
  public void modifyText(ModifyEvent event) {
    owner.account.setBalance(owner.balanceText.getText());
    owner.populateFields();
  }
}
