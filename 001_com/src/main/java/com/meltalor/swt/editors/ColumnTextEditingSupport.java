/*
 * Gives a viewer column in-place text editing. The column's TextEditing support hands out a cell
 * editor and routes reads and writes through getText and setText. By default these cast the row to
 * T and call getValue and setValue. After each write the row is updated in the viewer so its label
 * shows the new text.
 */
package com.meltalor.swt.editors;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * A viewer column whose cells are edited as text. A subclass reads and writes a row's text either
 * through getValue/setValue on its row type or through getText/setText on the row object.
 */
public abstract class ColumnTextEditingSupport<T> extends ViewerColumnBase {
    private final ColumnViewer viewer;
    private final CellEditor cellEditor;

    public ColumnTextEditingSupport(ColumnViewer viewer, int style, String text, int width) {
        super(viewer, style, text, width);
        this.viewer = viewer;
        // The editor is created on the viewer's control with default style. The second constructor
        // takes a ready editor instead, for a caller that needs its own style.
        this.cellEditor = new TextCellEditor((Composite) viewer.getControl());
        column.setEditingSupport(new TextEditing(viewer));
    }

    public ColumnTextEditingSupport(ColumnViewer viewer, TextCellEditor cellEditor, int colNumber, String text,
            int width) {
        super(viewer, SWT.NONE, colNumber, text, width);
        this.viewer = viewer;
        this.cellEditor = cellEditor;
        column.setEditingSupport(new TextEditing(viewer));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected String getText(Object row) {
        return getValue((T) row);
    }

    @SuppressWarnings("unchecked")
    protected void setText(Object row, String text) {
        setValue((T) row, text);
    }

    /**
     * The default null shows as an empty editor, since TextEditing.getValue maps null to the empty
     * string.
     */
    protected String getValue(T row) {
        return null;
    }

    protected void setValue(T row, String value) {
    }

    /**
     * Every row shares this one editor unless a subclass returns another per row.
     */
    protected CellEditor getCellEditor(T row) {
        return cellEditor;
    }

    /**
     * Writes the editor's text to the row and shows the row again.
     */
    protected void saveEditor(CellEditor editor, T row) {
        setText(row, (String) editor.getValue());
        viewer.update(row, null);
    }

    protected Display getViewerDisplay() {
        return viewer.getControl().getDisplay();
    }

    class TextEditing extends EditingSupport {
        TextEditing(ColumnViewer viewer) {
            super(viewer);
        }

        @Override
        protected boolean canEdit(Object element) {
            return true;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected CellEditor getCellEditor(Object element) {
            return ColumnTextEditingSupport.this.getCellEditor((T) element);
        }

        @Override
        protected Object getValue(Object element) {
            String text = getText(element);
            return text == null ? "" : text;
        }

        @Override
        protected void setValue(Object element, Object value) {
            setText(element, (String) value);
            getViewer().update(element, null);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void saveCellEditorValue(CellEditor editor, ViewerCell cell) {
            // Committing goes through saveEditor instead of EditingSupport's default path through
            // setValue, so a subclass can change how the editor's value is stored.
            saveEditor(editor, (T) cell.getElement());
        }
    }
}
