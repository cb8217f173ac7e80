/*
 * Base for table columns over FieldEditState rows: a subclass supplies the raw string through
 * getRawValue, and this class turns it into text, colour and the choice of editor. A null raw
 * value shows as "-" in gray, a modified cell shows in red, and enabled cells get the shared combo
 * editor and show only the first line of their value. setValue is empty, so edits are not written
 * back through it.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.a.editors.FieldEditState;
import com.meltalor.swt.editors.ColumnTextEditingSupport;
import com.meltalor.swt.editors.FirstLineLabelProvider;
import com.meltalor.swt.editors.SmartComboCellEditor;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

abstract class EditableCellColumn extends ColumnTextEditingSupport<FieldEditState> {

    private final SmartComboCellEditor comboCellEditor;

    public EditableCellColumn(TableViewer viewer, TextCellEditor cellEditor,
            SmartComboCellEditor comboCellEditor, String label, int width) {
        super(viewer, cellEditor, -1, label, width);
        this.comboCellEditor = comboCellEditor;
    }

    protected void setValue(FieldEditState cell, String value) {
    }

    protected String getValue(FieldEditState cell) {
        String rawValue = getRawValue(cell);
        // Null becomes "-", so getValue never returns null; hasValue is the way to tell the two
        // cases apart.
        return rawValue == null ? "-" : rawValue;
    }

    protected boolean hasValue(FieldEditState cell) {
        String rawValue = getRawValue(cell);
        return rawValue != null;
    }

    protected Color getForeground(Object row) {
        FieldEditState cell = (FieldEditState) row;
        // A missing value wins over the modified check: a modified cell with no value still shows
        // gray.
        if (getRawValue(cell) == null)
            return systemColor(SWT.COLOR_GRAY);
        else if (cell.isModified())
            return systemColor(SWT.COLOR_RED);
        else
            return null;
    }

    protected String getLabelText(Object row) {
        FieldEditState cell = (FieldEditState) row;
        if (cell.isEnabled()) {
            String rawValue = getValue(cell);
            if (rawValue != null)
                return FirstLineLabelProvider.firstLine(rawValue);
        }
        return super.getLabelText(cell);
    }

    private Color systemColor(int systemColorId) {
        return getViewerDisplay().getSystemColor(systemColorId);
    }

    protected CellEditor getCellEditor(FieldEditState cell) {
        if (cell.isEnabled())
            return comboCellEditor;
        else
            return super.getCellEditor(cell);
    }

    protected void saveEditor(CellEditor editor, FieldEditState cell) {
        // For enabled cells the combo is given the column header text before the base class saves.
        if (cell.isEnabled())
            comboCellEditor.setText(getTableColumn().getText());
        super.saveEditor(editor, cell);
    }

    /**
     * Returns null when the row has no value for this column.
     */
    protected abstract String getRawValue(FieldEditState cell);
}
