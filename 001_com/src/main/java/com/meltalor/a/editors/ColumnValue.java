package com.meltalor.a.editors;

import com.meltalor.account.Amount;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ui.Formats;

/**
 * One row of a FormModel: a document and the amount applied to it. Rows are made on each read,
 * so two rows of the same document are equal.
 */
public class ColumnValue {

    final FormModel owner;

    final PaidItem item;

    ColumnValue(FormModel owner, PaidItem item) {
        this.owner = owner;
        this.item = item;
    }

    public PaidItem getItem() {
        return item;
    }

    boolean isApplied() {
        return !getValue().trim().equals("");
    }

    /** The amount applied, as typed. */
    public String getValue() {
        return owner.getText(item);
    }

    public void setValue(String text) {
        owner.setText(item, Formats.normalizeMoneyString(text));
    }

    /** Ticking applies the amount open on the document; unticking clears the amount. */
    public void setApplied(boolean applied) {
        owner.setText(item, applied ? Formats.formatMoney(getOpenAmount(), owner.isCustomer()) : "");
    }

    /** Open before this record's allocation. */
    Amount getOpenAmount() {
        return owner.settings.accountFor(item);
    }

    public String getFormattedTotal() {
        return Formats.formatMoney(item.netTotal2(), owner.isCustomer());
    }

    /** The document's date. */
    public String getFormattedDate() {
        return Formats.formatDate(item.getDate());
    }

    /** What other records have paid on the document: its total less what is open. */
    public String getFormattedBalance() {
        return Formats.formatMoney(item.netTotal2().subtract(getOpenAmount()), owner.isCustomer());
    }

    /** What stays open once the amount applied is paid. */
    public String getFormattedDisplay() {
        Amount applied = owner.amountOf(item);
        Amount open = getOpenAmount();
        return Formats.formatMoney(applied == null ? open : open.subtract(applied), owner.isCustomer());
    }

    /** The document's reference (memo), or null. */
    public String getReference() {
        String reference = item.getNumber();
        return reference == null || reference.equals("") ? null : reference;
    }

    public boolean equals(Object other) {
        return other instanceof ColumnValue && ((ColumnValue) other).owner == owner
                && ((ColumnValue) other).item == item;
    }

    public int hashCode() {
        return item.hashCode();
    }
}
