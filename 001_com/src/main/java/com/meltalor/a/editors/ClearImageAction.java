/*
 * Editor action that, when run, asks the owning InvoiceEditor to copy its selected line, and shows
 * the copy icon.
 */
package com.meltalor.a.editors;

import com.meltalor.actions.Action2;
import com.meltalor.ui.ImageResource;

// Referenced classes of package com.meltalor.ui.editors:
//            InvoiceEditor

class ClearImageAction extends Action2 {

    ClearImageAction(InvoiceEditor invoiceEditor, String name) {
        super(name);
        this.owner = invoiceEditor;
    }

    @Override
    protected void doExecute() {
        owner.copyLine();
    }

    @Override
    public boolean isAvailable() {
        // Availability reads the editor's selectedLine field on each call, so it turns false as
        // soon as that field is null.
        return owner.selectedLine != null;
    }

    @Override
    public ImageResource getIcon() {
        return ImageResource.COPY;
    }

    final InvoiceEditor owner;
}
