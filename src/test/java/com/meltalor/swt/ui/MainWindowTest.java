/*
 * Drives the main window through its real menus, keys and welcome tiles on a live display. Each
 * test gets a fresh window, and the after-each step closes it and resets process-wide handlers and
 * the install-date entry. Menu entries are found by walking the menu bar by label prefix and are
 * fired with Selection events. A dialog that blocks the click is read and closed from a timerExec
 * callback that runs inside its own event loop, and native boxes are answered by Enter posted on a
 * timer. openCompany creates a business file in the temp folder so that the entries needing an
 * open file work.
 */
package com.meltalor.swt.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.AppUrls;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.Ledger;
import com.meltalor.invoicing.Company;
import com.meltalor.settings2.FlagSettings;
import com.meltalor.swt.HoverButton;
import com.meltalor.swt.dialogs.DialogWidgets;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;
import java.util.zip.ZipFile;

import MRC114_259399.RegData;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main window as MainFrameRunnable builds it, worked through its own menus and welcome tiles.
 * The native file dialogs are answered with the Enter key, which takes the name they suggest.
 */
class MainWindowTest {

    /**
     * The temp folder holds business files, backups and, in some tests, the win32.home root.
     */
    @TempDir
    Path dir;

    private MainWindow window;

    @BeforeEach
    void openWindow() {
        window = new MainWindow();
        // Opening without blocking keeps the test thread in charge; the event loop is run by hand
        // through MainWindows.dispatch.
        window.setBlockOnOpen(false);
        window.open();
    }

    @AfterEach
    void closeWindow() throws Exception {
        window.close();
        MainWindows.forget();
        Preferences.systemNodeForPackage(RegData.class).remove("INSDATE");
    }

    @Test
    void theWindowOpensWithItsMenusAndTheWelcomeTiles() {
        List<String> menus = new ArrayList<>();
        for (MenuItem item : window.getShell().getMenuBar().getItems())
            menus.add(item.getText());
        // The exact labels, mnemonic markers included, in menu bar order.
        assertEquals(Arrays.asList("&File", "&Edit", "&Setup", "&Tools", "&Window", "&Help"), menus);
        assertTrue(item("File", "New Business File").getEnabled());
        assertFalse(item("File", "Close").getEnabled());
        // Only a lower bound is checked, since the tile count can vary.
        assertTrue(tiles().size() >= 4);
    }

    @Test
    void aBusinessFileIsCreatedClosedOpenedFromTheRecentFilesAndBackedUp() {
        // A trial installed today, as PostInstall records it.
        Preferences.systemNodeForPackage(RegData.class).putLong("INSDATE", System.currentTimeMillis());
        // Both folders point into the temp folder, so the suggested file names land there and the
        // backup can be counted.
        WidgetUtils.setDefaultDirectory(dir.toString());
        WidgetUtils.setBackupDirectory(dir.toString());
        Display display = window.getShell().getDisplay();
        File file = dir.resolve("Test Co.slr").toFile();

        // This is queued before the click because the New Business File dialog blocks inside
        // click. asyncExec runs the block within that dialog's loop, where it fills the form, arms
        // Enter for the file dialog and presses OK.
        display.asyncExec(() -> {
            Shell dialog = display.getActiveShell();
            assertEquals("New Business File", dialog.getText());
            CompanyDetailsPanel details = DialogWidgets.find(dialog, CompanyDetailsPanel.class).get(0);
            details.businessName.setText("Test Co");
            details.financialYearPicker.setDateText("01/01/2025");
            answerFileDialog(display);
            DialogWidgets.pressOk(dialog);
        });
        click("File", "New Business File");
        assertTrue(file.isFile());
        assertTrue(window.getShell().getText().startsWith("Test Co.slr"));

        click("File", "Close");
        // Runs the event loop so the close finishes its queued work before the title is checked.
        MainWindows.dispatch(display);
        assertFalse(window.getShell().getText().startsWith("Test Co.slr"));

        // The recent file is the tile after New and Open.
        MainWindows.clickTile(display, tiles().get(2));
        assertTrue(window.getShell().getText().startsWith("Test Co.slr"));
        assertEquals(file, window.app.getDocument().getFile());

        // Enter is armed before the click because Backup's file dialog blocks the click until it
        // is answered.
        answerFileDialog(display);
        click("File", "Backup");
        // The folder ends with 2 entries: the business file and its backup.
        assertEquals(2, dir.toFile().list().length);
    }

    @Test
    void theSetupToolsAndHelpEntriesOpenTheirDialogs() throws Exception {
        openNewCompany();
        // Each entry's dialog is read by the class name stored in its shell data and is then
        // closed, so the next entry starts from the bare main window.
        assertEquals("ContactDetailsDialog", dialogOf("Setup", "Contact Details"));
        assertEquals("FinancialYearDialog", dialogOf("Setup", "Financial Year"));
        assertEquals("LogoDialog", dialogOf("Setup", "Logo"));
        assertEquals("PageTemplateDialog", dialogOf("Setup", "Invoice Template"));
        // Three names walk down through the Transaction Defaults submenu.
        assertEquals("TransactionIdDialog", dialogOf("Setup", "Transaction Defaults", "Default ID"));
        assertEquals("DefaultDateDialog", dialogOf("Setup", "Transaction Defaults", "Default Date"));
        assertEquals("DefaultAccountsDialog", dialogOf("Setup", "Transaction Defaults", "Default Accounts"));
        assertEquals("JobDepartmentDialog", dialogOf("Setup", "Transaction Defaults", "Default Job"));
        assertEquals("EmailTemplateDialog", dialogOf("Setup", "Email Template"));
        assertEquals("CurrencyDialog", dialogOf("Setup", "Currency"));
        assertEquals("BankAccountDialog", dialogOf("Tools", "Reconcile Bank Statement"));
        assertEquals("OkPressedDialog", dialogOf("Help", "Register Purchase"));
        assertEquals("AboutDialog", dialogOf("Help", "About"));
    }

    @Test
    void theWindowMenuShowsEachViewAndGoesBackAndForward() throws Exception {
        openNewCompany();
        // Nine views in order; each click must show a panel that has not been shown before.
        String[] views = {"Accounts", "Customers", "Suppliers", "Invoices", "Transactions", "Account Activity",
            "User Activity", "Reports", "Home"};
        List<Object> shown = new ArrayList<>();
        for (String view : views) {
            click("Window", view);
            assertFalse(shown.contains(window.app.getCurrentPanel()), view);
            shown.add(window.app.getCurrentPanel());
        }
        // Index 6 is User Activity and index 8 is Home.
        assertSame(window.app.getActivityMenu(), shown.get(6));
        assertSame(window.app.getHomePanel(), shown.get(8));
        assertTrue(item("Window", "Accounts").getEnabled());
        // Purchase Invoices is not in the list. So Back returns to Home (index 8), a second Back
        // to Reports (index 7), and Forward to Home again.
        click("Tools", "Purchase Invoices");
        assertSame(window.app.getPurchaseTransactions(), window.app.getCurrentPanel());

        click("Window", "Back");
        assertSame(shown.get(8), window.app.getCurrentPanel());
        click("Window", "Back");
        assertSame(shown.get(7), window.app.getCurrentPanel());
        click("Window", "Forward");
        assertSame(shown.get(8), window.app.getCurrentPanel());
    }

    @Test
    void theEditMenuWorksOnTheAccountSelectedInTheAccountsView() throws Exception {
        Company company = NewCompany.create();
        Ledger ledger = company.getLedger();
        // The money account is added under the asset root before the file is created, so it is in
        // the ledger from the start.
        ledger.addMoneyAccount(ledger.allocateId(), "Petty Cash", ledger.getRoot(Classification.ASSET), Amount.ZERO);
        openCompany(company);
        click("Window", "Accounts");
        selectAccount("Petty Cash");
        Display display = window.getShell().getDisplay();
        // The Account dialog opens inside click and blocks it. This one-second timer finds the
        // dialog from within its loop, renames the field holding "Petty Cash" to "Cash Box" and
        // presses OK.
        display.timerExec(1000, () -> {
            Shell dialog = openDialog();
            assertEquals("AccountDialog", dialog.getData().getClass().getSimpleName());
            for (Text field : DialogWidgets.find(dialog, Text.class))
                if (field.getText().equals("Petty Cash"))
                    DialogWidgets.type(field, "Cash Box");
            DialogWidgets.pressOk(dialog);
        });
        click("Edit", "Edit Selected");
        // Lets the rename finish before the ledger is searched.
        MainWindows.dispatch(display);
        assertTrue(hasAccount("Cash Box"));
        // Undo and Redo act on the rename just made, shown by which of the two names the ledger
        // finds.
        click("Edit", "Undo");
        assertTrue(hasAccount("Petty Cash"));
        click("Edit", "Redo");
        assertTrue(hasAccount("Cash Box"));

        selectAccount("Sales");
        // Account Activity on the selected Sales account switches to the printable list panel.
        click("Edit", "Account Activity");
        assertSame(window.app.getPrintableList(), window.app.getCurrentPanel());
    }

    /** The dialog open over the main window. */
    private Shell openDialog() {
        // Returns the first visible, undisposed shell other than the main window, or null when
        // none is open.
        for (Shell shell : window.getShell().getDisplay().getShells())
            if (shell != window.getShell() && !shell.isDisposed() && shell.isVisible())
                return shell;
        return null;
    }

    private boolean hasAccount(String name) {
        return window.app.getDocument().getDocument().getLedger().findAccountByName(name) != null;
    }

    /** Selects the account in the Accounts view's tree, as a click on it does. */
    private void selectAccount(String name) {
        // Only visible trees are searched, and only their second level, where accounts sit under
        // group items. setSelection sends no event, so the Selection event carrying the item is
        // what the view reacts to.
        for (Tree tree : DialogWidgets.find(window.getShell(), Tree.class))
            if (tree.isVisible())
                for (TreeItem group : tree.getItems())
                    for (TreeItem item : group.getItems())
                        if (item.getText().equals(name)) {
                            tree.setSelection(item);
                            Event event = new Event();
                            event.item = item;
                            tree.notifyListeners(SWT.Selection, event);
                            return;
                        }
        // Fails the test when no visible tree holds the name.
        throw new AssertionError("no account " + name);
    }

    @Test
    void theHomeTilesOpenTheirJobs() throws Exception {
        openNewCompany();
        Display display = window.getShell().getDisplay();
        List<String> opened = new ArrayList<>();
        for (HoverButton tile : tiles())
            if (tile.isVisible()) {
                // Each tile shows whole on the canvas it is drawn on.
                assertTrue(tile.getBounds().y + tile.getBounds().height <= tile.getParent().getSize().y);
                // A job that only tells something (no browser) shows a native box.
                display.timerExec(2500, () -> MainWindows.pressEnter(display));
                opened.add(dialogOf(2000, () -> MainWindows.clickTile(display, tile)));
            }
        // Invoice, payment in, payment out, VAT return (a new business is registered for VAT by
        // default), reconcile, and the two that open the browser (a native box here).
        assertEquals(Arrays.asList("InvoiceDialog", "AllocationDialog", "AllocationDialog", "VatReturnDialog", "BankAccountDialog",
            null, null), opened);
    }

    @Test
    void theHiddenKeysSaveTheLogsOpenTheRegistrationInfoAndToggleTheVatSummary() throws Exception {
        // win32.home is pointed at the temp folder so the user and documents folders resolve
        // there; finally restores the old value or clears it.
        String home = System.getProperty("win32.home");
        System.setProperty("win32.home", dir.toString());
        try {
            File logs = new File(SwtHackUtils.getUserAppDataDir(), "logs");
            logs.mkdirs();
            // Exactly one log file is written, so the zip's first entry can be checked by name.
            Files.write(new File(logs, "SolarEvent-0-0.log").toPath(), "started".getBytes());
            answerFileDialog(window.getShell().getDisplay());
            // Ctrl+F9 saves the logs through a file dialog answered by Enter, writing the zip into
            // the documents folder.
            press(SWT.F9, SWT.CTRL);
            try (ZipFile zip = new ZipFile(new File(SwtHackUtils.getDocDataDir(), "Solar Accounts Log File.zip"))) {
                assertEquals("SolarEvent-0-0.log", zip.entries().nextElement().getName());
            }

            assertEquals("PurchaseRegistrationDialog", dialogOf(1000, () -> press(SWT.F6, SWT.CTRL)));

            boolean summary = FlagSettings.isForceVatSummary();
            // Two presses of Ctrl+Shift+F7 flip the flag and then flip it back, so the setting
            // ends as it began; each press gets its own Enter.
            for (boolean expected : new boolean[] {!summary, summary}) {
                answerFileDialog(window.getShell().getDisplay());
                press(SWT.F7, SWT.CTRL | SWT.SHIFT);
                assertEquals(expected, FlagSettings.isForceVatSummary());
            }
        } finally {
            if (home == null)
                System.clearProperty("win32.home");
            else
                System.setProperty("win32.home", home);
        }
    }

    @Test
    void helpContentsOpensTheInstalledHelpPage() throws Exception {
        String home = System.getProperty("win32.home");
        System.setProperty("win32.home", dir.toString());
        try {
            // The install step copies the shipped app_data folder into the common folder, as the README says.
            File page = new File(SwtHackUtils.getCommonAppDataDir(), "help/index.html");
            page.getParentFile().mkdirs();
            try (InputStream in = getClass().getResourceAsStream("/app_data/help/index.html")) {
                Files.copy(in, page.toPath());
            }
            answerFileDialog(window.getShell().getDisplay());
            click("Help", "Help Contents");
            // The help index URL must be a file URL whose path reaches the copied page, which must
            // hold a title.
            assertTrue(Files.readString(Path.of(new URL(AppUrls.getHelpIndexUrl()).getPath())).contains("<title>"));
        } finally {
            if (home == null)
                System.clearProperty("win32.home");
            else
                System.setProperty("win32.home", home);
        }
    }

    @Test
    void theHelpPagesTheDialogsLinkShipBesideTheHelpContents() throws Exception {
        // Import Data's help link and the Flat Rate Scheme dialog's link open these, in the folder the install fills.
        String installed = new File(SwtHackUtils.getCommonAppDataDir()).getPath() + File.separator;
        for (String url : new String[] {AppUrls.getCsvImportHelpUrl(), AppUrls.getFlatRateVatHelpUrl()}) {
            // Each help URL must lie under the install folder, or the cut path names no resource
            // and the stream is null.
            String page = new URL(url).getPath().substring(installed.length());
            try (InputStream in = getClass().getResourceAsStream("/app_data/" + page)) {
                assertTrue(new String(in.readAllBytes()).contains("<title>"), page);
            }
        }
    }

    /**
     * Sends KeyDown straight to the main shell's listeners, so the shortcut is handled without the
     * OS key path.
     */
    private void press(int key, int modifiers) {
        Event event = new Event();
        event.keyCode = key;
        event.stateMask = modifiers;
        window.getShell().notifyListeners(SWT.KeyDown, event);
    }

    private void openNewCompany() throws Exception {
        openCompany(NewCompany.create());
    }

    private void openCompany(Company company) throws Exception {
        // Recorded as a trial installed now, as in the other tests, so the company file takes
        // edits.
        Preferences.systemNodeForPackage(RegData.class).putLong("INSDATE", System.currentTimeMillis());
        Shell shell = window.getShell();
        window.app.createFile(dir.resolve("Test Co.slr").toString(), company,
            new SwtProgressReporter(shell, new NullProgressMonitor()));
        // Creating the file opens it in the window; dispatch lets the work it queued finish.
        MainWindows.dispatch(shell.getDisplay());
    }

    /** The class of the dialog that the menu entry opens; the dialog is closed again. */
    private String dialogOf(String... path) {
        return dialogOf(1000, () -> click(path));
    }

    private String dialogOf(int delay, Runnable opener) {
        // A one-slot array, since the lambda can only write through an effectively final variable.
        // It stays null if no dialog was open when the timer fired.
        String[] opened = new String[1];
        Display display = window.getShell().getDisplay();
        // The timer is queued before the opener, because a modal dialog blocks opener.run until it
        // closes. Running inside that dialog's loop, the timer reads the class and closes the
        // dialog, which lets the opener return.
        display.timerExec(delay, () -> {
            Shell dialog = openDialog();
            if (dialog != null) {
                opened[0] = dialog.getData().getClass().getSimpleName();
                dialog.close();
            }
        });
        opener.run();
        // Runs the loop about one more second so a timer still pending after a non-blocking opener
        // fires before the result is read.
        MainWindows.dispatch(display);
        return opened[0];
    }

    /**
     * Walks the path one label at a time, taking the first item whose text without '&' starts with
     * the name, so "Setup" matches "&Setup". Each submenu first gets the Show event that opening
     * it sends. Returns null when a name is not found, and click then fails with a
     * NullPointerException.
     */
    private MenuItem item(String... path) {
        Menu menu = window.getShell().getMenuBar();
        MenuItem found = null;
        for (String name : path) {
            if (found != null) {
                menu = found.getMenu();
                menu.notifyListeners(SWT.Show, new Event());
            }
            found = null;
            for (MenuItem item : menu.getItems())
                if (found == null && item.getText().replace("&", "").startsWith(name))
                    found = item;
        }
        return found;
    }

    private void click(String... path) {
        item(path).notifyListeners(SWT.Selection, new Event());
    }

    private List<HoverButton> tiles() {
        // Lists every HoverButton under the main shell in widget order; tests pick tiles by
        // position.
        return DialogWidgets.find(window.getShell(), HoverButton.class);
    }

    /** Presses Enter in the native file dialog or message box that opens next. */
    private static void answerFileDialog(Display display) {
        // Waits 1.5 seconds so the dialog is open before Enter arrives. Display.post goes through
        // the OS, so it reaches native dialogs too.
        display.timerExec(1500, () -> MainWindows.pressEnter(display));
    }
}
