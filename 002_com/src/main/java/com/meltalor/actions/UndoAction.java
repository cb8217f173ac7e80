/*
 * Undo command for the current LedgerView target. It runs undo as a posted task and stays disabled
 * until the target's change count rises above the count recorded when the target was attached.
 */
package com.meltalor.actions;

import com.meltalor.ledger.store.LedgerView;
import com.meltalor.ui.BaseDialogContext;
import com.meltalor.ui.IconKey;

public class UndoAction extends TargetedAction {

  public UndoAction(BaseDialogContext k, boolean b) {
		super(k, "");
		ignoreHistory = b;
	}

	@Override
  protected void execute() {
    postTask(new UndoRunnable(this));
  }

  @Override
  public void setTarget(LedgerView u) {
    if (u != null) {
      // With ignoreHistory false, a target attached at change count 5 enables undo only once its
      // count exceeds 5. With ignoreHistory true, any positive count qualifies. A null target
      // leaves the recorded count unchanged.
      savedVersion = ignoreHistory ? 0 : u.getChangeCount();
    }
    super.setTarget(u);
  }

  @Override
  public boolean isEnabled() {
    return getTarget() != null && getTarget().canUndo() &&
      getTarget().getChangeCount() > savedVersion;
  }

  @Override
  public String getName() {
    return isEnabled() ?
      "&Undo " + getTarget().getUndoName() : "&Undo";
  }

  @Override
  public IconKey getIcon() {
    return IconKey.UNDO;
  }

  @Override
  public IconKey getSmallIcon() {
    return IconKey.UNDO_SMALL;
  }

  @Override
  public IconKey getLargeIcon() {
    return IconKey.UNDO_LARGE;
  }

	@Override
	public int getFlags() {
		return 262234;
	}

  @Override
  public String getTooltip() {
    return "Undo";
  }

  private int savedVersion;
  private final boolean ignoreHistory;
}
