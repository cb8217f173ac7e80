/*
 * Undoable edit on one element: undo restores the from bounds and redo applies the to bounds, with
 * no other state changed here.
 */
package com.meltalor.a.actions;

import com.meltalor.layout.Element;
import com.meltalor.layout.Mode;
import com.meltalor.layout.Rect;

// Edit that switches an element between two sets of bounds.
class ElementPairCommand extends ElementCommand
{
    final Element element;
    final Rect from;
    final Rect to;
    final PageEditor editor;

    ElementPairCommand( PageEditor editor, Element parent, Mode fallback, boolean includeChildren, Element element, Rect from, Rect to )
    {
        super( editor, parent, fallback, includeChildren );
        this.editor = editor;
        this.element = element;
        this.from = from;
        this.to = to;
    }

    @Override
    public void undo()
    {
        // Both directions simply set bounds, so calling either one twice leaves the same result.
        element.setBounds( from );
    }

    @Override
    public void redo()
    {
        element.setBounds( to );
    }
}
