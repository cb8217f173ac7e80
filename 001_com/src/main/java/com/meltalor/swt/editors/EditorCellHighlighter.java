package com.meltalor.swt.editors;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Draws the focus cell of an editable table in the selection colours, also while the table has
 * no focus (a cell editor has it).
 */
class EditorCellHighlighter extends FocusCellOwnerDrawHighlighter {
    final Display display;
    final ColumnViewer viewer;

    EditorCellHighlighter(ColumnViewer viewer, Display display, ColumnViewer owner) {
        super(viewer);
        this.display = display;
        this.viewer = owner;
    }

    @Override
    protected Color getSelectedCellBackgroundColorNoFocus(ViewerCell cell) {
        return display.getSystemColor(SWT.COLOR_LIST_SELECTION);
    }

    @Override
    protected Color getSelectedCellForegroundColorNoFocus(ViewerCell cell) {
        return display.getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT);
    }
}
