/*
 * Editor for VAT options that supports only creating an item. createItem returns a new
 * VatOptionItem and getNewLabel supplies its label; matching, editing, naming and key lookup all
 * throw UnsupportedOperationException.
 */
package com.meltalor.ui;

import com.meltalor.ledger2.TaxRate;
import com.meltalor.ui.dialogs.EditorItem;
import com.meltalor.ui.dialogs.VatOptionItem;
import com.meltalor.util.ListenerRegistry;

public class VatOptionsLookup extends Editor {

    public VatOptionsLookup(LookupHost model, ListenerRegistry load,
            Prompter context, ResultCallback result) {
        super(model, load, context, result);
    }

    @Override
    protected boolean matches(String name, Prompter context) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected EditorItem createItem(String name) {
        return new VatOptionItem();
    }

    @Override
    protected EditorItem createItemForText(String selectedName) {
        throw new UnsupportedOperationException();
    }

    protected String describeVatOption(TaxRate rate) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getTypeName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getNewLabel() {
        return "VAT Options";
    }

    @Override
    protected String toKey(Object item) {
        // This always fails: a TaxRate reaches describeVatOption, which throws, and any other
        // object fails the cast first with ClassCastException.
        return describeVatOption((TaxRate) item);
    }

}
