package com.meltalor.a.editors;

import com.meltalor.ui.AbstractTaxRateList;

/**
 * The VAT rate field of one entry line. A new rate keeps a blank trailing row and re-runs the
 * editor's checks, as the line's account field does.
 */
class ValueChangeHandler extends AbstractTaxRateList {

    final LineItemEditor line;

    final VatTreatmentModel model;

    ValueChangeHandler(LineItemEditor line, String rate, VatTreatmentModel model) {
        super(rate);
        this.line = line;
        this.model = model;
    }

    @Override
    protected void onRenamed(String oldRate, String newRate) {
        model.ensureTrailingRow();
        model.afterSave.run();
    }
}
