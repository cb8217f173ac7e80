package com.meltalor.swt.dialogs;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

import com.meltalor.a.editors.FieldEditState;
import com.meltalor.swt.editors.SmartComboCellEditor;

/**
 * Column whose cell text is each FieldEditState's current value. It is edited through the given
 * text or combo cell editor.
 */
class ItemTextColumn extends EditableCellColumn {
    ItemTextColumn(UserActivityDetailDialog owner, TableViewer viewer, TextCellEditor editor2, 
            SmartComboCellEditor smartComboCellEditor, String t, int width) {
        super(viewer, editor2, smartComboCellEditor, t, width);
        this.owner = owner;
    }

    @Override
    protected String getRawValue(FieldEditState item2) {
        return item2.getCurrentValue();
    }

    private final UserActivityDetailDialog owner;
}
