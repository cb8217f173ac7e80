/*
 * Validates the contact field of a transaction dialog, returning null when a contact is selected
 * and otherwise a message about the typed name.
 */
package com.meltalor.ui.actions;

import java.text.MessageFormat;

import com.meltalor.ui.ItemSource;
import com.meltalor.ui.Severity;
import com.meltalor.ui.StatusMessage;

class MissingContactValidator implements ItemSource
{
  final TransactionDialog dialog;

  MissingContactValidator(TransactionDialog dialog)
  {
    this.dialog = dialog;
  }

  public StatusMessage getSource()
  {
    if (dialog.getForm().getSelectedContact() == null) {
      // Lines that can show messages get a warning from their own pattern, with the typed text as
      // argument {0}; others get a fixed error.
      if (dialog.transaction.canShowMessages()) {
        String pattern = dialog.transaction.createFormat().unknownContactPattern;
        String message = MessageFormat.format(pattern, dialog.getForm().getTypedText());
        return new StatusMessage(message, Severity.WARNING);
      } else {
        return new StatusMessage("Unknown customer or supplier: '" + dialog.getForm().getTypedText() + "'",
                                 Severity.ERROR);
      }
    }
    return null;
  }
}
