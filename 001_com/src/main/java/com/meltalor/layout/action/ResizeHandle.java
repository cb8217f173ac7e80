/*
 * Defines eight selection handles, each placed by fractional anchors along an element's width and
 * height and carrying the SWT cursor shown when the pointer is over it. anchorBounds centres a
 * square of a given size on the anchor point, and PageView uses it both to paint handles and to
 * hit-test them. resizeBounds moves only the edges whose anchor is 0 or 1, so a centre handle
 * changes one dimension and a corner changes both. Each moved edge is snapped to the 25-point
 * grid.
 */
package com.meltalor.layout.action;

import com.meltalor.layout.Point2;
import com.meltalor.layout.Rect;

import org.eclipse.swt.SWT;

enum ResizeHandle {
    TOP_LEFT(0f, 0f, SWT.CURSOR_SIZENWSE),
    TOP_CENTER(.5f, 0f, SWT.CURSOR_SIZENS),
    TOP_RIGHT(1f, 0f, SWT.CURSOR_SIZENESW),
    CENTER_LEFT(0f, .5f, SWT.CURSOR_SIZEWE),
    CENTER_RIGHT(1f, .5f, SWT.CURSOR_SIZEWE),
    BOTTOM_LEFT(0f, 1f, SWT.CURSOR_SIZENESW),
    BOTTOM_CENTER(.5f, 1f, SWT.CURSOR_SIZENS),
    BOTTOM_RIGHT(1f, 1f, SWT.CURSOR_SIZENWSE);
    
    public static final ResizeHandle[] copyValues() {
        return values().clone();
    }
    
    private final float horizontalAnchor;
    private final float verticalAnchor;
    public final int cursorId;
    
    private ResizeHandle(float horizontalAnchor, float verticalAnchor, int cursorId) {
        this.horizontalAnchor = horizontalAnchor;
        this.verticalAnchor = verticalAnchor;
        this.cursorId = cursorId;
    }
    
    /**
     * Constructs a new {@link Rect} when we resize the selected element.
     *
     * @param actual not {@code null}
     * @param mouseOffset not {@code null}
     * @param minimum not {@code null}
     * @return not {@code null}
     */
    public Rect resizeBounds(Rect actual, Point2 mouseOffset, Point2 minimum) {
        float left = actual.x;
        float top = actual.y;
        float right = actual.x + actual.width;
        float bottom = actual.y + actual.height;
        if (horizontalAnchor == 0) {
            // The left edge may not pass the point that keeps the width at least minimum.x.
            // Example: x 100, width 200, minimum 50 and offset 180 give min(280, 250) = 250, which
            // leaves a width of 50.
            left = PageView.snap(Math.min(actual.x + mouseOffset.x, actual.x + actual.width - minimum.x));
        } else if (horizontalAnchor == 1) {
            // The right edge is held at least minimum.x from the left in the same way.
            right = PageView.snap(Math.max(actual.x + actual.width + mouseOffset.x, actual.x + minimum.x));
        }
        if (verticalAnchor == 0) {
            top = PageView.snap(Math.min(actual.y + mouseOffset.y, actual.y + actual.height - minimum.y));
        } else if (verticalAnchor == 1) {
            bottom = PageView.snap(Math.max(actual.y + actual.height + mouseOffset.y, actual.y + minimum.y));
        }
        return new Rect(left, top, right - left, bottom - top);
    }
    
    public Rect anchorBounds(Rect actual, Point2 size) {
        // Example: BOTTOM_CENTER on a 100 by 40 rect at the origin anchors at (50, 40).
        float x = actual.x + actual.width * horizontalAnchor;
        float y = actual.y + actual.height * verticalAnchor;
        return new Rect(x - size.x / 2, y - size.y / 2, size.x, size.y);
    }
}
