/*
 * Export action that produces delivery notes for selected sales invoices. Only PaidItems that are
 * neither supplier documents nor credit notes can be exported. Each such item gets the
 * delivery-note thumbnail, document type and a DeliveryNoteExport report, and any other item gets
 * no report. The title is made plural from the number of selected transactions.
 */
package com.meltalor.a.transactions;

import com.meltalor.ledger.JournalModel;

import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.documents.DocumentType;
import com.meltalor.report.ReportTemplate;
import com.meltalor.ui.ImageResource;

import org.apache.commons.lang.Validate;

class DeliveryNoteAction extends TransactionsExport {

    DeliveryNoteAction(JournalModel model) {
        super(model);
    }

    @Override
    protected boolean isExportable(DocumentBase item) {
        if (item instanceof PaidItem) {
            PaidItem paidItem = (PaidItem) item;

            return !paidItem.isSupplier() && !paidItem.isCreditNote();
        }

        return false;
    }

    @Override
    public String getErrorMessage() {
        // A null result means there is no error. The message appears only when hasDocuments
        // reports nothing to export.
        return hasDocuments() ? null : "Selection does not contain sales invoices";
    }

    @Override
    protected ImageResource thumbnailFor(DocumentBase item) {
        return ImageResource.PAGE_DELIVERY_NOTE_THUMBNAIL;
    }

    @Override
    protected DocumentType getDocumentTypeOf(DocumentBase item) {
        // Callers must pass only exportable items, because Validate.isTrue throws
        // IllegalArgumentException otherwise.
        Validate.isTrue(isExportable(item));
        return DocumentType.DELIVERY_NOTE;
    }

    @Override
    public String getTitle() {
        String base = getDefaultNoun();
        // Any count other than one takes the plural: one selection gives "Delivery Note", and zero
        // or two give "Delivery Notes".
        if (getSelectedTransactions().size() != 1)
            base += "s";

        return base;
    }

    @Override
    String getDefaultNoun() {
        return "Delivery Note";
    }

    @Override
    protected ReportTemplate reportFor(DocumentBase item) {
        // The cast to Document2 is reached only for items that passed isExportable.
        return isExportable(item) ? new DeliveryNoteExport((Document2) item, ledger.getSource().getBook()) : null;
    }

}
