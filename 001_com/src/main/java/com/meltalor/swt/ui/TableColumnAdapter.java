/*
 * Lets column code set widths, add resize or move listeners and reach the underlying widget
 * without knowing whether the column belongs to a Table or a Tree.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.Widget;

// Common wrapper for both SWT table and tree column
abstract class TableColumnAdapter {
    public abstract void setWidth(int width);

    public abstract int getWidth();

    public abstract void addControlListener(ControlListener listener);

    public abstract Widget getWidget();

    /**
     * Each wrap call returns a new handle, so two calls for the same column give two distinct
     * objects.
     */
    public static TableColumnAdapter wrap(TableColumn column) {
        return new TableColumnHandle(column);
    }

    public static TableColumnAdapter wrap(TreeColumn column) {
        return new TreeColumnHandle(column);
    }
}
