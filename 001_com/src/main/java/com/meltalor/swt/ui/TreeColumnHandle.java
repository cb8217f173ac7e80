/*
 * Adapter that lets WindowLayouts handle an SWT TreeColumn through TableColumnAdapter, forwarding
 * listener registration and width get and set to the column.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.Widget;

class TreeColumnHandle extends TableColumnAdapter
{
    final TreeColumn column;

    TreeColumnHandle(TreeColumn column) {
        this.column = column;
    }

    @Override
    public void addControlListener(ControlListener listener) {
        column.addControlListener(listener);
    }

    @Override
    public int getWidth() {
        return column.getWidth();
    }

    @Override
    public void setWidth(int width) {
        column.setWidth(width);
    }

    /**
     * The column itself is returned so WindowLayouts can store its auto-save marker on it.
     */
    @Override
    public Widget getWidget() {
        return column;
    }
}
