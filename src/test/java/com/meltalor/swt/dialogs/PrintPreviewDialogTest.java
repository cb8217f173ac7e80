/*
 * Opens the two print preview dialogs over a trial balance of a new company. PrintPreviewDialog is
 * driven through ReportController and its Print button, and PrintPreviewDialog2 through an
 * ExportController and its layout radio buttons. trialBalance builds the report template for
 * either orientation flag. Each test opens its dialog without blocking, drains pending events so
 * the preview renders, then acts and checks what the controller handed on. Each test disposes the
 * parent shell in finally.
 */
package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.calendar.CalendarDate;
import com.meltalor.a.editors.ChangeNotifier;
import com.meltalor.a.editors.ExportController;
import com.meltalor.a.editors.PageEditor;
import com.meltalor.a.editors.ReportController;
import com.meltalor.document.DocumentSession;
import com.meltalor.report.AutoWidthTableReport;
import com.meltalor.report.LayoutSelection;
import com.meltalor.report.ReportTemplate;
import com.meltalor.report2.ReportBase;
import com.meltalor.report2.TrialBalanceReport;
import com.meltalor.swt.ui.NewCompany;
import com.meltalor.swt.ui.SwtMessenger;
import com.meltalor.ui.ComponentRegistry;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PrintPreviewDialogTest {

    @TempDir
    Path dir;

    /**
     * Each call builds a new template instance, so the second test's two layouts are distinct
     * objects that differ only in the flag.
     */
    private static ReportTemplate trialBalance(DocumentSession session, boolean portrait) {
        return new AutoWidthTableReport(portrait) {
            // A new TrialBalanceReport is built on every call, from the session's document as it
            // is at that moment.
            protected ReportBase getTableSpec() {
                return new TrialBalanceReport(session.getDocument(), new CalendarDate(2025, 3, 31));
            }
        };
    }

    @Test
    void thePreviewShowsTheReportAndPrintHandsItOn() throws Exception {
        Shell parent = new Shell(Display.getDefault());
        try {
            DocumentSession session = DocumentSession.openFileWithPath(
                    new File(dir.toFile(), "Test Co.slr").getPath(), NewCompany.create(), "Test Co");
            ReportTemplate trialBalance = trialBalance(session, true);
            ComponentRegistry registry = new ComponentRegistry();
            registry.register(ExportController.class, item -> { });
            registry.register(PageEditor.class, item -> { });
            // Whatever ReportController passes to its first argument is appended here, so the list
            // records each print request.
            List<ReportTemplate> printed = new ArrayList<>();
            ReportController report = new ReportController(printed::add, new SwtMessenger(parent),
                    LayoutSelection.forLayout(session, trialBalance), registry);
            PrintPreviewDialog dialog = new PrintPreviewDialog(parent, report);
            dialog.setBlockOnOpen(false);
            dialog.open();
            // The first rendering runs once the events pending at open are handled.
            while (parent.getDisplay().readAndDispatch()) {
            }
            // After the drain the viewer must hold a rendered document with at least one page.
            assertNotNull(dialog.viewer.getDocument());
            assertTrue(dialog.viewer.getDocument().getChildren().size() >= 1);

            DialogWidgets.click(DialogWidgets.button(dialog.getShell(), "  Print  "));

            // Exactly one print request is expected, carrying the very template passed to the
            // controller.
            assertEquals(List.of(trialBalance), printed);
            // A null shell means the dialog closed after Print.
            assertEquals(null, dialog.getShell());
        } finally {
            parent.dispose();
        }
    }

    @Test
    void theLayoutChosenInThePrintOptionsIsPreviewedAndApplied() throws Exception {
        Shell parent = new Shell(Display.getDefault());
        try {
            DocumentSession session = DocumentSession.openFileWithPath(
                    new File(dir.toFile(), "Test Co.slr").getPath(), NewCompany.create(), "Test Co");
            ReportTemplate portrait = trialBalance(session, true);
            ReportTemplate landscape = trialBalance(session, false);
            ComponentRegistry registry = new ComponentRegistry();
            // ExportController is built directly below, so only the PageEditor and ChangeNotifier
            // handlers are registered here.
            registry.register(PageEditor.class, item -> { });
            registry.register(ChangeNotifier.class, item -> { });
            ExportController options = new ExportController(LayoutSelection.forLayouts(session, portrait, landscape),
                    new SwtMessenger(parent), registry, "Print Options", "Trial Balance", false);
            List<Object> chosen = new ArrayList<>();
            // Each value posted to the options' change listener is recorded.
            options.getChanges().addListener(chosen::add);
            PrintPreviewDialog2 dialog = new PrintPreviewDialog2(parent, options);
            dialog.setBlockOnOpen(false);
            dialog.open();

            // forLayouts prefers the second layout, so its radio starts selected.
            List<Button> radios = DialogWidgets.find(dialog.getShell(), Button.class);
            // Only buttons whose data is a ReportTemplate are kept, which are the layout radios;
            // the test takes index 0 as portrait and 1 as landscape.
            radios.removeIf(b -> !(b.getData() instanceof ReportTemplate));
            assertEquals(landscape, dialog.selectedOption());
            // Selecting a radio from code does not clear the other radios in SWT, so the landscape
            // radio is cleared by hand before portrait is clicked.
            radios.get(1).setSelection(false);
            DialogWidgets.click(radios.get(0));
            // The events are drained so that the preview renders for the newly chosen layout.
            while (parent.getDisplay().readAndDispatch()) {
            }
            assertNotNull(dialog.previewTable.getDocument());
            DialogWidgets.pressOk(dialog.getShell());

            // Exactly one change, to portrait, is posted; the landscape layout selected at the
            // start produced none.
            assertEquals(List.of(portrait), chosen);
        } finally {
            parent.dispose();
        }
    }
}
