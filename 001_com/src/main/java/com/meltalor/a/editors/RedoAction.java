/*
 * Redo action bound to a PageEditor's command history: it is available whenever the history can
 * redo, and running it redoes one step and refreshes the editor.
 */
package com.meltalor.a.editors;

import com.meltalor.actions.Action2;
import com.meltalor.ui.ImageResource;

// Referenced classes of package com.meltalor.ui.editors:
//            PageEditor

class RedoAction extends Action2
{

    RedoAction(PageEditor pageEditor, String name)
    {
        super(name);
        this.editor = pageEditor;
    }

    @Override
    public ImageResource getDisabledIcon()
    {
        return ImageResource.REDO_DISABLED;
    }

    @Override
    public ImageResource getToolbarIcon()
    {
        // No toolbar icon is given, and the status text is the action's own name.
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
        return ImageResource.REDO;
    }

    @Override
    public int getMacAccelerator()
    {
        return 4325466;
    }

    @Override
    public int getAccelerator()
    {
        return 262233;
    }

    @Override
    public String getTooltip()
    {
        return "Redo last change";
    }

    @Override
    public boolean isAvailable()
    {
        return editor.history.canRedo();
    }

    @Override
    protected void doExecute()
    {
        // refresh follows so that editor listeners and the undo, redo and label actions are
        // notified after the history changes.
        editor.history.redo();
        editor.refresh();
    }

    final PageEditor editor;
}
