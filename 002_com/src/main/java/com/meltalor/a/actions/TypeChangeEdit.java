/*
 * Undoable addition of an element to a page fixed at construction. apply adds the element, revert
 * clears the selection and then removes it, and both store its bounds in pendingBounds.
 */
package com.meltalor.a.actions;

import com.meltalor.layout.Document;
import com.meltalor.layout.Element;
import com.meltalor.layout.Mode;

/** Undoable edit that adds an element to a page. */
class TypeChangeEdit extends ElementEdit {
    
    TypeChangeEdit(PageEditor owner, Element element, Mode mode
        , boolean fieldSelected, Document model, Element targetState) {
        super(owner, element, mode, fieldSelected);
        editor = owner;
        page = model;
        this.element = targetState;
    }

    @Override
    void apply() {
        page.addElement(element);
        editor.pendingBounds = element.getBounds();
    }

    @Override
    void revert() {
        // The selection is cleared before the element leaves the page, so it does not stay
        // selected after removal.
        editor.setSelection(null,null);
        page.removeElement(element);
        editor.pendingBounds = element.getBounds();
    }

    final PageEditor editor;
    final Document page;
    final Element element;
}
