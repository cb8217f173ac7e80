/*
 * Observed action that shows the details of the selected activity entry by wrapping it in a
 * DataFieldView and passing that to the handler registered for DataFieldView.
 */
package com.meltalor.reports;

import com.meltalor.invoicing.TransactionDocument;
import com.meltalor.actions.ObservedAction;
import com.meltalor.a.editors.DataFieldView;
import com.meltalor.util.ListenerRegistry;

class EditUserItem extends ObservedAction {

  final UserActivityMenu menu;

  EditUserItem(UserActivityMenu menu, String text, ListenerRegistry selectionChanged) {
    super(text, selectionChanged);

    this.menu = menu;
  }

  protected void edit(TransactionDocument item) {
    DataFieldView data = new DataFieldView(item);
    menu.context.handlers.getHandler(DataFieldView.class).show(data);
  }

  @Override
  protected TransactionDocument getTarget() {
    return menu.activity.getSelectedTransaction();
  }

  @Override
  protected void applyTo(Object arg) {
    // The cast assumes the argument is a TransactionDocument, the type getTarget returns.
    edit((TransactionDocument) arg);
  }
}
