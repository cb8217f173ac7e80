/*
 * Edits one account-and-amount pair for a transaction editor. The amount text is normalised on
 * entry, and the account comes from an AccountSelectionPanel tied to the transaction's session,
 * settings and change history. Every amount change asks the transaction to ensure its last lines,
 * and setAmountText also revalidates it.
 */
package com.meltalor.a.editors;

import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.ui.AccountSelectionPanel;
import com.meltalor.ui.Formats;
import com.meltalor.ui.ValueField;

import org.apache.commons.lang.Validate;

public class ContactNameEditor {
    final AccountSelectionPanel accountField;
    String amountText;
    final TransactionEditor context;


    public ContactNameEditor(TransactionEditor context) {
        this.context = context;
        // Starts empty, so a new editor counts as isEmpty until either field gets text.
        amountText = "";
        RefreshingFieldListener listener =
                new RefreshingFieldListener(this, context.context.session, "",
                        false, context);
        accountField = new AccountSelectionPanel(listener, Classification.ASSET, context.changes,
                context.context.settings, context.context.binder.getHandler(AccountEditModel.class));
    }

    /**
     * Unlike applyAmountText, this also revalidates the whole transaction.
     */
    public void setAmountText(String amountText) {
        applyAmountText(amountText);
        context.revalidate();
    }

    final void applyAmountText(String amountText) {
        Validate.notNull(amountText);
        // Text that parses is rewritten in the standard money format, and a zero amount becomes
        // "". Text that does not parse is stored exactly as typed. Example: any zero amount is
        // stored as "", never as a formatted zero.
        Amount amount = Formats.tryParseMoney(amountText, true);
        if (amount != null) {
            amountText = amount.isZero() ? "" :
                    Formats.formatMoney(amount, true);
        }

        this.amountText = amountText;
        // Runs on every change, whether the text parsed or not.
        context.ensureLastLines();
    }

    public String getAmountText() {
        return amountText;
    }

    public AccountSelectionPanel getAccountField() {
        return accountField;
    }

    /**
     * Needs both the account name and the amount. A half-filled editor is neither isFilled nor
     * isEmpty.
     */
    boolean isFilled() {
        return !getAccountName().equals("") && !amountText.equals("");
    }

    public String getAccountName() {
        return getAccountModel().getValue();
    }

    public ValueField getAccountModel() {
        return accountField.getOwner();
    }

    public boolean isEmpty() {
        return getAccountName().equals("") && amountText.equals("");
    }

    /**
     * Parses with the caller's flag, while applyAmountText always passes true. Returns null for
     * text that does not parse.
     */
    Amount getAmount(boolean isCustomer) {
        return Formats.tryParseMoney(amountText, isCustomer);
    }
}
