/*
 * Counterpart of RedoAction: it undoes the page editor's last change, is enabled only while the
 * undo history can undo, and refreshes the editor's actions afterwards so both buttons reflect the
 * new history state.
 */
package com.meltalor.a.actions;

import com.meltalor.ui.IconKey;
import com.meltalor.actions.BaseAction;

class UndoAction extends BaseAction
{
    final PageEditor editor;

    UndoAction( PageEditor editor, String title )
    {
        super( title );
        this.editor = editor;
    }

    @Override
    public IconKey getLargeIcon()
    {
        return IconKey.UNDO_LARGE;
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
        return IconKey.UNDO;
    }

    @Override
    public String getTooltip()
    {
        return "Undo last change";
    }

    /**
     * Unlike RedoAction, only a primary shortcut is defined.
     */
    @Override
    public int getAccelerator()
    {
        return 262234;
    }

    @Override
    public boolean isEnabled()
    {
        return editor.undoHistory.canUndo();
    }

    @Override
    protected void execute()
    {
        editor.undoHistory.undo();
        editor.refreshActions();
    }
}
