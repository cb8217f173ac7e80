/*
 * Wires a line's three fields to the shared VatTreatmentModel. The amount validator takes its
 * customer flag from the model's settings. The account panel and the VAT options editor share the
 * model's history and context settings, and each has its own change handler built around this
 * editor. Setting the amount normalises it, makes the model keep a trailing row, then runs
 * afterSave.
 */
package com.meltalor.a.editors;

import com.meltalor.account.Amount;
import com.meltalor.ui.VatOptionsEditor;
import com.meltalor.ui.AccountSelectionPanel;
import com.meltalor.ui.Formats;
import com.meltalor.ui.FieldValidator;
import com.meltalor.ui.Provider;
import com.meltalor.ui.DeleteActions;
import com.meltalor.ui.ValueField;

import org.apache.commons.lang.Validate;

/**
 * One editable entry line: amount, account and VAT fields, labelled with the line's index.
 */
public class LineItemEditor {
    final FieldValidator amountField;
    final AccountSelectionPanel accountView;
    /**
     * A Provider over the same ConfirmSaveAction that the account panel uses, labelled "Account on
     * Line n".
     */
    private final Provider accountField;
    private final Provider vatField;
    private VatOptionsEditor vatRateEditor;
    final VatTreatmentModel vatModel;

    public LineItemEditor(VatTreatmentModel model, int index) {
        this.vatModel = model;

        amountField = FieldValidator.createValidator("Amount on Line " + index, "",
                model.settings.getSettings().isCustomer);
        ConfirmSaveAction action =
                new ConfirmSaveAction(
                        this, model.getSession(), "", false, model);
        accountView = new AccountSelectionPanel(action,
                model.settings.getSettings().rowMode,
                model.history, model.context.settings,
                model.context.binder.getHandler(AccountEditModel.class));
        accountField = DeleteActions.providerFor(action,
                "Account on Line " + index);
        ValueChangeHandler valueHandler =
                new ValueChangeHandler(this, "", model);
        vatRateEditor =
                new VatOptionsEditor(valueHandler,
                        model.history, model.context.settings,
                        model.context.binder.getHandler(LockHolder.class)
                );
        // LineVatCheck serves as the VAT field's provider, separate from vatRateEditor, which does
        // the editing.
        vatField =
                new LineVatCheck(this, model,
                        index);
    }

    public AccountSelectionPanel getAccountFieldView() {
        return accountView;
    }

    public ValueField getAccountModel() {
        return accountView.getOwner();
    }

    public com.meltalor.ui.AbstractTaxRateList getVatRateEntry() {
        // Casts the editor's owner, so that owner must be an AbstractTaxRateList.
        return (com.meltalor.ui.AbstractTaxRateList)vatRateEditor.getOwner();
    }

    public VatOptionsEditor getVatRateModel() {
        return vatRateEditor;
    }

    public void setAmountText(String amountText) {
        Validate.notNull(amountText);
        // The normalised text is stored before the model is told, so ensureTrailingRow and
        // afterSave see the new amount.
        this.amountField.setValue(Formats.normalizeMoneyString(amountText));
        vatModel.ensureTrailingRow();
        vatModel.afterSave.run();
    }

    public boolean isBlank() {
        // Each value is trimmed, so a field that holds only spaces still counts as blank.
        return (getVatRateEntry().getName().trim().equals("") &&
                getAccountModel().getValue().trim().equals("") &&
                amountField.getValue().trim().equals(""));
    }

    public String getAmountText() {
        return amountField.getValue();
    }

    public Amount getAmount() {
        String text = getAmountText();
        // Returns null when the text does not parse. It passes the same customer flag that the
        // amount validator was built with.
        return Formats.tryParseMoney(text,
                vatModel.settings.getSettings().isCustomer);
    }

    public Provider getAmountField() {
        return amountField;
    }

    public Provider getAccountField() {
        return accountField;
    }

    public Provider getVatField() {
        return vatField;
    }

}
