/*
 * Content provider for a lazy viewer. When the viewer needs the row at an index, it fetches that
 * row from the table's model and passes it to the viewer through replace.
 */
package com.meltalor.swt.journal;

import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.Viewer;

class LazyRowProvider implements ILazyContentProvider {
    final TransactionTable table;

    LazyRowProvider(TransactionTable table) {
        this.table = table;
    }

    public void updateElement(int index) {
        // The index must be within the model's current row list, or get throws.
        table.viewer.replace(table.model.getRows().get(index), index);
    }

    public void dispose() {}

    public void inputChanged(Viewer arg0, Object arg1, Object arg2) {
    }
}
