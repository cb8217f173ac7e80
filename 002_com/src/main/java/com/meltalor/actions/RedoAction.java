/*
 * Redo command for whatever undo-capable target its TargetedAction base holds. Execute posts a
 * RedoRunnable as a task instead of redoing inline, and the menu label names the operation to
 * redo.
 */
package com.meltalor.actions;

import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.IconKey;

public class RedoAction extends TargetedAction {

    public RedoAction(DialogRegistry k) {
        super(k, "");
    }

    @Override
    protected void execute() {
        postTask(new RedoRunnable(this));
    }

    @Override
    public boolean isEnabled() {
        return getTarget() != null && getTarget().canRedo();
    }

    @Override
    public int getAlternateFlags() {
        return 4325466;
    }

    @Override
    public IconKey getIcon() {
        return IconKey.REDO;
    }

    @Override
    public IconKey getSmallIcon() {
        return IconKey.REDO_SMALL;
    }

    @Override
    public IconKey getLargeIcon() {
        return IconKey.REDO_LARGE;
    }

    @Override
    public int getFlags() {
        return 262233;
    }

    @Override
    public String getTooltip() {
        return "Redo";
    }

    /**
     * With a target that can redo and whose getRedoName() returns "Delete", the menu text becomes
     * "&Redo Delete"; otherwise it is plain "&Redo".
     */
    @Override
    public String getName() {
        return isEnabled() ?
                "&Redo " + getTarget().getRedoName() : "&Redo";
    }
}
