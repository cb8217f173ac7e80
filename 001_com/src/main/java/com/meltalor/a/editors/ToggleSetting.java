/*
 * Checkable page-editor action that flips the editor's read-only flag and then refreshes the
 * editor. Its tooltip is its name, and both of its icons show a locked window.
 */
package com.meltalor.a.editors;

import com.meltalor.ui.ImageResource;
import com.meltalor.actions.Action2;

class ToggleSetting extends Action2
{
    final PageEditor editor;

    ToggleSetting( PageEditor editor, String name, boolean checked )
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
    public ImageResource getToolbarIcon()
    {
        return ImageResource.WINDOW_LOCKED;
    }

    @Override
    public boolean isEnabled()
    {
        return editor.readOnly;
    }

    @Override
    protected void doExecute()
    {
        // The flag is flipped before the refresh so that the refresh sees the new value.
        editor.readOnly = !editor.readOnly;
        editor.refresh();
    }
}
