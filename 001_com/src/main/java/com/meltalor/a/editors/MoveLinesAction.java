/*
 * A reversible change that switches the page editor's selector to the applied document type on
 * apply and back to the original type on revert. The base ReversibleChange receives the element,
 * the cell and the dirty flag.
 */
package com.meltalor.a.editors;

import com.meltalor.documents.DocumentType;
import com.meltalor.layout.CellSpec;
import com.meltalor.layout.LayoutElement;

class MoveLinesAction extends ReversibleChange {
    final DocumentType applied;
    final DocumentType original;
    final PageEditor pageEditor;

    MoveLinesAction(PageEditor pageEditor, LayoutElement detail,
                    CellSpec cellSpec, boolean isDirty, DocumentType applied,
                    DocumentType original) {
        super(pageEditor, detail, cellSpec, isDirty);
        this.pageEditor = pageEditor;
        this.applied = applied;
        this.original = original;
    }

    @Override public void onApply() {
        pageEditor.selector.selectItem(applied);
    }

    @Override public void onRevert() {
        pageEditor.selector.selectItem(original);
    }
}
