/*
 * Undoable change of the document type on the editor's selection: apply sets the new type and
 * revert sets the old one.
 */
package com.meltalor.a.actions;

import com.meltalor.layout.Element;
import com.meltalor.layout.Mode;
import com.meltalor.template.DocumentType;

/** Undoable edit that switches the document type of the selection. */
class RateChangeEdit extends ElementEdit {
    
    RateChangeEdit(PageEditor owner, Element element, Mode mode
        , boolean selected, DocumentType newEnabled, DocumentType oldEnabled) {
        super(owner, element, mode, selected);
        editor = owner;
        // newRate and oldRate hold document types, not rates.
        newRate = newEnabled;
        oldRate = oldEnabled;
    }

    @Override
    public void apply() {
        // Acts on whatever the editor has selected when apply runs; no selection is stored in the
        // edit.
        editor.selection.setType(newRate);
    }

    @Override
    public void revert() {
        editor.selection.setType(oldRate);
    }

    final PageEditor editor;
    final DocumentType newRate;
    final DocumentType oldRate;
}
