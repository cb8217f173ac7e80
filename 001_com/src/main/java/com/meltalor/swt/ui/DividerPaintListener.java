package com.meltalor.swt.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

/**
 * Paints the sash between the list panel and the views as a single line in the widget shadow
 * colour, on Vista and later where the sash has the list background.
 */
class DividerPaintListener implements PaintListener {
    final MainWindow window;
    final Control divider;

    DividerPaintListener(MainWindow window, Control divider) {
        this.window = window;
        this.divider = divider;
    }

    public void paintControl(PaintEvent e) {
        Point size = divider.getSize();
        e.gc.setForeground(divider.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
        e.gc.drawLine(0, 0, 0, size.y);
    }
}
