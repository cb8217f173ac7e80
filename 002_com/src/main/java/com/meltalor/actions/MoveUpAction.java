package com.meltalor.actions;

import com.meltalor.ui.ImageResource;

/**
 * Moves the selected transaction up through the owner navigator. It is enabled only while the
 * owner allows a move up.
 */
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
  public ImageResource getSmallIcon() {
    return ImageResource.MAC_UP;
  }

  @Override
  public String getCategory() {
    // The category is the name given at construction.
    return getName();
  }

  @Override
  public ImageResource getIcon() {
    return ImageResource.UP;
  }

  @Override
  public ImageResource getLargeIcon() {
		return ImageResource.UP_DISABLED;
	}

	@Override
	public int getFlags() {
		return 17039361;
	}

  final ReconciledPeriodNavigator owner;
}
