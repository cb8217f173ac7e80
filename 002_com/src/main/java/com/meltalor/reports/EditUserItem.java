package com.meltalor.reports;

import com.meltalor.ledger2.Posting;
import com.meltalor.actions.SelectionAction;
import com.meltalor.ui.forms.ActivityDetailsForm;
import com.meltalor.util.EventSource;

class EditUserItem extends SelectionAction {

  final UserActivityMenu menu;

  EditUserItem(UserActivityMenu menu, String text, EventSource selectionChanged) {
    super(text, selectionChanged);

    this.menu = menu;
  }

  /**
   * Opens a details form for the posting. No edit is saved from here.
   */
  protected void edit(Posting item) {
    ActivityDetailsForm data = new ActivityDetailsForm(item);
    menu.app.viewRegistry.getHandler(ActivityDetailsForm.class).onResult(data);
  }

  @Override
  protected Posting selectedTransaction() {
    return menu.userActivity.getSelectedPosting();
  }

  /**
   * The argument must be a Posting, as returned by selectedTransaction, or the cast fails.
   */
  @Override
  protected void onSelected(Object arg) {
    edit((Posting) arg);
  }
}
