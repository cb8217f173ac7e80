/*
 * Combo-backed table column for AllocationDialog whose per-row editor model is the
 * LineItemEditor's VAT rate model, with choices from the supplied ComboOptions.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.editors.ComboOptions;
import com.meltalor.swt.editors.ModelColumn;
import com.meltalor.ui.ItemEditor;
import com.meltalor.a.editors.LineItemEditor;
import org.eclipse.jface.viewers.TableViewer;

class RowValueColumn extends ModelColumn {
    
    RowValueColumn(
	    AllocationDialog owner,
	    TableViewer viewer, ComboOptions options, String title,
	    int width) {
        super(viewer, options, title, width);
        this.owner = owner;
    }

    protected ItemEditor getRowValue(LineItemEditor element) {
        return element.getVatRateModel();
    }

    @Override
    protected ItemEditor getModel(Object element) {
        return getRowValue((LineItemEditor)element);
    }

    private final AllocationDialog owner;
}
