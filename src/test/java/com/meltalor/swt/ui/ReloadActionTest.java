/*
 * Checks that File > Reload replaces the open document session with a new one for the same path
 * and keeps a note added just before. A trial install date goes into system preferences first so
 * the new company file takes edits. After each test the date is removed and MainWindows.forget is
 * called. The Reload item is found by its text after SWT.Show is fired on the File menu, and it is
 * then selected.
 */
package com.meltalor.swt.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.document.DocumentSession;

import java.io.File;
import java.nio.file.Path;
import java.util.prefs.Preferences;

import MRC114_259399.RegData;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** File > Reload (part 2's ReloadAction): the open business file is closed and read again from disk. */
class ReloadActionTest {

    @TempDir
    Path dir;

    /**
     * This runs after each test, pass or fail, so no later test sees this install date or window
     * state.
     */
    @AfterEach
    void forgetInstall() throws Exception {
        MainWindows.forget();
        Preferences.systemNodeForPackage(RegData.class).remove("INSDATE");
    }

    @Test
    void fileReloadOpensTheSameFileAgainWithItsChanges() throws Exception {
        // A trial installed today, as PostInstall records it; the company file takes edits.
        Preferences.systemNodeForPackage(RegData.class).putLong("INSDATE", System.currentTimeMillis());
        MainWindow window = new MainWindow();
        try {
            File file = new File(dir.toFile(), "Test Co.slr");
            window.app.createFile(file.getPath(), NewCompany.create(),
                new SwtProgressReporter(window.getShell(), new NullProgressMonitor()));
            DocumentSession before = window.app.getDocument();
            before.getSelection().addNote("Net 30");

            Menu fileMenu = window.getShell().getMenuBar().getItem(0).getMenu();
            // The Show event is fired as SWT would fire it on opening the menu, before the items
            // are read and Reload's enabled state is checked.
            fileMenu.notifyListeners(SWT.Show, new Event());
            MenuItem reload = null;
            for (MenuItem item : fileMenu.getItems()) {
                // The text is matched from its start, with the & mnemonic marker included.
                if (item.getText().startsWith("&Reload")) reload = item;
            }
            // If no item matched, reload is still null here and this line throws
            // NullPointerException.
            assertTrue(reload.isEnabled());
            reload.notifyListeners(SWT.Selection, new Event());

            DocumentSession after = window.app.getDocument();
            // A different session object shows that the file was opened again, not kept in place.
            assertNotSame(before, after);
            assertEquals(file.getPath(), after.getFile().getPath());
            // The note is still present after the reload, so the edit survived it.
            assertTrue(after.getDocument().getStringSet().contains("Net 30"));
        } finally {
            window.close();
        }
    }
}
