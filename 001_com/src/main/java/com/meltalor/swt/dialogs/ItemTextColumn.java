/*
 * Editable table column for FieldEditState rows that passes its viewer, text editor, combo editor,
 * header text and width to EditableCellColumn and supplies each row's current value as the raw
 * value.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

import com.meltalor.a.editors.FieldEditState;
import com.meltalor.swt.editors.SmartComboCellEditor;

class ItemTextColumn extends EditableCellColumn {
    ItemTextColumn(UserActivityDetailDialog owner, TableViewer viewer, TextCellEditor editor, 
            SmartComboCellEditor smartComboCellEditor, String text, int width) {
        super(viewer, editor, smartComboCellEditor, text, width);
        this.owner = owner;
    }

    @Override
    protected String getRawValue(FieldEditState item) {
        return item.getCurrentValue();
    }

    private final UserActivityDetailDialog owner;
}
