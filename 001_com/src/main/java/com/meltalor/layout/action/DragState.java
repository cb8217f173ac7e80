/*
 * Tracks one mouse gesture on a PageView: the selected element and cell, the point where the press
 * happened, and an optional resize handle. With no press point, drag only updates the hover
 * cursor. With one, drag moves or resizes the element live from the bounds it had when this state
 * was built. commit compares the current bounds with those original bounds and reports a move to
 * the view's listener only if they differ. getBounds supplies the area the view fills behind the
 * selection.
 */
package com.meltalor.layout.action;

import com.meltalor.documents.InvoiceLayout;
import com.meltalor.layout.CellSpec;
import com.meltalor.layout.LayoutElement;
import com.meltalor.layout.Point2;
import com.meltalor.layout.Rect;

import org.eclipse.swt.graphics.Cursor;

class DragState {
    private final Rect originalBounds;
    final LayoutElement item;
    private final Point2 dragOffset;
    final CellSpec cell;
    private final ResizeHandle handle;
    final PageView owner;
    
    DragState(PageView owner, LayoutElement item, CellSpec cell, Point2 dragOffset, ResizeHandle handle) {
        this.owner = owner;
        this.cell = cell;
        // Captured once, so each drag step is computed from the starting bounds rather than added
        // up, and commit can detect a change.
        originalBounds = item == null ? null : item.getBounds();
        this.item = item;
        this.dragOffset = dragOffset;
        this.handle = handle;
    }
    
    /**
     * Gets the bounds of the element when selected, null if no element selected.
     */
    public Rect getBounds() {
        if (item == null || cell == null) {
            return null;
        }
        // A cell that does not accept the view's editable flag gets no highlight.
        if (!cell.accepts(owner.editable)) {
            return null;
        } else if (cell == PageView.bodyCell) {
            // resolveCell yields bodyCell only for an InvoiceLayout, which keeps this cast valid.
            return ((InvoiceLayout) item).getBodyBounds();
        } else {
            return item.boundsOf(cell);
        }
    }
    
    private boolean isDraggable() {
        return item != null && dragOffset != null;
    }
    
    public void commit() {
        if (!isDraggable()) {
            return;
        }
        Rect actual = item.getBounds();
        if (!originalBounds.equals(actual)) {
            if (owner.listener != null) {
                owner.listener.elementMoved(item, originalBounds, cell);
            }
        }
    }
    
    public void drag(Point2 currentPosition) {
        if (item == null) {
            return;
        }
        if (dragOffset == null) {
            owner.setCursor(cursorAt(currentPosition));
        } else {
            // Example: a press at (100, 40) with the pointer now at (130, 55) gives an offset of
            // (30, 15), which is applied to the original bounds.
            Rect actual = boundsAt(new Point2(currentPosition.x - dragOffset.x, currentPosition.y - dragOffset.y));
            item.setBounds(actual);
            owner.recalculate();
        }
    }
    
    private Cursor cursorAt(Point2 mousePosition) {
        ResizeHandle handle2 = owner.handleAt(mousePosition);
        return handle2 == null ? null : owner.getDisplay().getSystemCursor(handle2.cursorId);
    }
    
    private Rect boundsAt(Point2 mouseOffset) {
        if (handle == null) {
            // A plain move keeps the size and snaps the origin to the 25-point grid.
            return new Rect(PageView.snap(originalBounds.x + mouseOffset.x), PageView.snap(originalBounds.y + mouseOffset.y),
                    originalBounds.width, originalBounds.height);
        }
        return handle.resizeBounds(originalBounds, mouseOffset, item.getPreferredSize());
    }
}
