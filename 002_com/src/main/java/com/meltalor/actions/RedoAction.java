package com.meltalor.actions;

import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.ImageResource;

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
        // Unlike UndoAction, there is no saved baseline: any redoable step enables redo.
        return getTarget() != null && getTarget().canRedo();
    }

    @Override
    public int getAlternateFlags() {
        return 4325466;
    }

    @Override
    public ImageResource getIcon() {
        return ImageResource.REDO;
    }

    @Override
    public ImageResource getSmallIcon() {
        return ImageResource.MAC_REDO;
    }

    @Override
    public ImageResource getLargeIcon() {
        return ImageResource.REDO_DISABLED;
    }

    @Override
    public int getFlags() {
        return 262233;
    }

    @Override
    public String getTooltip() {
        return "Redo";
    }

    @Override
    public String getName() {
        // The redo name is read only while enabled, so the target is non-null here.
        return isEnabled() ?
                "&Redo " + getTarget().getRedoName() : "&Redo";
    }
}
