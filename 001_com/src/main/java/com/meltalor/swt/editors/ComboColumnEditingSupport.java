package com.meltalor.swt.editors;

import com.meltalor.swt.smartcombo.SmartComboCellEditor;
import com.meltalor.ui.ItemEditor;
import com.meltalor.ui.NamedEntry;

import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.widgets.Composite;

/**
 * Edits a ModelColumn cell in a smart combo listing the row's items. A typed or chosen name is
 * offered to the column first (canEdit); when the column does not take it, the row's item is
 * renamed to it.
 */
class ComboColumnEditingSupport extends EditingSupport {
    final ModelColumn column;
    private final SmartComboCellEditor editor;

    ComboColumnEditingSupport(ModelColumn column, ColumnViewer viewer, ComboOptions options) {
        super(viewer);
        this.column = column;
        Composite table = (Composite) viewer.getControl();
        editor = new SmartComboCellEditor(table, options.createModel(table.getDisplay()));
    }

    @SuppressWarnings("unchecked")
    private ItemEditor modelOf(Object element) {
        return column.getModel(element);
    }

    @Override
    protected boolean canEdit(Object element) {
        return true;
    }

    @Override
    protected CellEditor getCellEditor(Object element) {
        ItemEditor model = modelOf(element);
        List<NamedEntry> items = model.getOwner().getItems();
        int index = ComboEditor.indexOfSelected(model, items);
        editor.setValues(ComboEditor.toComboItems(items, getViewer().getControl().getDisplay(), true),
            index, model.getNewTitle());
        return editor;
    }

    @Override
    protected Object getValue(Object element) {
        String name = modelOf(element).getOwner().getName();
        return name == null ? "" : name;
    }

    @Override
    protected void setValue(Object element, Object value) {
        String text = (String) value;
        if (!column.canEdit(text)) {
            modelOf(element).getOwner().rename(text);
        }
        getViewer().update(element, null);
    }
}
