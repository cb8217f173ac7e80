/*
 * Refreshes the owning table view whenever the watched document changes; the document passed in is
 * not inspected.
 */
package com.meltalor.swt.a.listing;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.util.Listener2;

class ReloadListener implements Listener2<DocumentBase> {
    ReloadListener(BaseTableView owner) {
        this.owner = owner;
    }

    public void onChange(DocumentBase document) {
        owner.refresh();
    }

    final BaseTableView owner;
}
