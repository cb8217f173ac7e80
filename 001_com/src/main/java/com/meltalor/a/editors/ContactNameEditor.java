package com.meltalor.a.editors;

import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.ui.AccountSelectionPanel;
import com.meltalor.ui.Formats;
import com.meltalor.ui.ValueField;

import org.apache.commons.lang.Validate;

public class ContactNameEditor {
    final AccountSelectionPanel nameField;
    String accountName;
    final TransactionEditor context;


    public ContactNameEditor(TransactionEditor context) {
        this.context = context;
        accountName = "";
        RefreshingFieldListener listener =
                new RefreshingFieldListener(this, context.context.returnData, "",
                        false, context);
        nameField = new AccountSelectionPanel(listener, Classification.ASSET, context.changes,
                context.context.settings, context.context.binder.getHandler(AccountEditModel.class));
    }

    /**
     * Unlike applyName, this also revalidates the whole transaction.
     */
    public void setAccountName(String accountName) {
        applyName(accountName);
        context.revalidate();
    }

    /**
     * Null throws IllegalArgumentException. Text that parses as money is normalised: zero becomes
     * "" and other amounts are reformatted. Other text is kept as typed.
     */
    final void applyName(String accountName) {
        Validate.notNull(accountName);
        Amount vat = Formats.tryParseMoney(accountName, true);
        if (vat != null) {
            accountName = vat.isZero() ? "" :
                    Formats.formatMoney(vat, true);
        }

        this.accountName = accountName;
        context.ensureLastLines();
    }

    public String getAccountName() {
        return accountName;
    }

    public AccountSelectionPanel getNameField() {
        return nameField;
    }

    /**
     * Needs both the display name and the account name. A half-filled editor is neither hasName
     * nor isEmpty.
     */
    boolean hasName() {
        return !getDisplayName().equals("") && !accountName.equals("");
    }

    public String getDisplayName() {
        return getNameModel().getValue();
    }

    public ValueField getNameModel() {
        return nameField.getOwner();
    }

    public boolean isEmpty() {
        return getDisplayName().equals("") && accountName.equals("");
    }

    Amount getAmount(boolean isCustomer) {
        return Formats.tryParseMoney(accountName, isCustomer);
    }
}
