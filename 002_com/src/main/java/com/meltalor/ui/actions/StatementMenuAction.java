/*
 * Menu action that saves the dialog without a busy indicator and hands the result to a handler
 * built around this action; its icon comes from the print option.
 */
package com.meltalor.ui.actions;

import com.meltalor.ui.ImageResource;
import com.meltalor.actions.BaseAction;
import com.meltalor.actions.PrintOption;

class StatementMenuAction extends BaseAction
{
  final PrintOption option;
  final TransactionDialog dialog;

  StatementMenuAction(TransactionDialog dialog, String label, PrintOption option)
  {
    super(label);
    this.dialog = dialog;
    this.option = option;
  }

  @Override
  protected void execute()
  {
    dialog.save(false, new DocumentHandler(this));
  }

  @Override
  public ImageResource getIcon()
  {
    return option.icon;
  }
}
