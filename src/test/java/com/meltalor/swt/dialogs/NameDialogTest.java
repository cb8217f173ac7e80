/*
 * Opens the name dialog on a job edit for a new company file, without blocking, and types a name.
 * It checks that the edit sees the name before OK, and that OK stores exactly one job under that
 * name.
 */
package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.meltalor.document.DocumentSession;
import com.meltalor.document.TransactionActions;
import com.meltalor.swt.ui.NewCompany;
import com.meltalor.ui.JobEdit;

import java.io.File;
import java.nio.file.Path;
import java.util.prefs.Preferences;

import MRC114_259399.RegData;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NameDialogTest {

    @TempDir
    Path dir;

    @AfterEach
    void forgetInstall() {
        Preferences.systemNodeForPackage(RegData.class).remove("INSDATE");
    }

    @Test
    void theNameTypedBecomesANewJob() throws Exception {
        // A trial installed today, as PostInstall records it; the company file takes edits.
        Preferences.systemNodeForPackage(RegData.class).putLong("INSDATE", System.currentTimeMillis());
        Shell parent = new Shell(Display.getDefault());
        try {
            DocumentSession session = DocumentSession.openFileWithPath(
                    new File(dir.toFile(), "Test Co.slr").getPath(), NewCompany.create(), "Test Co");
            TransactionActions jobs = session.getTransactionActions();
            // The job edit works on the session's transaction actions, which the test later
            // queries for the saved job.
            JobEdit job = new JobEdit(jobs, null);
            NameDialog dialog = new NameDialog(parent, job);
            dialog.setBlockOnOpen(false);
            dialog.open();

            // Setting the text updates the job edit at once, with no key event needed.
            dialog.nameText.setText("Kitchen Refit");
            // Checked before OK, whose error message box would wait for a click.
            assertEquals("Kitchen Refit", job.getName());
            DialogWidgets.pressOk(dialog.getShell());

            assertNotNull(jobs.getByKey("Kitchen Refit"));
            // Only the new job is listed, so OK added a single job.
            assertEquals(1, jobs.listAll().size());
        } finally {
            // Disposing the parent also disposes the dialog's shell if it is still open.
            parent.dispose();
        }
    }
}
