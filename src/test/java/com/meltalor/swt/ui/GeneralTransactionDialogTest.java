/*
 * Runs the path from the main window to a recorded general transaction. A business file is created
 * through the app, the menu factory's general transaction action opens the dialog, and the test
 * finds the dialog among the display's shells by their data. It picks the From and To accounts,
 * checks that OK with no amount records nothing and shows the validator's message, then enters an
 * amount and checks the two postings written to the register. The after-each step undoes the
 * process-wide handlers the main window sets and removes the install-date entry.
 */
package com.meltalor.swt.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.Posting;
import com.meltalor.swt.dialogs.DialogWidgets;
import com.meltalor.swt.smartcombo.SmartComboPanel;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.List;
import java.util.prefs.Preferences;

import MRC114_259399.RegData;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * New > General Transaction on an open business file: the main window's handler for the
 * transaction editor opens GeneralTransactionDialog (part 2's dialog, joined to part 1's factory).
 */
class GeneralTransactionDialogTest {

    /**
     * JUnit gives each test a fresh folder for the business file and deletes it afterwards.
     */
    @TempDir
    Path dir;

    @AfterEach
    void forgetInstall() throws Exception {
        MainWindows.forget();
        // Java system preferences outlive the JVM, so the entry set in the test is removed here to
        // keep it from reaching later runs.
        Preferences.systemNodeForPackage(RegData.class).remove("INSDATE");
    }

    @Test
    void theAmountMovesFromOneAccountToTheOther() throws Exception {
        // A trial installed today, as PostInstall records it; the company file takes edits.
        Preferences.systemNodeForPackage(RegData.class).putLong("INSDATE", System.currentTimeMillis());
        MainWindow window = new MainWindow();
        window.setBlockOnOpen(false);
        window.open();
        try {
            window.app.createFile(new File(dir.toFile(), "Test Co.slr").getPath(), NewCompany.create(),
                new SwtProgressReporter(window.getShell(), new NullProgressMonitor()));
            // run returns with the dialog still open, so the dialog is looked up through the data
            // of each open shell.
            window.app.menuFactory.generalTransactionAction.run();
            GeneralTransactionDialog dialog = null;
            // If no shell holds the dialog, dialog stays null and the next line fails with a
            // NullPointerException rather than an assertion.
            for (Shell shell : window.getShell().getDisplay().getShells())
                if (shell.getData() instanceof GeneralTransactionDialog)
                    dialog = (GeneralTransactionDialog) shell.getData();
            assertEquals("New Transaction", dialog.getShell().getText());

            List<SmartComboPanel> combos = DialogWidgets.find(dialog.getShell(), SmartComboPanel.class);
            // The memo, the two table cell editors, then From Account and To Account.
            choose(combos.get(3), "Bank Account");
            // choose sends DefaultSelection after setText, the same event confirming an entry
            // sends, so the combo takes the account.
            choose(combos.get(4), "Bank Fees");
            // With the amount left empty, OK records nothing and the validator's message shows.
            DialogWidgets.pressOk(dialog.getShell());
            assertTrue(window.app.getDocument().getDocument().register.getItems().isEmpty());
            assertTrue(shows(dialog, "Enter a From and To account and amount"));

            // Sends FocusOut as leaving the field would, so the typed 75.00 is handed over before
            // OK is pressed.
            dialog.amountText.setText("75.00");
            dialog.amountText.notifyListeners(SWT.FocusOut, new Event());
            DialogWidgets.pressOk(dialog.getShell());

            List recorded = window.app.getDocument().getDocument().register.getItems();
            assertEquals(1, recorded.size());
            List postings = ((DocumentBase) recorded.get(0)).getLines();
            // The first line posts to Bank Fees, the To account. Comparing absValue keeps the
            // check free of which side carries the sign; the second line is Bank Account, the From
            // account.
            Posting fees = (Posting) postings.get(0);
            assertEquals("Bank Fees", fees.getAccount().getName());
            assertEquals(0, new BigDecimal("75.00").compareTo(fees.getAmount().absValue()));
            assertEquals("Bank Account", ((Posting) postings.get(1)).getAccount().getName());
        } finally {
            window.close();
        }
    }

    /**
     * Matches the whole text of any Text widget in the dialog, so a reworded message fails the
     * check.
     */
    private static boolean shows(GeneralTransactionDialog dialog, String message) {
        for (Text text : DialogWidgets.find(dialog.getShell(), Text.class))
            if (message.equals(text.getText()))
                return true;
        return false;
    }

    private static void choose(SmartComboPanel combo, String name) {
        combo.setText(name);
        combo.notifyListeners(SWT.DefaultSelection, new Event());
    }
}
