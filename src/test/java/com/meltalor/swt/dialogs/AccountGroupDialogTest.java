/*
 * Drives AccountDialog through two saves on one company opened in a temporary directory: first a
 * new account group under the asset root, then a new account inside that group with an opening
 * balance. Each dialog is opened without blocking and confirmed with DialogWidgets.pressOk.
 * Results are read back from the company's LedgerStore, not from the dialog. The parent shell and
 * company are created before each test and released after it.
 */
package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.meltalor.a.editors.AccountEditModel;
import com.meltalor.account.Account;
import com.meltalor.account.Classification;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.LedgerStore;
import com.meltalor.ui.Formats;
import com.meltalor.ui.OpenCompany;

import java.math.BigDecimal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AccountGroupDialogTest {

    @TempDir
    java.nio.file.Path dir;

    private OpenCompany company;
    private Shell parent;

    @BeforeEach
    void open() throws Exception {
        parent = new Shell(Display.getDefault());
        company = new OpenCompany(dir.toFile());
    }

    @AfterEach
    void close() {
        parent.dispose();
        company.close();
    }

    /**
     * Returns the dialog already open so tests can reach its fields at once; getShell() turns null
     * once OK has closed it.
     */
    private AccountDialog open(AccountEditModel model) {
        AccountDialog dialog = new AccountDialog(parent, model);
        dialog.setBlockOnOpen(false);
        dialog.open();
        return dialog;
    }

    @Test
    void aNewGroupNeedsANameThenHoldsANewAccountWithItsOpeningBalance() {
        LedgerStore store = company.session().getPreferences();
        AccountEditModel newGroup = AccountEditModel.newGroupNamed(store, store.getRoot(Classification.ASSET), "");
        AccountDialog dialog = open(newGroup);
        // Left unnamed, the group is refused with its validator's message.
        DialogWidgets.pressOk(dialog.getShell());
        // The shell is still there, so OK was refused while the name was empty.
        assertNotNull(dialog.getShell());
        assertEquals(newGroup.getStatusText(), dialog.getMessage());
        dialog.nameText.setText("Bank Accounts");
        DialogWidgets.pressOk(dialog.getShell());
        assertNull(dialog.getShell());
        Account group = store.findAccountByName("Bank Accounts", null);

        // The group found by name becomes the new account's parent, which assertSame checks below.
        dialog = open(AccountEditModel.newAccountNamed(store, group, "Savings"));
        dialog.balanceText.setText("250.00");
        // A FocusOut event follows the typed balance, as a user leaving the field would raise one,
        // before OK is pressed.
        dialog.balanceText.notifyListeners(SWT.FocusOut, new Event());
        DialogWidgets.pressOk(dialog.getShell());
        MoneyAccount savings = (MoneyAccount) store.findAccountByName("Savings", null);
        assertSame(group, store.getParent(savings));
        // A fresh edit model reads the saved account back, so the check covers what was stored;
        // both sides go through Formats.formatMoney, so the expected text follows the same
        // formatting as the model's.
        assertEquals(Formats.formatMoney(new BigDecimal("250.00")), AccountEditModel.editAccount(savings, store).getOpeningBalanceText());
    }
}
