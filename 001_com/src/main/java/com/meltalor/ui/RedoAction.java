/*
 * Redo menu action on the current selection, available only while the host is open and the
 * selection can redo.
 */
package com.meltalor.ui;

import org.eclipse.swt.SWT;

class RedoAction extends ActiveSelectionBase {
    final QuoteController context;

    RedoAction(final QuoteController book) {
        super(book);
        context = book;
    }

    @Override
    protected void doExecute() {
        currentSelection().deleteEntry();
    }

    @Override
    public boolean isAvailable() {
        // The host check comes first, so currentSelection is not consulted while the host is
        // closed.
        return context.host.isOpen() && currentSelection().canRedo();
    }

    @Override
    public String getName() {
        // The name gains the redo label only when the action is available, giving "&Redo "
        // followed by the label. The "&" marks the mnemonic letter.
        if (!isAvailable()) {
            return "&Redo";
        }
        return "&Redo " + currentSelection().getRedoLabel();
    }

    @Override
    public ImageResource getIcon() {
        return ImageResource.REDO;
    }

    @Override
    public int getAccelerator() {
        // Ctrl+Y on other platforms, and Command+Shift+Z in getMacAccelerator.
        return SWT.CTRL | 'Y';
    }

    @Override
    public int getMacAccelerator() {
        return SWT.COMMAND | SWT.SHIFT | 'Z';
    }
}
