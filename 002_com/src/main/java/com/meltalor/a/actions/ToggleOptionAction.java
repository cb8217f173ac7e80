package com.meltalor.a.actions;

import com.meltalor.ui.ImageResource;
import com.meltalor.actions.BaseAction;

/**
 * Toggles the editor's lock flag.
 */
class ToggleOptionAction extends BaseAction
{
    final PageEditor editor;

    ToggleOptionAction( PageEditor editor, String name, boolean checked )
    {
        super( name, checked );
        this.editor = editor;
    }

    @Override
    public String getTooltip()
    {
        return getName();
    }

    @Override
    public ImageResource getIcon()
    {
        return ImageResource.WINDOW_LOCKED;
    }

    @Override
    public ImageResource getSmallIcon()
    {
        return ImageResource.WINDOW_LOCKED;
    }

    @Override
    public boolean isChecked()
    {
        // Read from editor.locked on every call, so it tracks the flag rather than any stored
        // state.
        return editor.locked;
    }

    @Override
    protected void execute()
    {
        editor.locked = !editor.locked;
        // Actions are refreshed so those depending on the lock update their state.
        editor.refreshActions();
    }
}
