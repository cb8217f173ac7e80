/*
 * Editable table column for UserActivityDetailDialog whose raw cell value comes from each
 * FieldEditState's getOriginalValue; the text and combo editors are passed straight through to
 * EditableCellColumn.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.editors.SmartComboCellEditor;
import com.meltalor.a.editors.FieldEditState;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

class ColumnRowEditor extends EditableCellColumn {

    ColumnRowEditor(UserActivityDetailDialog owner, TableViewer viewer, TextCellEditor editor,
	    SmartComboCellEditor comboEditor, String text, int width) {
	super(viewer, editor, comboEditor, text, width);
	this.owner = owner;
    }

    @Override
    protected String getRawValue(final FieldEditState element) {
	// Called with each row's FieldEditState to supply the text the column works from.
	return element.getOriginalValue();
    }

    private final UserActivityDetailDialog owner;
}
