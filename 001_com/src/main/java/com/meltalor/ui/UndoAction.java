/*
 * Ctrl+Z menu action that calls voidEntry on the current selection. It is available only while a
 * document is open and the selection can undo.
 */
package com.meltalor.ui;

import org.eclipse.swt.SWT;

/**
 * Menu action that undoes the last change.
 */
class UndoAction extends ActiveSelectionBase {

    final QuoteController parent;

    UndoAction(QuoteController parent) {
        super(parent);
        this.parent = parent;
    }

    @Override
    protected void doExecute() {
        currentSelection().voidEntry();
    }

    @Override
    public boolean isAvailable() {
        return parent.host.isOpen() && currentSelection().canUndo();
    }

    @Override
    public String getName() {
        // isAvailable checks isOpen first, so with no document open currentSelection is never
        // asked for a label.
        if (!isAvailable()) {
            return "&Undo";
        }

        return "&Undo " + currentSelection().getUndoLabel();
    }

    @Override
    public ImageResource getIcon() {
        return ImageResource.UNDO;
    }

    @Override
    public int getAccelerator() {
        return SWT.CTRL | 'Z';
    }
}
