/*
 * Checks that the EDIT action of the user activity list shows the selected change in the User
 * Activity Detail window, with the old and new values. The test creates a company file and renames
 * the company by saving an edited copy of its contact details. It then selects activity row 0,
 * runs the action and finds the window by its title among the display's shells. The cell helper
 * reads one column of the first table row whose field starts with the given text.
 */
package com.meltalor.swt.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meltalor.actions.Action2;
import com.meltalor.invoicing.ContactDetails;
import com.meltalor.reports.UserActivityMenu;
import com.meltalor.swt.dialogs.DialogWidgets;
import com.meltalor.ui.ActionKey;
import com.meltalor.ui.DocumentController;

import java.io.File;
import java.nio.file.Path;
import java.util.prefs.Preferences;

import MRC114_259399.RegData;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * User Activity > View User Activity Details: the selected change opens in UserActivityDetailDialog,
 * through the main window's handler for DataFieldView.
 */
class UserActivityDetailTest {

    @TempDir
    Path dir;

    @AfterEach
    void forgetInstall() throws Exception {
        MainWindows.forget();
        Preferences.systemNodeForPackage(RegData.class).remove("INSDATE");
    }

    @Test
    void theSelectedChangeShowsItsOldAndNewValues() throws Exception {
        // A trial installed today, as PostInstall records it; the company file takes edits.
        Preferences.systemNodeForPackage(RegData.class).putLong("INSDATE", System.currentTimeMillis());
        MainWindow window = new MainWindow();
        DocumentController app = window.app;
        app.createFile(new File(dir.toFile(), "Test Co.slr").getPath(), NewCompany.create(),
            new SwtProgressReporter(window.getShell(), new NullProgressMonitor()));
        // The clone is changed rather than the live details, so the rename takes effect only
        // through save.
        ContactDetails details = app.getDocument().getDocument().getContactDetails().clone();
        details.setName("Acme Ltd");
        app.getDocument().getCompanyInfo().save(details);

        UserActivityMenu activity = app.getActivityMenu();
        // Row 0 is expected to be the rename that was just saved.
        activity.getActivity().setSelectedRow(0);
        ((Action2) activity.getActions().get(ActionKey.EDIT)).run();

        // If several shells share the title, the last one found is used.
        Shell shown = null;
        for (Shell shell : Display.getDefault().getShells())
            if ("User Activity Detail".equals(shell.getText()))
                shown = shell;
        try {
            Table fields = DialogWidgets.find(shown, Table.class).get(0);
            // Field, old value, new value.
            assertEquals("Test Co", cell(fields, "Name", 1));
            assertEquals("Acme Ltd", cell(fields, "Name", 2));
        } finally {
            window.close();
        }
    }

    /**
     * Rows are matched on a prefix of column 0, and the first match wins; null is returned when no
     * row matches.
     */
    private static String cell(Table table, String field, int column) {
        for (TableItem row : table.getItems())
            if (row.getText(0).startsWith(field))
                return row.getText(column);
        return null;
    }
}
