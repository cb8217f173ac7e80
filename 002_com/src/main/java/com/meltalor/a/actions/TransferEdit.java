/*
 * Undoable removal of an element from the editor's current page, the inverse of TypeChangeEdit.
 * apply removes the element and clears the selection, revert adds it back, and both record its
 * bounds in pendingBounds.
 */
package com.meltalor.a.actions;

import com.meltalor.layout.Element;
import com.meltalor.layout.Mode;

class TransferEdit extends ElementEdit {
    
    TransferEdit(AddTextFieldAction owner, Element currentState, Mode currentMode,
        boolean selectedElement, Element targetState) {
        super(owner.editor, currentState, currentMode, selectedElement);
        this.owner = owner;
        element = targetState;
    }

    /**
     * Removes the element from the current page.
     */
    @Override
    void apply() {
        // The page is whichever one is current when apply runs, not one stored in the edit.
        owner.editor.getCurrentPage().removeElement(element);
        owner.editor.setSelection(null, null);
        owner.editor.pendingBounds = element.getBounds();
    }

    /**
     * Puts the element back on the current page.
     */
    @Override
    void revert() {
        owner.editor.getCurrentPage().addElement(element);
        owner.editor.pendingBounds = element.getBounds();
    }

    final Element element;
    final AddTextFieldAction owner;
}
