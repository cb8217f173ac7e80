package com.meltalor.a.actions;

import com.meltalor.ui.ImageResource;
import com.meltalor.actions.BaseAction;

/**
 * Deletes the editor's currently selected element.
 */
class DeletePageElementAction extends BaseAction
{
    final PageEditor editor;

    DeletePageElementAction( PageEditor editor, String title )
    {
        super( title );
        this.editor = editor;
    }

    @Override
    protected void execute()
    {
        // Selection and its info are read when the action runs, not when it is created.
        editor.deleteElement( editor.selectedElement, editor.selectedElementInfo );
    }

    @Override
    public ImageResource getIcon()
    {
        return ImageResource.DELETE;
    }

    @Override
    public ImageResource getSmallIcon()
    {
        return null;
    }

    @Override
    public String getCategory()
    {
        return getName();
    }

    @Override
    public int getAccelerator()
    {
        // The accelerator key code is returned unchanged.
        return 127;
    }

    @Override
    public String getTooltip()
    {
        // The tooltip text is the only description shown to the user.
        return "Delete the selected page element";
    }
}
