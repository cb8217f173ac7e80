/*
 * Checks the page navigation of PrintPreviewDialog on a trial balance long enough to need several
 * pages. The dialog is opened without blocking and driven through its tool bar by action text.
 * press and enabled search every ToolBar under the shell for the ToolItem whose
 * ActionContributionItem holds an action with the given text. press also asserts the item is
 * enabled and sends it a Selection event, while enabled only reports its state. Both throw
 * AssertionError when no tool matches, so a renamed action fails loudly.
 */
package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.*;

import app.calendar.CalendarDate;
import com.meltalor.a.editors.ExportController;
import com.meltalor.a.editors.PageEditor;
import com.meltalor.a.editors.ReportController;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.Company;
import com.meltalor.layout.action.PagedContent;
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

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Print preview of a report of several pages: the page buttons of its tool bar. */
class PreviewPagesTest {

    @TempDir
    Path dir;

    /**
     * Finds the tool by its action's text and fires it. Asserting the item is enabled first means
     * pressing a disabled button fails instead of silently changing nothing.
     */
    static void press(Shell shell, String action) {
        for (ToolBar bar : DialogWidgets.find(shell, ToolBar.class))
            for (ToolItem item : bar.getItems())
                if (item.getData() instanceof ActionContributionItem
                        && action.equals(((ActionContributionItem) item.getData()).getAction().getText())) {
                    assertTrue(item.isEnabled(), action);
                    // notifyListeners runs the item's selection listeners at once, so the page
                    // index has changed before press returns.
                    item.notifyListeners(SWT.Selection, new Event());
                    return;
                }
        throw new AssertionError("no tool " + action);
    }

    /**
     * Reports the enabled state of the first tool whose action text matches, searching the same
     * way as press.
     */
    static boolean enabled(Shell shell, String action) {
        for (ToolBar bar : DialogWidgets.find(shell, ToolBar.class))
            for (ToolItem item : bar.getItems())
                if (item.getData() instanceof ActionContributionItem
                        && action.equals(((ActionContributionItem) item.getData()).getAction().getText()))
                    return item.isEnabled();
        throw new AssertionError("no tool " + action);
    }

    @Test
    void thePageButtonsMoveThroughTheDocumentAndStopAtItsEnds() throws Exception {
        Shell parent = new Shell(Display.getDefault());
        try {
            Company company = NewCompany.create();
            Ledger ledger = company.ledger;
            // One income account receives all 150 sales.
            MoneyAccount sales = ledger.addMoneyAccount(ledger.allocateId(), "Shop Sales", ledger.getRoot(Classification.INCOME), Amount.ZERO);
            // Each loop adds a new asset account holding its own 1.00 sale, so the trial balance
            // gets many lines and spans several pages.
            for (int i = 0; i < 150; i++) {
                MoneyAccount till = ledger.addMoneyAccount(ledger.allocateId(), "Till " + i, ledger.getRoot(Classification.ASSET), Amount.ZERO);
                // Reuses the posting helper from SageExportTest, which puts the amount on the
                // first account and its negation on the second.
                SageExportTest.sale(company, sales, till, "1.00", new CalendarDate(2025, 3, 5), "S" + i);
            }
            DocumentSession session = DocumentSession.openFileWithPath(
                    new File(dir.toFile(), "Test Co.slr").getPath(), company, "Test Co");
            // The trial balance is taken at a date after every sale, so all of them are counted.
            ReportTemplate trialBalance = new AutoWidthTableReport(true) {
                protected ReportBase getTableSpec() {
                    return new TrialBalanceReport(session.getDocument(), new CalendarDate(2025, 3, 31));
                }
            };
            // No-op consumers are registered for ExportController and PageEditor; nothing in this
            // test checks them.
            ComponentRegistry registry = new ComponentRegistry();
            registry.register(ExportController.class, item -> { });
            registry.register(PageEditor.class, item -> { });
            // The first argument is a no-op here; in PrintPreviewDialogTest the same slot collects
            // the templates sent to print.
            ReportController report = new ReportController(item -> { }, new SwtMessenger(parent),
                    LayoutSelection.forLayout(session, trialBalance), registry);
            PrintPreviewDialog dialog = new PrintPreviewDialog(parent, report);
            // With blocking off, open returns at once instead of running a modal loop, so the test
            // can drive the shell.
            dialog.setBlockOnOpen(false);
            dialog.open();
            // Drains the event queue: readAndDispatch returns false once nothing is pending, and
            // the preview has been rendered by then.
            while (parent.getDisplay().readAndDispatch()) {
            }
            Shell shell = dialog.getShell();
            PagedContent viewer = dialog.viewer;
            // This is the index of the last page, so 3 pages give 2.
            int last = viewer.getDocument().getChildren().size() - 1;
            // At least 3 pages are needed so that Previous from the end lands on a page other than
            // the first. With 3 pages, Next gives 1, Last gives 2, Previous gives 1 and First
            // gives 0; with 2 pages, Previous and First would both give 0.
            assertTrue(last >= 2, "pages: " + (last + 1));

            assertEquals(0, viewer.getPageIndex());
            // On the first page Previous must be disabled; press would fail on its enabled check.
            assertFalse(enabled(shell, "Previous Page"));
            press(shell, "Next Page");
            assertEquals(1, viewer.getPageIndex());
            press(shell, "Last Page");
            assertEquals(last, viewer.getPageIndex());
            assertFalse(enabled(shell, "Next Page"));
            press(shell, "Previous Page");
            assertEquals(last - 1, viewer.getPageIndex());
            press(shell, "First Page");
            assertEquals(0, viewer.getPageIndex());
        } finally {
            // Disposing in finally keeps a failed assertion from leaving the shell and preview
            // open for later tests.
            parent.dispose();
        }
    }
}
