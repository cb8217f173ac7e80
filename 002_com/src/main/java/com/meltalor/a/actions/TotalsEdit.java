package com.meltalor.a.actions;

import java.util.Map;

import org.apache.commons.lang.Validate;

import com.meltalor.layout.Document;
import com.meltalor.documents.DocumentType;

/**
 * Undoable edit that restores whole before or after snapshots of a
 * document type's layout, values and labels.
 */
final class TotalsEdit extends ElementEdit {
    
    /**
     * Constructor.
     * @param owner the editor raising the edit.
     * @param documentType the document type that changed.
     * @param oldDocument the layout before the change.
     * @param newDocument the layout after the change.
     * @param oldValues the values before the change.
     * @param newValues the values after the change.
     * @param oldLabels the labels before the change.
     * @param newLabels the labels after the change.
     */
    TotalsEdit(PageEditor owner, DocumentType documentType
        , Document oldDocument, Document newDocument, Map oldValues
        , Map newValues, Map oldLabels, Map newLabels) {
        // There is no element or mode for this edit, and it passes true for the selected flag.
        super(owner, null, null, true);
        editor = owner;
        this.oldLabels = oldLabels;
        this.newLabels = newLabels;
        // Any null argument makes the constructor throw, so a built edit always holds complete
        // snapshots.
        Validate.notNull(documentType);
        Validate.notNull(oldDocument);
        Validate.notNull(newDocument);
        Validate.notNull(oldValues);
        Validate.notNull(newValues);
        Validate.notNull(oldLabels);
        Validate.notNull(newLabels);
        this.documentType = documentType;
        this.oldDocument = oldDocument;
        this.newDocument = newDocument;
        this.oldValues = oldValues;
        this.newValues = newValues;
    }

    @Override
    void apply() {
        // Layout, values and labels are set in the same order when applying and reverting.
        editor.document.setDocument(documentType, newDocument);
        editor.document.setValues(newValues);
        editor.document.setLabels(newLabels);
    }

    @Override
    void revert() {
        editor.document.setDocument(documentType, oldDocument);
        editor.document.setValues(oldValues);
        editor.document.setLabels(oldLabels);
    }

    /**
     * Equal when the other edit is for the same document type.
     */
    @Override
    public boolean equals(Object obj) {
        // Equality uses only the identity of the document type, so two edits for one type are
        // equal whatever their snapshots.
        if (!(obj instanceof TotalsEdit)) { return false; }
        TotalsEdit other = (TotalsEdit) obj;
        return (documentType == other.documentType);
    }

    /**
     * Hash code derived from the document type.
     */
    @Override
    public int hashCode() {
        // Equal edits share the same document type object, so their hash codes always match.
        return documentType.hashCode();
    }

    private final DocumentType documentType;
    private final Document oldDocument;
    private final Document newDocument;
    private final Map oldValues;
    private final Map newValues;
    private final Map oldLabels;
    private final Map newLabels;
    final PageEditor editor;
}
