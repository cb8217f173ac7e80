/*
 * Undoable image swap on the page editor's document. apply stores newCode under the index kept in
 * oldCode, and revert stores previousCode under that same index.
 */
package com.meltalor.a.actions;

import com.meltalor.layout.Element;
import com.meltalor.layout.Mode;
import com.meltalor.ledger2.ImageBytes;

/** Undoable edit that swaps the image stored under an index. */
class BankCodeEdit extends ElementEdit {
    
    BankCodeEdit(PageEditor owner, Element currentState, Mode currentMode
        , boolean selectedElement, int editable, ImageBytes newChecked
        , ImageBytes previous) {
        super(owner, currentState, currentMode, selectedElement);
        editor = owner;
        // oldCode holds the index passed as editable, not an image; both directions write to this
        // index.
        oldCode = editable;
        newCode = newChecked;
        previousCode = previous;
    }

    @Override
    void apply() {
        editor.document.setImage(oldCode, newCode);
    }

    @Override
    void revert() {
        editor.document.setImage(oldCode, previousCode);
    }

    final ImageBytes previousCode;
    final int oldCode;
    final PageEditor editor;
    final ImageBytes newCode;
}
