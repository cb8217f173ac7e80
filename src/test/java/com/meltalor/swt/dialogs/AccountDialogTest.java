/*
 * Opens an AccountDialog on the default paid-into bank account of a new company file and fires its
 * View Account Activity link. The model's activity view is a ChangeListener whose only working
 * callback is onAccountChanged, which records the account it is given. The test then checks that
 * the bank account, and only it, was reported exactly once, and that the dialog's shell is gone.
 */
package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import app.calendar.CalendarDate;
import com.meltalor.a.editors.AccountEditModel;
import com.meltalor.account.Account;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.ChangeListener;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.Contact2;
import com.meltalor.swt.ui.NewCompany;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AccountDialogTest {

    @TempDir
    Path dir;

    @Test
    void viewAccountActivityClosesTheDialogAndShowsTheAccount() throws Exception {
        Shell parent = new Shell(Display.getDefault());
        try {
            // The company file is created in JUnit's temporary directory, so each run starts from
            // NewCompany.create() with nothing left from an earlier run.
            DocumentSession session = DocumentSession.openFileWithPath(
                    new File(dir.toFile(), "Test Co.slr").getPath(), NewCompany.create(), "Test Co");
            // Read from the document's account mappings, so the test edits whichever account the
            // new company maps as the default paid-into account, without naming it.
            MoneyAccount bank = (MoneyAccount) session.getDocument().accountMappings.getMappings()
                    .get(DefaultAccount.DEFAULT_PAID_INTO_ACCOUNT);
            List<MoneyAccount> shown = new ArrayList<>();
            AccountEditModel model = AccountEditModel.editAccount(bank, session.getPreferences());
            // Only onAccountChanged records anything; the other three callbacks stay empty because
            // the link is expected to report an account, not a party, VAT return or transaction.
            model.setActivityView(new ChangeListener() {
                public void onAccountChanged(MoneyAccount account, CalendarDate from, CalendarDate to) {
                    shown.add(account);
                }

                public void onPartyChanged(Contact2 party, CalendarDate from, CalendarDate to) {
                }

                public void onVatReturnChanged(PaidItem invoice, CalendarDate from, CalendarDate to) {
                }

                public void onTransactionChanged(Account account, Job job, CalendarDate from, CalendarDate to) {
                }
            });
            AccountDialog dialog = new AccountDialog(parent, model);
            dialog.setBlockOnOpen(false);
            dialog.open();

            Link activity = DialogWidgets.find(dialog.getShell(), Link.class).stream()
                    .filter(l -> l.getText().contains("View Account Activity")).findFirst().get();
            // Fires the link's selection listeners directly with a blank event, so no click on a
            // shown, focused window is needed.
            activity.notifyListeners(SWT.Selection, new Event());

            // A one-element list shows the listener was called exactly once, and with the bank
            // account itself.
            assertEquals(List.of(bank), shown);
            // JFace clears the shell reference when the window closes, so null here means the link
            // closed the dialog.
            assertNull(dialog.getShell());
        } finally {
            parent.dispose();
        }
    }
}
