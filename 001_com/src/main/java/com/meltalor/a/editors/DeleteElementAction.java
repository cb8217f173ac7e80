/*
 * Menu action that deletes the element, and the cell context, that the page editor has selected
 * when the action runs. The editor's current selection is passed to PageEditor.deleteElement, and
 * the action's status text is its own title.
 */
package com.meltalor.a.editors;

import com.meltalor.ui.ImageResource;
import com.meltalor.actions.Action2;

class DeleteElementAction extends Action2
{
    final PageEditor editor;

    DeleteElementAction( PageEditor editor, String title )
    {
        super( title );
        this.editor = editor;
    }

    @Override
    protected void doExecute()
    {
        // The selection is read at run time, not at construction, so one instance follows every
        // later selection.
        editor.deleteElement( editor.selectedElement, editor.selectedContext );
    }

    @Override
    public ImageResource getIcon()
    {
        return ImageResource.DELETE;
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
    public int getAccelerator()
    {
        return 127;
    }

    @Override
    public String getTooltip()
    {
        return "Delete the selected page element";
    }
}
