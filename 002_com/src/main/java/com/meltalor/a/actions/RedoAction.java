/*
 * Toolbar action that redoes the page editor's last undone change. It is enabled only while the
 * undo history has something to redo, and after redoing it refreshes the editor's actions so that
 * undo and redo enablement follows the new state.
 */
package com.meltalor.a.actions;

import com.meltalor.ui.IconKey;
import com.meltalor.actions.BaseAction;

class RedoAction extends BaseAction
{
    final PageEditor editor;

    RedoAction( PageEditor editor, String title )
    {
        super( title );
        this.editor = editor;
    }

    @Override
    public IconKey getLargeIcon()
    {
        return IconKey.REDO_LARGE;
    }

    @Override
    public IconKey getSmallIcon()
    {
        return null;
    }

    @Override
    public String getCategory()
    {
        return getName();
    }

    @Override
    public IconKey getIcon()
    {
        return IconKey.REDO;
    }

    @Override
    public int getAlternateAccelerator()
    {
        // A second shortcut besides getAccelerator; UndoAction defines only one.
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
    public boolean isEnabled()
    {
        return editor.undoHistory.canRedo();
    }

    @Override
    protected void execute()
    {
        editor.undoHistory.redo();
        editor.refreshActions();
    }
}
