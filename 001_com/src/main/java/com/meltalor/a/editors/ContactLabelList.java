/*
 * Labels each VAT scheme in the list with the text that the editor's detail for that scheme
 * returns from describeHandling(false).
 */
package com.meltalor.a.editors;

import com.meltalor.invoicing.VatScheme;

class ContactLabelList extends SelectableList {
    final VatTreatmentEditor editor;

    ContactLabelList(VatTreatmentEditor editor) {
        this.editor = editor;
    }

    @Override protected String formatItem(Object item) {
    VatScheme label = (VatScheme)item;
        return formatScheme(label);
    }

    protected String formatScheme(VatScheme item) {
    return editor.createDetail(item).describeHandling(false);
    }
}
