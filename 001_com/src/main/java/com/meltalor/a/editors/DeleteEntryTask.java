/*
 * A page editor that, when closed, stores its document as the current selection in the given
 * SelectionStore. Everything else, including the constructor arguments, goes straight to
 * PageEditor.
 */
package com.meltalor.a.editors;

import com.meltalor.document.JournalEntryRef;
import com.meltalor.document.SelectionStore;
import com.meltalor.documents.DocumentTemplates;
import com.meltalor.documents.DocumentType;
import com.meltalor.ui.AccessControl;
import com.meltalor.ui.HandlerFactory;

class DeleteEntryTask extends PageEditor {
    final SelectionStore selectionStore;

    DeleteEntryTask(DocumentTemplates templates,
                    JournalEntryRef ref,
                    AccessControl confirm,
                    DocumentType documentType,
                    HandlerFactory handlerFactory, SelectionStore selectionStore) {
        super(templates, ref, confirm, documentType, handlerFactory);
        this.selectionStore = selectionStore;
    }

    /**
     * Runs at close, so the stored selection is the document as it stands then.
     */
    @Override public void onClose() {
        selectionStore.setSelection(getDocument());
    }
}
