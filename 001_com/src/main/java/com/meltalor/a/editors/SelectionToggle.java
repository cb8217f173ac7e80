/*
 * A reversible layout change that handles one replaced element on the owning editor's current
 * page. Revert removes the element and clears the selection; apply adds it back. Both record its
 * bounds as the editor's pending change.
 */
package com.meltalor.a.editors;

import com.meltalor.layout.CellSpec;
import com.meltalor.layout.LayoutElement;

class SelectionToggle extends ReversibleChange
{
    final LayoutElement previous;

    final AddTextFieldAction owner2;

    SelectionToggle(final AddTextFieldAction addTextFieldAction,
                    final com.meltalor.layout.LayoutElement toRemove, final CellSpec cell,
                    final boolean polarity,
                    final LayoutElement toReplace)
    {
        // The removed element, the cell and the polarity go to the base class; only the replaced
        // element is handled here.
        super(addTextFieldAction.editor, toRemove, cell, polarity);
        owner2 = addTextFieldAction;
        this.previous = toReplace;
    }

    @Override
    void onRevert()
    {
        this.owner2.editor.getCurrentPage().removeElement(this.previous);
        // The casts pick the setSelection overload that takes an element and a cell.
        this.owner2.editor.setSelection((LayoutElement)null, (CellSpec)null);
        this.owner2.editor.pendingChange = this.previous.getBounds();
    }

    @Override
    void onApply()
    {
        this.owner2.editor.getCurrentPage().addElement(this.previous);
        this.owner2.editor.pendingChange = this.previous.getBounds();
    }
}
