/*
 * Exercises AccountEditModel on a real company file created in a temporary directory. The steps
 * are a new group under the asset root, a money account inside it with an opening balance, edits
 * to both, and a name clash. Each step saves through the model and then reads the result back from
 * the LedgerStore by name and parent.
 */
package com.meltalor.a.editors;

import static org.junit.jupiter.api.Assertions.*;

import com.meltalor.account.Account;
import com.meltalor.account.Classification;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.DocumentSession;
import com.meltalor.document.LedgerStore;
import com.meltalor.swt.ui.NewCompany;
import com.meltalor.ui.Severity;

import MRC114_259399.RegData;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The account dialog's model: new groups and accounts, and edits of them, recorded in the open
 * company file.
 */
class AccountEditModelTest {

    @TempDir
    Path dir;

    @AfterEach
    void forgetInstall() {
        // Clears the INSDATE set by openStore so it does not reach other tests.
        Preferences.systemNodeForPackage(RegData.class).remove("INSDATE");
    }

    private LedgerStore openStore() throws Exception {
        // A trial installed today, as PostInstall records it; the company file takes edits.
        Preferences.systemNodeForPackage(RegData.class).putLong("INSDATE", System.currentTimeMillis());
        // Opens a company file in the temporary directory, seeded from NewCompany.create(), and
        // returns its LedgerStore.
        return DocumentSession.openFileWithPath(new File(dir.toFile(), "Test Co.slr").getPath(),
                NewCompany.create(), "Test Co").getPreferences();
    }

    @Test
    void createsAGroupAndAnAccountInItThenEditsTheAccount() throws Exception {
        LedgerStore store = openStore();
        Account assets = store.getRoot(Classification.ASSET);

        AccountEditModel newGroup = AccountEditModel.newGroupNamed(store, assets, "");
        assertEquals("New Account Group", newGroup.getWindowTitle());
        assertFalse(newGroup.canHaveOpeningBalance());
        // The empty name leaves the model invalid until setName gives it one.
        assertFalse(newGroup.isStatusValid());
        newGroup.setName("Bank Accounts");
        List<Object> saved = new ArrayList<Object>();
        // The listener on the model's account receives the saved account; the list ends up holding
        // just the group.
        newGroup.get().addListener(saved::add);
        newGroup.save();
        Account group = store.findAccountByName("Bank Accounts", null);
        assertFalse(group instanceof MoneyAccount);
        assertSame(assets, store.getParent(group));
        assertEquals(List.of(group), saved);

        AccountEditModel newAccount = AccountEditModel.newAccountNamed(store, group, "Current Account");
        assertEquals("New Account", newAccount.getWindowTitle());
        // Entered as text, as the dialog's field would pass it; unlike a group, an account can
        // carry an opening balance.
        newAccount.setBalance("100.00");
        newAccount.save();
        MoneyAccount account = (MoneyAccount) store.findAccountByName("Current Account", null);
        assertSame(group, store.getParent(account));

        AccountEditModel edit = AccountEditModel.editAccount(account, store);
        assertEquals("Edit Account", edit.getWindowTitle());
        edit.setName("Main Account");
        edit.setDescription("High St branch");
        edit.save();
        assertEquals("Main Account", account.getName());
        assertEquals("High St branch", account.getDescription());
        // Editing the name and description leaves the account under the same group.
        assertSame(group, store.getParent(account));

        // A group is not offered as its own parent.
        AccountEditModel editGroup = AccountEditModel.editAccount(group, store);
        assertEquals("Edit Account Group", editGroup.getWindowTitle());
        assertFalse(editGroup.getAccountsList().getItems().contains(group));
        editGroup.setName("Banks");
        editGroup.save();
        assertEquals("Banks", group.getName());
        // Renaming the group keeps it under the asset root.
        assertSame(assets, store.getParent(group));

        AccountEditModel taken = AccountEditModel.newAccountNamed(store, group, "Main Account");
        // The name Main Account is already taken by the renamed account, so the new model reports
        // an error-level status.
        assertFalse(taken.isStatusValid());
        assertEquals(Severity.ERROR, taken.getStatusLevel());
    }
}
