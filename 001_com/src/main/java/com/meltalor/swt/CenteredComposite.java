/*
 * Composite whose layout is fixed to a CenteredLayout; setCenterRect passes along the rectangle
 * the layout keeps centered.
 */
package com.meltalor.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;

public class CenteredComposite extends Composite {
    
    public CenteredComposite(Composite parent) {
        super(parent, SWT.NO_BACKGROUND);
        // super.setLayout is needed because the overridden setLayout rejects every call, which
        // also keeps the cast in setCenterRect valid.
        super.setLayout(new CenteredLayout());
    }
    
    @Override
    public void setLayout(Layout layout) {
        throw new UnsupportedOperationException();
    }
    
    public void setCenterRect(Rectangle rect) {
        ((CenteredLayout)getLayout()).setCenterRect(rect);
    }
}
