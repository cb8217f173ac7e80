/*
 * Positions the composite's first child so that the center of a stored rectangle, given in child
 * coordinates, lands on the composite's center. The child only ever shifts up or left, and it
 * grows by the shift so it still reaches the composite's right and bottom edges. Any other
 * children are left untouched.
 */
package com.meltalor.swt;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

final class CenteredLayout extends Layout {
    /**
     * With the zero-size default the rectangle's center is the origin, so the child stays at (0,0)
     * until setCenterRect is called.
     */
    private Rectangle bounds = new Rectangle(0, 0, 0, 0);

    @Override
    protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
        // SWT.DEFAULT in both directions: this layout reports no preferred size.
        return new Point(SWT.DEFAULT, SWT.DEFAULT);
    }

    @Override
    protected void layout(Composite composite, boolean flushCache) {
        Control[] children = composite.getChildren();
        if (children.length == 0) {
            return;
        }
        Control child = children[0];
        
        Point compositeSize = composite.getSize();
        // Example: bounds (0,0,800,600) in a 400x300 composite give rectCenter (400,300),
        // compositeCenter (200,150), delta (-200,-150) and child bounds (-200,-150,600,450).
        Point rectCenter = new Point(bounds.x + bounds.width/2, bounds.y + bounds.height/2);
        Point compositeCenter = new Point(compositeSize.x/2, compositeSize.y/2);

        Point delta = new Point(compositeCenter.x - rectCenter.x, compositeCenter.y - rectCenter.y);
        // A positive delta would move the child right or down, so it is clamped to zero instead.
        if (delta.x > 0) {
            delta.x = 0;
        }
        if (delta.y > 0) {
            delta.y = 0;
        }
        
        child.setBounds(delta.x, delta.y, compositeSize.x - delta.x, compositeSize.y - delta.y);
    }

    public void setCenterRect(Rectangle rect) {
        Validate.notNull(rect);
        // The caller's Rectangle is stored as given and nothing is laid out here; the change shows
        // on the next layout pass.
        this.bounds = rect;
    }
}
