/*
 * Upward counterpart of the move-down action. Execute calls the navigator's moveUp, and the
 * enabled state follows canMoveUp, so the button tracks whatever the navigator reports.
 */
package com.meltalor.actions;

import com.meltalor.ui.IconKey;

class MoveUpAction extends BaseAction {

  @Override
  protected void execute() {
    owner.moveUp();
  }

  MoveUpAction(ReconciledPeriodNavigator owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public String getTooltip() {
    return "Move the selected transaction up";
  }

  @Override
  public boolean isEnabled() {
    return owner.canMoveUp();
  }

  @Override
  public IconKey getSmallIcon() {
    return IconKey.MOVE_UP_SMALL;
  }

  /**
   * The category equals the name passed to the constructor.
   */
  @Override
  public String getCategory() {
    return getName();
  }

  @Override
  public IconKey getIcon() {
    return IconKey.MOVE_UP;
  }

  @Override
  public IconKey getLargeIcon() {
		return IconKey.MOVE_UP_LARGE;
	}

	@Override
	public int getFlags() {
		return 17039361;
	}

  final ReconciledPeriodNavigator owner;
}
