/*
 * The page editor's undo command. It is available while the owner's history can undo, and running
 * it undoes one step and then refreshes the editor. It has no toolbar icon, and its status text is
 * its own name.
 */
package com.meltalor.a.editors;

import com.meltalor.ui.ImageResource;
import com.meltalor.actions.Action2;

class UndoAction extends Action2
{
    UndoAction(final PageEditor owner, final String name)
    {
        super(name);
        this.owner = owner;
    }

    final PageEditor owner;

    @Override
    public ImageResource getDisabledIcon()
    {
        return ImageResource.UNDO_DISABLED;
    }
    
    @Override
    public ImageResource getToolbarIcon()
    {
        return null;
    }

    @Override
    public String getStatusText()
    {
        return getName();
    }

    @Override
    public ImageResource getIcon()
    {
        return ImageResource.UNDO;
    }

    @Override
    public String getTooltip()
    {
        return "Undo last change";
    }

    @Override
    public int getAccelerator()
    {
        return 262234;
    }

    @Override
    public boolean isAvailable()
    {
        // Availability follows the history directly, so the action disables itself once there is
        // nothing left to undo.
        return this.owner.history.canUndo();
    }

    @Override
    protected void doExecute()
    {
        this.owner.history.undo();
        // The refresh comes after the undo so the page shows the restored state.
        this.owner.refresh();
    }
}
