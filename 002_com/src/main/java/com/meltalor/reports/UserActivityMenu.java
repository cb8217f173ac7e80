/*
 * User Activity panel over a UserActivityModel: it registers an edit action tied to the model's
 * detail changes, a delete-all action and a details report for the model's document. Its title
 * counts the model's entries, and its change events come straight from the model.
 */
package com.meltalor.reports;

import com.meltalor.ui.ActionCommand;
import com.meltalor.ui.IconKey;
import com.meltalor.ui.UserActivityModel;
import com.meltalor.ui.ValidatedSetup;
import com.meltalor.actions.BaseAction;
import com.meltalor.actions.SelectionAction;
import com.meltalor.a.report.BaseReport;
import com.meltalor.util.EventSource;

import org.apache.commons.lang.Validate;

public class UserActivityMenu extends Panel {

  final UserActivityModel userActivity;

  public UserActivityMenu(UserActivityModel userActivity, ValidatedSetup setup) {
    super(setup, "User Activity", IconKey.USER_ACTIVITY);
    Validate.notNull(userActivity);

    this.userActivity = userActivity;
    addAction(ActionCommand.EDIT, createEditAction());
    addAction(ActionCommand.DELETE_ALL_COMMANDS, createDeleteAllAction());
    addReport(userActivity.getDocument(), createDetailsReport());
  }

  private BaseReport createDetailsReport() {
    return new UserActivityDetailsItem(this);
  }

  private BaseAction createDeleteAllAction() {
    return new DeleteAllActivityItem(this, "Delete All");
  }

  private SelectionAction createEditAction() {
    // The model's detail-change source is passed as the action's selection-change source.
    return new EditUserItem(this, "Vi&ew User Activity Details...", userActivity.getDetailChanges());
  }

  public UserActivityModel getUserActivity() {
    return userActivity;
  }

  @Override
  public String getTitle() {
    // E.g. 0 entries give "0 User Changes", 1 gives "1 User Change" and 12 give "12 User Changes".
    return formatCount(userActivity.getEntries().size(), "{0,choice,0#0 User Changes|1#1 User Change|1<{0} User Changes}");
  }

  @Override
  public EventSource createModel() {
    return userActivity.getChanges();
  }
}
