/*
 * Runnable that builds a fresh default set of document templates, puts the given image on its
 * first page, and hands that set to the owner's template store as the current selection.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.invoicing.EncodedImage;
import com.meltalor.documents.DocumentTemplates;

class AddItemRunnable implements Runnable {
    AddItemRunnable(BusyDisplayListener owner, EncodedImage item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        DocumentTemplates templates = DocumentTemplates.createDefault();
        templates.setFirstPage(item);
        owner.templateStore.setSelection(templates);
    }

    private final BusyDisplayListener owner;
    private final EncodedImage item;
}
