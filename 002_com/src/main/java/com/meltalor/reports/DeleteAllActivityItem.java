/*
 * Action that clears all user activity history once the user confirms.
 */
package com.meltalor.reports;

import com.meltalor.ui.IconKey;
import com.meltalor.actions.BaseAction;
import com.meltalor.util.io.LineBreakConstants;

class DeleteAllActivityItem extends BaseAction {

  final UserActivityMenu menu;

  DeleteAllActivityItem(UserActivityMenu menu, String name) {
    super(name);

    this.menu = menu;
  }

  @Override
  public IconKey getIcon() {
    return IconKey.DELETE;
  }

  @Override
  public IconKey getSmallIcon() {
    return IconKey.DELETE_SMALL;
  }

  @Override
  public String getCategory() {
    // The category is the action's own name, e.g. "Delete All" as UserActivityMenu creates it.
    return getName();
  }

  @Override
  public String getTooltip() {
    return "Delete all user activity";
  }

  @Override
  protected void execute() {
    boolean wasConfirmed = menu.app.prompter.confirm("This will delete all User Activity history - click OK to continue."
        + LineBreakConstants.NEWLINE + LineBreakConstants.NEWLINE + "WARNING: THIS ACTION CANNOT BE UNDONE.", "Confirm Delete All");
    // On cancel nothing happens; on OK the deleter's delete(false) result is run with a
    // RefreshTask for this action.
    if (wasConfirmed) {
      menu.app.deleter.delete(false).execute(new RefreshTask(this));
    }
  }
}
