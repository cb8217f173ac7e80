/*
 * Tracks one mouse gesture on an editor element. With no anchor, drag only updates the hover
 * cursor; with an anchor, it moves the element or resizes it through a handle, always relative to
 * the bounds captured at construction. drag runs for each cursor position. commit then tells the
 * owner's selection listener about the move, but only if the bounds really changed. computeTarget
 * gives the element's bounds in the session's mode, or null when there is no item or mode, or when
 * the mode rejects the owner's snap setting.
 */
package com.meltalor.logo.editor;

import com.meltalor.layout.Element;
import com.meltalor.layout.Mode;
import com.meltalor.layout.Offset;
import com.meltalor.layout.Rect;
import com.meltalor.template.DocumentPage;

import org.eclipse.swt.graphics.Cursor;

class DragSession {
    final Element item;
    private final Offset anchor;
    /**
     * Every drag delta is applied to these start bounds rather than to the current bounds, so
     * successive drag calls do not add up.
     */
    private final Rect startBounds;
    /**
     * Null means a plain move; otherwise the handle whose resize computes the new bounds.
     */
    private final Anchor handle;
    final Mode mode;
    final LogoEditorCanvas owner;

    DragSession(LogoEditorCanvas owner, Element item, Mode mode, Offset anchor, Anchor handle) {
        this.owner = owner;
        this.mode = mode;
        // Captured before any drag, so commit can compare against it and report the old bounds.
        this.startBounds = item == null ? null : item.getBounds();
        this.item = item;
        this.anchor = anchor;
        this.handle = handle;
    }

    public Rect computeTarget() {
        if (item == null || mode == null) {
            return null;
        }
        if (! mode.accepts(owner.useSnap)) {
            return null;
        }
        if (mode == LogoEditorCanvas.defaultItem) {
            // The default mode is answered from the page's own default bounds, which requires the
            // item to be a DocumentPage.
            return ((DocumentPage) item).getDefaultBounds();
        } else {
            return item.boundsOf(mode);
        }
    }

    private boolean hasTarget() {
       return item != null && anchor != null;
    }

    public void commit() {
        if (! hasTarget()) {
            return;
        }
        Rect finalBounds = item.getBounds();
        // Comparing with the start bounds means a click without movement fires no itemMoved.
        if (! startBounds.equals(finalBounds)) {
            if (owner.selectionListener != null) {
                owner.selectionListener.itemMoved(item, startBounds, mode);
            }
        }
    }

    /**
     * @param point the current cursor position
     */
    public void drag(Offset point) {
        if (item == null) {
            return;
        }
        if (anchor == null) {
            // hovering
            owner.setCursor(cursorFor(point));
            return;
        } else {
            // The delta is measured from the grab point: an anchor at (10,10) and a cursor at
            // (25,14) give a delta of (15,4).
            Rect newBounds = boundsFor(new Offset(point.x - anchor.x,
                    point.y - anchor.y));
            item.setBounds(newBounds);
            owner.updateScrollBars();
        }
    }

    private Cursor cursorFor(Offset point) {
        // No handle under the point yields a null cursor, which puts back the control's default
        // cursor.
        Anchor anchor = owner.handleAt(point);
        return anchor == null ? null : owner.getDisplay().getSystemCursor(
                anchor.inset);
    }

    private Rect boundsFor(Offset delta) {
        if (handle == null) {
            // A move snaps the shifted origin through owner.snap and keeps the original width and
            // height.
            return new Rect(owner.snap(startBounds.x + delta.x), owner
                    .snap(startBounds.y + delta.y), startBounds.width,
                    startBounds.height);
        } else {
            // A resize is delegated to the handle, which also receives the item's default size.
            return handle.resize(startBounds, delta, item.getDefaultSize());
        }
    }
}
