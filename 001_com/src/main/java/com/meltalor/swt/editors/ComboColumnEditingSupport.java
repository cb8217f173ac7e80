package com.meltalor.swt.editors;

import com.meltalor.swt.smartcombo.ComboCallback;
import com.meltalor.swt.smartcombo.ComboItemData;
import com.meltalor.swt.smartcombo.SmartComboCellEditor;
import com.meltalor.swt.smartcombo.SmartComboPanel;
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
 * renamed to it. The list's label item is the options' selected value, which the column formats
 * (ModelColumn.formatValue), or else the model's "New ..." title; the label, edit button and
 * delete menu item act on the row's model as ComboEditor's do.
 */
class ComboColumnEditingSupport extends EditingSupport {
    final ModelColumn column;
    private final SmartComboCellEditor editor;
    private final ComboOptions options;
    private Object element;

    ComboColumnEditingSupport(ModelColumn column, ColumnViewer viewer, ComboOptions options) {
        super(viewer);
        this.column = column;
        this.options = options;
        Composite table = (Composite) viewer.getControl();
        ComboItemData data = options.createModel(table.getDisplay());
        if (options.hasSelectedValue()) {
            data.labelText = options.selectedValue;
        }
        editor = new SmartComboCellEditor(table, data);
        ((SmartComboPanel) editor.getControl()).addListener(new ComboCallback() {
            public void onLabelClicked(String text) {
                if (options.hasSelectedValue()) {
                    if (column.formatValue(text) != null) {
                        closeEditor();
                    }
                } else {
                    closeEditor();
                    modelOf(element).addItem(text);
                }
            }

            public void onButtonPressed(String text) {
                closeEditor();
                modelOf(element).updateItem(text);
            }

            public void onMenuItemSelected(String text) {
                closeEditor();
                modelOf(element).delete(text);
            }
        });
    }

    /** Ends the edit without applying the combo's text: the model has taken the change. */
    private void closeEditor() {
        Object row = element;
        getViewer().cancelEditing();
        getViewer().update(row, null);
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
        this.element = element;
        ItemEditor model = modelOf(element);
        List<NamedEntry> items = model.getOwner().getItems();
        int index = ComboEditor.indexOfSelected(model, items);
        editor.setValues(ComboEditor.toComboItems(items, getViewer().getControl().getDisplay(), true),
            index, options.hasSelectedValue() ? options.selectedValue : model.getNewTitle());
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
