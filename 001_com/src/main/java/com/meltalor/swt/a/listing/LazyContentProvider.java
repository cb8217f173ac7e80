/*
 * Lazy content provider for a TransactionTable's virtual viewer: for each index the viewer asks
 * for, it hands over the model row at that index through replace. It keeps no state, so dispose
 * and inputChanged do nothing.
 */
package com.meltalor.swt.a.listing;

import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.Viewer;

class LazyContentProvider implements ILazyContentProvider {
    final TransactionTable table;

    LazyContentProvider(TransactionTable table) {
        this.table = table;
    }

    public void updateElement(int index) {
        table.viewer.replace(table.model.getRows().get(index), index);
    }

    public void dispose() {
        // nothing to do
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        // nothing to do
    }
}
