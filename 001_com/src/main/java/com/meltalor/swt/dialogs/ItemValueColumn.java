/*
 * A table column for OpeningBalanceDialog in which each row's cell edits that row's VAT rate
 * field. getModel casts the row element to LineEditModel and passes it to extractValue.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.jface.viewers.TableViewer;

import com.meltalor.ui.ItemEditor;
import com.meltalor.a.editors.LineEditModel;
import com.meltalor.swt.editors.ComboOptions;
import com.meltalor.swt.editors.ModelColumn;

class ItemValueColumn extends ModelColumn {
    final OpeningBalanceDialog owner;

    ItemValueColumn(OpeningBalanceDialog openingBalanceDialog, TableViewer viewer, ComboOptions options,
            String name, int width) {
        super(viewer, options, name, width);
        owner = openingBalanceDialog;
    }
    
    /**
     * This is the overridable hook that picks which field of a row the column edits; here it is
     * the VAT rate field.
     */
    protected ItemEditor extractValue(LineEditModel model) {
        return model.getVatRateField();
    }
    
    @Override
    protected ItemEditor getModel(Object element) {
        LineEditModel model = (LineEditModel) element;
        return extractValue(model);
    }
}
