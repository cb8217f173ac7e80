/*
 * Listener that forwards each Rect it receives to the page template dialog's applyLayoutChanges,
 * with no checks or changes of its own.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.layout.Rect;
import com.meltalor.util.Listener2;

class TransactionListener implements Listener2<Rect> {
    TransactionListener(PageTemplateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Rect rect) {
        owner.applyLayoutChanges(rect);
    }

    private final PageTemplateDialog owner;
}
