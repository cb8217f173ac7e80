/*
 * Toolbar action that delegates moveDown to its ReconciledPeriodNavigator. The navigator's
 * canMoveDown also decides whether the action is enabled.
 */
package com.meltalor.actions;

import com.meltalor.ui.IconKey;

class MoveDownAction extends BaseAction {

  @Override
  protected void execute() {
    owner.moveDown();
  }

  MoveDownAction(ReconciledPeriodNavigator owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public String getTooltip() {
    return "Move the selected transaction down";
  }

  /**
   * Uses the action's own name as its category, so each instance is grouped under the name it was
   * built with.
   */
  @Override
  public String getCategory() {
    return getName();
  }

  @Override
  public IconKey getSmallIcon() {
    return IconKey.MOVE_DOWN_SMALL;
  }

  @Override
  public boolean isEnabled() {
    return owner.canMoveDown();
  }

  @Override
  public IconKey getIcon() {
    return IconKey.MOVE_DOWN;
  }

  @Override
  public IconKey getLargeIcon() {
    return IconKey.MOVE_DOWN_LARGE;
  }

	@Override
	public int getFlags() {
  return 17039362;
	}

  final ReconciledPeriodNavigator owner;
}
