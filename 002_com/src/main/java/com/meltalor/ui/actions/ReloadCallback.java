package com.meltalor.ui.actions;

import com.meltalor.ledger2.LedgerEntity;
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

  public void onReload(LedgerEntity entry)
  {
    dialog.loadMoneyDefaults(direction);
  }

  @Override
  public void onEvent(Object o)
  {
    onReload((LedgerEntity) o);
  }
}
