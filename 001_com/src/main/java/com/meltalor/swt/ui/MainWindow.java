/*
 * Builds and runs the application's main window. The window shows a welcome page while no business
 * file is open, and a split view of lists and panels while one is. The constructor fills a
 * ContextConfig with dialog factories, command handlers and the error handler, and builds the
 * DocumentController from it. It then lets JFace create the widgets, and only after that builds
 * the menu bar from actions made along the way. Whether app.isOpen() is true drives almost
 * everything: enabled states through bindAction and refreshActionStates, which page the
 * StackLayout shows, and the window title. Opening, reloading, closing, backing up, loading the
 * sample file and saving logs each run their work inside a ProgressMonitorDialog.
 */
package com.meltalor.swt.ui;

import static com.meltalor.util.io.LineBreakConstants.LINE_SEPARATOR;

import com.meltalor.a.editors.AccountEditModel;
import com.meltalor.a.editors.ChangeNotifier;
import com.meltalor.a.editors.ContactEditor;
import com.meltalor.a.editors.CreditTermsPage;
import com.meltalor.a.editors.DataFieldView;
import com.meltalor.a.editors.DateFieldGroup;
import com.meltalor.a.editors.DatePeriodEditor;
import com.meltalor.a.editors.DuePaymentsPrompt;
import com.meltalor.a.editors.EuVatRefundNotice;
import com.meltalor.a.editors.ExportController;
import com.meltalor.a.editors.GroupingSetting;
import com.meltalor.a.editors.InvoiceEditor;
import com.meltalor.a.editors.JobModel;
import com.meltalor.a.editors.LockHolder;
import com.meltalor.a.editors.PageEditor;
import com.meltalor.a.editors.PaymentEditor;
import com.meltalor.a.editors.RecurringEntry;
import com.meltalor.a.editors.ReconcileAction;
import com.meltalor.a.editors.ReconcileController;
import com.meltalor.a.editors.ReportController;
import com.meltalor.a.editors.ReportHolder;
import com.meltalor.a.editors.TransactionEditor;
import com.meltalor.a.editors.VatPaymentEditor;
import com.meltalor.a.editors.VatAction;
import com.meltalor.a.editors.VatTreatmentEditor;
import com.meltalor.a.editors.AccountRowsModel;
import com.meltalor.actions.Action2;
import com.meltalor.actions.PrintExportOption;
import com.meltalor.document.DocumentSession;
import com.meltalor.settings2.CurrencySettings;
import com.meltalor.settings2.FlagSettings;
import com.meltalor.swt.dialogs.PurchaseRegistrationDialog;
import com.meltalor.swt.accounts.tree.NavigationActions;
import com.meltalor.swt.accounts.tree.PanelSwitcher;
import com.meltalor.swt.Fonts;
import com.meltalor.ui.ActionKey;
import com.meltalor.ui.AccessControl;
import com.meltalor.ui.CommandMenu;
import com.meltalor.ui.ComponentRegistry;
import com.meltalor.ui.ContextConfig;
import com.meltalor.ui.DocumentController;
import com.meltalor.ui.ErrorHandler;
import com.meltalor.ui.Formats;
import com.meltalor.ui.ImageResource;
import com.meltalor.ui.JobEdit;
import com.meltalor.ui.MessageException;
import com.meltalor.util.Listener2;
import com.meltalor.util.FileUtils;
import com.meltalor.util.SystemClock;
import com.meltalor.util.TextUtils;
import com.meltalor.AppLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.util.ISafeRunnableRunner;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Passing a null parent shell to Window makes this a top-level shell; JFace only creates it when
 * create() is called in the constructor.
 */
public class MainWindow extends Window {

    /**
     * Created in createFileMenu and enabled only by refreshActionStates. That method reads the old
     * enabled flag before resetting it, so the flag also records whether a file was open at the
     * previous refresh.
     */
    private Action closeAction;
	private final NavigationActions actions;
    /**
     * Package-private and final. Its isOpen() state decides which page is shown and which actions
     * are enabled, and its menuFactory and CommandMenu supply most menu and toolbar commands.
     */
    final DocumentController app;
    private final MenuManager menuBar;
    private Action contactAction;
	/**
	 * Registered with app in the constructor once the widgets exist, so change events from the
	 * controller reach this window.
	 */
	private Listener2 changeListener = new ChangeCallback(this);
    /**
     * Assigned in createContents. refreshActionStates asks it to update the visible panels on
     * every refresh.
     */
    private PanelSwitcher mainView;
    private final ErrorHandler errorHandler = new com.meltalor.swt.ui.ErrorHandler(this);
    private Action financialYearAction;
    private Action defaultAccountsAction;
    private Action defaultIdAction;
    /**
     * viewHost holds the panel views on the right of the split pane and uses its own StackLayout.
     */
    private Composite viewHost;
    /**
     * welcomePage and splitPane are the two children of the top-level StackLayout composite.
     * refreshActionStates makes exactly one of them the top control, depending on whether a file
     * is open.
     */
    private Composite welcomePage;
    private Composite splitPane;
    /**
     * These four actions are created in createContents rather than in field initialisers. The
     * welcome panel's listener needs them there, and createFileMenu later adds the same instances
     * to the File menu.
     */
    private RunAction newFileAction;
    private Action2 openAction;
    private Action2 exitAction;
    private Action2 openSampleAction;
    private DialogAction emailTemplateAction;
    /**
     * Wrapped in a DynamicActionItem in the Help menu. refreshHelpContents asks it to recompute
     * its enabled state.
     */
    private RegisterPurchaseAction helpContents;
    private WelcomePanel welcomePanel;
    private DialogAction invoiceTemplateAction;
    private DialogAction aboutAction;
    private DialogAction logoAction;
    private DialogAction currencyAction;
    private ToolBar toolBar;
    /**
     * Font read from the toolbar right after it is created. refreshActionStates puts it back on
     * every refresh off Mac.
     */
    private Font toolBarFont;
    private DialogAction jobDefaultsAction;
    private DialogAction dateDefaultsAction;

    public MainWindow() {
        super((Shell) null);
        // Falls back to a fixed placeholder when the user.name system property is absent; the name
        // is passed to the DocumentController.
        String user = System.getProperty("user.name", "[unknown user]");
        ContextConfig context = new ContextConfig();
        // The context must be complete before app is constructed from it. registerCommandHandlers
        // reads context.dialogs, so createReporter has to run first.
        context.handlers = createHandlerMap();
        context.dialogs = createReporter();
        context.errorHandler = errorHandler;
        context.recentFiles = RecentFiles.createPreferencesModel();
        initSettings();
        registerCommandHandlers(context);
        app = new DocumentController(user, context);
        actions = new NavigationActions(app);
        // create() runs createContents, which assigns newFileAction, openAction, exitAction,
        // welcomePanel, mainView and toolBar. The menu bar built below uses those actions, so
        // create() must come first. It must also follow the construction of app, since
        // createContents binds actions to it.
        this.create();
        // The bottom bar, persisted bounds and minimum size all need the shell, which exists only
        // after create().
        SwtHackUtils.addBottomBar(getShell());
        // Bounds are stored under the key "MainWindow", so any other window using the same key
        // would share them.
        WindowLayouts.persistShell(getShell(), "MainWindow");
        getShell().setMinimumSize(300, 200);
        ResourceManager resourceManager =
            JFaceResources.getResources(getShell().getDisplay());
        // Off Mac the shell gets a 16-pixel and a 32-pixel icon. createImageWithDefault
        // substitutes JFace's default image if a descriptor cannot be loaded.
        if (!SwtHackUtils.isMac) {
            ImageDescriptor imageDesc16 =
                WidgetUtils.getIconDescriptor(ImageResource.APPLICATION_ICON_SMALL);
            ImageDescriptor imageDesc32 =
                WidgetUtils.getIconDescriptor(ImageResource.APPLICATION_ICON_LARGE);
            getShell().setImages(new Image[] {resourceManager.createImageWithDefault(imageDesc16),
                resourceManager.createImageWithDefault(imageDesc32),});
        }
        // Added after create() so that change events can only arrive once mainView, toolBar and
        // the pages exist.
        app.addChangeListener(changeListener);
        loadImages(resourceManager);
        getContents().forceFocus();
        menuBar = createMenuBar();
        getShell().setMenuBar(menuBar.createMenuBar(getShell()));
        // Needs closeAction and the setup actions, which createMenuBar has just made, so it must
        // follow the menu bar. It puts the window into the state for the current (initially
        // closed) file.
        refreshActionStates();
        // JFace's static exception handler and SafeRunnable runner are process-wide, so they route
        // errors from any window or safe runnable to handlers built around this window.
        Window.setExceptionHandler(new ShellSupplier(this));
        SafeRunnable.setRunner(createSafeRunner());
        // With blocking on, open() runs the event loop and returns only when this window closes.
        setBlockOnOpen(true);
        WidgetUtils.applyMacShellFont(getShell());
        installWindowListener();
        // Both Mac hooks need actions created in createMenuBar, such as aboutAction and the Setup
        // menu actions, so they come last.
        setupMacToolbar();
        setupMacMenuHooks();
    }

    /**
     * Returns at once off Mac. On Mac a separate copy of the New items menu is built with the Mac
     * toolbar menu manager and placed beside Home, Back and Forward.
     */
    private void setupMacToolbar() {
        if (!SwtHackUtils.isMac) return;
        CommandAction home = new CommandAction(app.menuFactory.home, MenuStyle.TOOLBAR);
        CommandAction back = new CommandAction(app.menuFactory.back, MenuStyle.TOOLBAR);
        CommandAction forward = new CommandAction(app.menuFactory.forward, MenuStyle.TOOLBAR);
        MenuManager fileMenu = createNewItemsMenu(true);
        SwtHackUtils.addMacToolbar(getShell(), fileMenu, home, back, forward);
    }

    /**
     * Hands the About, Setup and Currency actions to the Mac application menu. It also listens on
     * the Display for OpenDocument events, where the platform asks the application to open a file,
     * and for Close events.
     */
    private void setupMacMenuHooks() {
        SwtHackUtils.hookMacApplicationMenu(getShell(), aboutAction, contactAction,
            financialYearAction, logoAction, invoiceTemplateAction, defaultAccountsAction,
            defaultIdAction, jobDefaultsAction, dateDefaultsAction, emailTemplateAction,
            currencyAction);
        Display display = getShell().getDisplay();
        display.addListener(SWT.OpenDocument, new TextEventListener(this));
        display.addListener(SWT.Close, new CloseListener(this));
    }

    private void installWindowListener() {
        // A display-wide filter, so key bindings are seen before the focused widget handles the
        // key.
        WidgetUtils.addGlobalFilter(getShell(), new KeyBindingListener(this));
    }

    protected void openInfoDialog() {
        PurchaseRegistrationDialog infoDialog = new PurchaseRegistrationDialog(getShell());
        infoDialog.open();
    }

    /**
     * Flips the stored flag and reports the new mode. For example, if the flag was false it
     * becomes true and the message says the summary will always be printed.
     */
    protected void toggleVatSummary() {
        boolean newValue = !FlagSettings.isForceVatSummary();
        FlagSettings.setForceVatSummary(newValue);
        String message = newValue? "VAT Summary text will always be printed.":
            "VAT Summary will only be printed with multiple VAT rates.";
        WidgetUtils.showMessageBox(getActiveShell(), "VAT Summary", message, SWT.ICON_INFORMATION);
    }

    private void initSettings() {
        Formats.setCurrencySymbol(CurrencySettings.currencySymbol(), CurrencySettings.isEuFormat());
    }

    private void registerCommandHandlers(ContextConfig context) {
        // One TaskWindow serves both Print and Print Preview, so the two options share the same
        // executor instance.
        TaskWindow printExecutor = new TaskWindow(this, context.dialogs, errorHandler);

        context.commands.put(PrintExportOption.PRINT, printExecutor);
        context.commands.put(PrintExportOption.PRINT_PREVIEW, printExecutor);
        // Email, XLS export and PDF export each get their own handler object. All of them are
        // built around this window, and the export handlers also get the dialogs reporter.
        context.commands.put(PrintExportOption.EMAIL, new OwnerShellProvider(this));
        context.commands.put(PrintExportOption.EXPORT_TO_XLS, new ShellContext(this, context.dialogs));
        context.commands.put(PrintExportOption.EXPORT_TO_PDF, new ShellProvidingTask(this, context.dialogs));
    }

    /**
     * Allocates the background image in the display's shared resource manager; the returned Image
     * is not kept by this method.
     */
    private void loadImages(ResourceManager resManager) {
        ImageDescriptor desc = WidgetUtils.getIconDescriptor(ImageResource.BACKGROUND);
        resManager.createImage(desc);
    }

    protected AccessControl createReporter() {
        return new DelegatingAccessChecker(this);
    }

    /**
     * Maps each editor or model class to the dialog factory that shows it. Every factory receives
     * this window twice, once per constructor parameter, and the resulting registry becomes
     * context.handlers for the controller.
     */
    public ComponentRegistry createHandlerMap() {
        ComponentRegistry map = new ComponentRegistry();
        map.register(DataFieldView.class, new ListDialogFactory(this, this));
        map.register(InvoiceEditor.class, new InvoiceDialogFactory(this, this));
        map.register(PaymentEditor.class, new BlDialogProvider(this, this));
        map.register(TransactionEditor.class, new AccountDialogFactory(this, this));
        map.register(ContactEditor.class, new ContactEditorDialogFactory(this, this));
        map.register(AccountEditModel.class, new ItemDialogFactory(this, this));
        map.register(CreditTermsPage.class, new ShellDialogFactory2(this, this));
        map.register(ReportController.class, new ReportDialogFactory(this, this));
        map.register(ExportController.class, new ProductDialogFactory(this, this));
        map.register(ReconcileController.class, new ReconcileDialogFactory(this, this));
        map.register(ReconcileAction.class, new EditDialogProvider(this, this));
        map.register(DateFieldGroup.class, new DateFieldDialogFactory(this, this));
        map.register(DatePeriodEditor.class, new RegistrationDialogFactory(this, this));
        map.register(VatTreatmentEditor.class, new ContactDialogFactory(this, this));
        map.register(VatAction.class, new AdvancePaymentVatDialogFactory(this, this));
        map.register(ReportHolder.class, new FpDialogProvider(this, this));
        map.register(VatPaymentEditor.class, new CkDialogProvider(this, this));
        map.register(AccountRowsModel.class, new CompanyDialogFactory(this, this));
        map.register(LockHolder.class, new VatOptionsDialogFactory(this, this));
        map.register(GroupingSetting.class, new ReportOptionsDialogFactory(this, this));
        map.register(RecurringEntry.class, new RecurringEntryDialogFactory(this, this));
        map.register(DuePaymentsPrompt.class, new UserDialogFactory(this, this));
        map.register(EuVatRefundNotice.class, new TaskDialogFactory(this, this));
        map.register(PageEditor.class, new RecordDialogFactory(this, this));
        map.register(ChangeNotifier.class, new ClDialogProvider(this, this));
        map.register(JobModel.class, new JobDialogFactory(this, this));
        map.register(JobEdit.class, new ActionDialogFactory(this, this));
        return map;
    }

    /**
     * The display may have no active shell, for example when the application is not in the
     * foreground. Then the main shell is used and the event is logged, so callers always get a
     * non-null parent for dialogs.
     */
    final Shell getActiveShell() {
        Shell currentShell = this.getShell().getDisplay().getActiveShell();
        if (currentShell == null) {
            AppLog.logInfo("Active shell not found");
            currentShell = this.getShell();
        }
        return currentShell;
    }

    /**
     * Guards work that may run after the window is closed. It is false both before create() and
     * after the shell is disposed.
     */
    final boolean isShellAlive() {
        return this.getShell() != null && !this.getShell().isDisposed();
    }

    @Override
    protected Point getInitialSize() {
        // JFace uses this as the shell size when it is first created.
        return new Point(980, 720);
    }

    private ISafeRunnableRunner createSafeRunner() {
        return new SafeRunnableRunnerImpl(this);
    }

    /**
     * The top-level menus are added in display order (File, Edit, Setup, Tools, Window, Help) and
     * filled afterwards. MenuManager only builds widgets when createMenuBar(shell) is called in
     * the constructor, so the filling order does not matter.
     */
    private MenuManager createMenuBar() {
        MenuManager bar = new MenuManager("");
        bar.add(createFileMenu());

        MenuManager editMenu = new MenuManager("&Edit");
        bar.add(editMenu);

        bar.add(createSetupMenu());

        MenuManager toolsMenu = new MenuManager("&Tools");
        bar.add(toolsMenu);

        MenuManager windowMenu = new MenuManager("&Window");
        bar.add(windowMenu);

        // Add a help menu
        MenuManager helpMenu = new MenuManager("&Help");
        bar.add(helpMenu);

        // toolsMenu
        toolsMenu.add(new CommandAction(app.menuFactory.firstToolsCommand));
        // The first two Tools entries come from app's menu factory; the third is the tools action
        // from NavigationActions.
        toolsMenu.add(new CommandAction(app.menuFactory.secondToolsCommand));
        toolsMenu.add(actions.toolsAction);

        //helpMenu
        AboutAction help = new AboutAction(this, "Help Contents");
        helpMenu.add(help);

        ImageDescriptor descriptor =
            WidgetUtils.getIconDescriptor(
                SwtHackUtils.isMac? null : ImageResource.ASK_QUESTION_SMALL);

        helpMenu.add(new OpenBrowserAction(this, "Ask a &Question Online", descriptor));
        helpMenu.add(new Separator());
        helpContents = new RegisterPurchaseAction(this);
        // The dynamic item lets helpContents change its enabled state or visibility after the menu
        // is built; refreshHelpContents triggers that update.
        helpMenu.add(new DynamicActionItem(helpContents));
        helpMenu.add(new Separator());
        // Created on every platform because setupMacMenuHooks passes it to the Mac application
        // menu; it is added to Help only off Mac.
        aboutAction = new ShellDialogFactory(this, "&About Solar Accounts", this);
        if (!SwtHackUtils.isMac) helpMenu.add(aboutAction);

        // windowMenu
        windowMenu.add(new CommandAction(app.menuFactory.back));
        windowMenu.add(new CommandAction(app.menuFactory.forward));
        windowMenu.add(new Separator());
        windowMenu.add(actions.home);
        windowMenu.add(actions.accounts);
        windowMenu.add(actions.customers);
        windowMenu.add(actions.suppliers);
        windowMenu.add(actions.invoices);
        windowMenu.add(actions.transactions);
        windowMenu.add(actions.accountActivity);
        windowMenu.add(actions.userActivity);
        windowMenu.add(actions.reports);

        // editMenu
        editMenu.add(new CommandAction(app.menuFactory.firstEditCommand));
        editMenu.add(new CommandAction(app.menuFactory.secondEditCommand));
        editMenu.add(new Separator());
        // Edit, Clone, Delete and Show Related are looked up by ActionKey in app's CommandMenu, so
        // the same commands are shared with other places that use that menu.
        CommandMenu cr = app.getCommandMenu();
        editMenu.add(new CommandAction(cr.getCommand(ActionKey.EDIT)));
        editMenu.add(new CommandAction(cr.getCommand(ActionKey.CLONE)));
        editMenu.add(new CommandAction(cr.getCommand(ActionKey.DELETE)));
        editMenu.add(new Separator());
        editMenu.add(new CommandAction(cr.getCommand(ActionKey.SHOW_RELATED)));

        return bar;
    }

    /**
     * Two New entries sit side by side. The business-file action is enabled only while no file is
     * open, and the New dropdown of entry types is enabled only while one is.
     */
    private MenuManager createFileMenu() {
        MenuManager fileMenu = new MenuManager("&File");

        // Wraps newFileAction, which must already exist from createContents, otherwise the wrapper
        // would hold null.
        final CommandAction newAction = new CommandAction(newFileAction);
        bindActionWhileClosed(newAction);
        fileMenu.add(new DynamicActionItem2(newAction));
        fileMenu.add(new DynamicActionItem2(createNewMenuItem(false)));

        fileMenu.add(new CommandAction(openAction));
        // Not passed to bindAction; its enabled state is set only in refreshActionStates, which
        // also relies on reading it.
        closeAction = new ActionRunner(this, "&Close");
        // Command+W on Mac, Ctrl+F4 elsewhere.
        closeAction.setAccelerator(SwtHackUtils.isMac? SWT.COMMAND | 'W' : SWT.CTRL | SWT.F4);
        fileMenu.add(closeAction);
        ReloadAction reloadAction = new ReloadAction(this, "&Reload");
        bindAction(reloadAction);
        fileMenu.add(reloadAction);
        fileMenu.add(new Separator());
        fileMenu.add(createBackupAction());

        MenuManager importMenu = new MenuManager("&Import From");
        fileMenu.add(importMenu);
        OwnerDialogAction importCsv = new OwnerDialogAction(
            this, "Comma-Separated CSV File...", this);
        bindAction(importCsv);
        importMenu.add(importCsv);

        MenuManager exportMenu = new MenuManager("&Export To");
        fileMenu.add(exportMenu);
        // Export to XLS and PDF, Email as PDF and Print come from the CommandMenu, whose handlers
        // registerCommandHandlers supplied through the context.
        CommandMenu crs = app.getCommandMenu();
        exportMenu.add(new CommandAction(crs.getCommand(ActionKey.EXPORT_TO_XLS)));
        exportMenu.add(new CommandAction(crs.getCommand(ActionKey.EXPORT_TO_PDF)));
        exportMenu.add(new Separator());
        exportMenu.add(createExportCsvAction());
        exportMenu.add(createExportSageAction());

        fileMenu.add(new Separator());
        fileMenu.add(new CommandAction(crs.getCommand(ActionKey.EMAIL_AS_PDF)));

        // Print Preview and Exit are left out of the File menu on Mac; Print is added on all
        // platforms.
        if (!SwtHackUtils.isMac)
            fileMenu.add(new CommandAction(crs.getCommand(ActionKey.PRINT_PREVIEW)));

        fileMenu.add(new CommandAction(crs.getCommand(ActionKey.PRINT)));
        fileMenu.add(new Separator());
        if (!SwtHackUtils.isMac)
            fileMenu.add(new CommandAction(exitAction));
        return fileMenu;
    }

    /**
     * Each of these small factories builds an action and binds it to the open-file state before
     * returning it.
     */
    private IAction createExportCsvAction() {
        FjDialogAction action =
            new FjDialogAction(this, "Comma-Separated CSV File...", this);
        bindAction(action);
        return action;
    }

    private IAction createExportSageAction() {
        ExportDialogFactory action =
            new ExportDialogFactory(this, "Sage Line 50\u2122 CSV Files...", this);
        bindAction(action);
        return action;
    }

    private IAction createBackupAction() {
        ProcessAction result = new ProcessAction(this, "&Backup...");
        bindAction(result);
        return result;
    }

    /**
     * Any exception from the backup runnable reaches this method wrapped in
     * InvocationTargetException. It is always reported as a write failure naming the target path,
     * through the reporter the caller passed in.
     */
    private void runBackup(Shell shell, File newFile, AccessControl reporter) {
        ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);
        try {
            // runInDialog rethrows InvocationTargetException without declaring it
            if (false) {
                throw (InvocationTargetException) null;
            }
            WidgetUtils.runInDialog(dialog, createBackupRunnable(newFile));
        } catch (InvocationTargetException promoted) {
            reporter.showError(
                "Failed to write to " + newFile.getPath() + LINE_SEPARATOR +
                "Check the disk is not full or read only.",
                "Backup Failed");
        }
    }

    /**
     * Public, so the backup work can be obtained without going through the file chooser and
     * confirmation steps of saveBackupAs.
     */
    public IRunnableWithProgress createBackupRunnable(File newFile) {
        return new BackupFileRunnable(this, newFile);
    }

    /**
     * Builds the Setup menu and keeps its actions in fields, because refreshActionStates and the
     * Mac application-menu hook both need them. Only logoAction here is bound through bindAction;
     * contact, financial year, invoice template and the four defaults are switched in
     * refreshActionStates.
     */
    private MenuManager createSetupMenu() {
        MenuManager setupMenu = new MenuManager("&Setup");
        // In SWT menu text a doubled ampersand shows as a literal ampersand, while a single one
        // marks the mnemonic.
        contactAction = new ContactDetailsDialogFactory(this,
            "&Contact Details && VAT...", this);
        // On Mac a null resource is passed where other platforms get the company icon; the same
        // pattern is used for the financial year icon.
        ImageDescriptor contactsImage = WidgetUtils.getIconDescriptor(
            SwtHackUtils.isMac? null : ImageResource.COMPANY);
        contactAction.setImageDescriptor(contactsImage);

        financialYearAction = new FinancialYearDialogAction(this,
            "&Financial Year...", this);
        ImageDescriptor calendarImage = WidgetUtils.getIconDescriptor(
                SwtHackUtils.isMac? null : ImageResource.FINANCIAL_YEAR);
        financialYearAction.setImageDescriptor(calendarImage);

        invoiceTemplateAction = new PageTemplateDialogAction(this,
            "&Invoice Template...", this);
        defaultIdAction = new SettingsDialogAction(this,
            "Default &ID...", this);
        dateDefaultsAction = new ShellDialogAction2(this,
            "Default D&ate...", this);
        jobDefaultsAction = new JobDepartmentDialogAction(this,
            "Default &Job or Department...", this);
        defaultAccountsAction = new ReportDialogAction(this,
            "Default &Accounts...", this);
        emailTemplateAction = new EmailTemplateDialogAction(this,
            "&Email Template...", this);
        logoAction = new LogoDialogFactory(this,
            "&Logo...", this);
        bindAction(logoAction);

        setupMenu.add(contactAction);
        setupMenu.add(financialYearAction);
        setupMenu.add(logoAction);
        setupMenu.add(invoiceTemplateAction);

        // The four Transaction Defaults actions go into a submenu rather than directly into Setup.
        MenuManager defaults = new MenuManager("&Transaction Defaults");
        defaults.add(defaultIdAction);
        defaults.add(dateDefaultsAction);
        defaults.add(defaultAccountsAction);
        defaults.add(jobDefaultsAction);
        setupMenu.add(defaults);

        setupMenu.add(new Separator());
        setupMenu.add(emailTemplateAction);
        currencyAction = new AboutDialogFactory(this,
            "C&urrency...", this);
        setupMenu.add(currencyAction);
        return setupMenu;
    }

    /**
     * The listener, built around the action, keeps it in step with later change events. Setting
     * the state now covers the time before the first event. For example, an action bound while no
     * file is open starts disabled.
     */
    private void bindAction(Action action) {
        app.addChangeListener(new EnabledUpdater(this, action));
        action.setEnabled(app.isOpen());
    }

    /**
     * The inverse of bindAction: the action starts enabled only while no file is open.
     */
    private void bindActionWhileClosed(IAction action) {
        app.addChangeListener(new ActionEnabler(this, action));
        action.setEnabled(!app.isOpen());
    }

    /**
     * Called twice, once by createToolBar and once by createFileMenu, so the toolbar and the File
     * menu each get their own dropdown and item menu. The toolbar version gets large normal and
     * disabled icons, and the menu version gets the small icon except on Mac.
     */
    private DropDownToolAction createNewMenuItem(boolean toolbar) {
        DropDownToolAction newMenu = new DropDownToolAction();
        newMenu.setText("&New");
        if (toolbar) {
            newMenu.setImageDescriptor(
                WidgetUtils.getIconDescriptor(ImageResource.NEW_ENTITY_LARGE));
            newMenu.setDisabledImageDescriptor(
                WidgetUtils.getIconDescriptor((ImageResource.NEW_ENTITY_LARGE_DISABLED)));
        }
        else newMenu.setImageDescriptor(SwtHackUtils.isMac? null :
            WidgetUtils.getIconDescriptor(ImageResource.NEW_ENTITY));
        MenuManager mgr = createNewItemsMenu(false);
        newMenu.setDropDownMenu(mgr);
        bindAction(newMenu);
        return newMenu;
    }

    /**
     * The items come in four groups: commands tied to the current selection, new purchase
     * documents, the menu factory's ten new-entry commands, and a final Business File action. The
     * two selection groups are wrapped in DynamicActionItem2 like the File menu's New entries.
     */
    private MenuManager createNewItemsMenu(boolean macToolbar) {
        MenuManager newMenu = macToolbar? SwtHackUtils.createMacToolbarMenuManager() :
            new MenuManager();
        CommandMenu cr = app.getCommandMenu();

        newMenu.add(new DynamicActionItem2(new CommandAction(
            cr.getCommand(ActionKey.INVOICE_FOR_SELECTED_QUOTE))));

        newMenu.add(new DynamicActionItem2(new CommandAction(
            cr.getCommand(ActionKey.INVOICE_FOR_SELECTED_CONTACT))));

        newMenu.add(new DynamicActionItem2(new CommandAction(
            cr.getCommand(ActionKey.PAYMENT_FOR_SELECTED_INVOICE))));

        newMenu.add(new DynamicActionItem2(new CommandAction(
            cr.getCommand(ActionKey.PAYMENT_FOR_SELECTED_CONTACT))));

        newMenu.add(new DynamicActionItem2(new CommandAction(
            cr.getCommand(ActionKey.REFUND_FOR_SELECTED_CREDIT))));

        newMenu.add(new DynamicActionItem2(new CommandAction(
            cr.getCommand(ActionKey.ALLOCATE_SELECTED_CREDIT))));

        newMenu.add(new Separator());

        newMenu.add(new DynamicActionItem2(new CommandAction(
            cr.getCommand((ActionKey.NEW_PURCHASE_INVOICE)))));

        newMenu.add(new DynamicActionItem2(new CommandAction(
            cr.getCommand((ActionKey.NEW_PURCHASE_ORDER)))));

        newMenu.add(new DynamicActionItem2(new CommandAction(
            cr.getCommand((ActionKey.NEW_PURCHASE_CREDIT_NOTE)))));

        newMenu.add(new Separator());

        newMenu.add(new CommandAction(app.menuFactory.firstNewCommand));
        newMenu.add(new CommandAction(app.menuFactory.secondNewCommand));
        newMenu.add(new CommandAction(app.menuFactory.thirdNewCommand));
        newMenu.add(new CommandAction(app.menuFactory.fourthNewCommand));
        newMenu.add(new CommandAction(app.menuFactory.fifthNewCommand));
        newMenu.add(new CommandAction(app.menuFactory.sixthNewCommand));

        newMenu.add(new Separator());

        newMenu.add(new CommandAction(app.menuFactory.seventhNewCommand));
        newMenu.add(new CommandAction(app.menuFactory.eighthNewCommand));
        newMenu.add(new CommandAction(app.menuFactory.ninthNewCommand));
        newMenu.add(new CommandAction(app.menuFactory.tenthNewCommand));

        newMenu.add(new Separator());

        // A fresh RunAction is created for every menu built here, separate from the newFileAction
        // field.
        newMenu.add(new CommandAction(new RunAction(this, "Business File")));

        return newMenu;
    }

    /**
     * The chooser returns null when the user cancels, and then nothing is opened.
     */
    final void openFile() {
        Shell sh = getShell();
        String file = WidgetUtils.chooseFile(sh, SWT.SHEET | SWT.OPEN, "", "Open");
        if (file != null) {
            openFile(file);
        }
    }

    /**
     * Copies the sample file into the per-user data directory if needed, then opens it. This path
     * does not go through openFile(String), so the sample is never added to the recent files.
     */
    final void openSampleFile() {
        String userAppDataDir = SwtHackUtils.getUserAppDataDir();
        File sampleDir = new File(userAppDataDir);
        // mkdir's result is ignored; the isDirectory test after it handles both an already
        // existing directory and a failed creation.
        sampleDir.mkdir();
        if (!sampleDir.isDirectory()) {
            showCannotCreateError(sampleDir);
            return;
        }
        File sampleFile = new File(sampleDir, "Hamilton Interior Design Ltd.slr");
        try {
            // createNewFile returns true only when it has just created an empty file, so a copy is
            // needed. An existing file is copied over only if its header fails the version check.
            // The || short-circuits, so the header is never read from a file that was just
            // created.
            boolean needsRecopy =
                sampleFile.createNewFile() || !isValidBusinessFile(sampleFile);
            if (needsRecopy) {
                String commonAppDataDir = SwtHackUtils.getCommonAppDataDir();
                File commonDir = new File(commonAppDataDir);
                File source = new File(commonDir, "Hamilton Interior Design Ltd.slr");
                AppLog.logInfo("Copying sample file: " + source);
                if (!source.exists()) {
                    String message = "Sample Business File is missing from " + LINE_SEPARATOR +
                        source.getAbsolutePath() + LINE_SEPARATOR + LINE_SEPARATOR +
                        "Re-install Solar Accounts to view the sample company.";
                    WidgetUtils.showMessage(getShell(), "Error", message);
                    return;
                }
                // Copies from the shared application data directory over the per-user file,
                // replacing an empty or outdated copy.
                FileUtils.copyFile(source, sampleFile);
                AppLog.logInfo("Sample copied to: " + sampleFile);
            }
        }
        catch (IOException ex) {
            AppLog.logInfo("Could not create sample file", ex);
            showCannotCreateError(sampleFile);
            return;
        }
        openFileWithProgress(sampleFile.getPath());
        // The audit runs only if opening succeeded; openFileWithProgress reports its own errors
        // and leaves app closed on failure.
        if (app.isOpen()) app.runAudit();
    }

    /**
     * Reads the first eight bytes as a big-endian long and accepts the file only if that value
     * equals DocumentSession.VERSION_CEILING. Any other value, whether older or newer, means a
     * recopy. A file shorter than eight bytes throws EOFException, which is caught and gives
     * false.
     */
    private boolean isValidBusinessFile(File file) {
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                long version = in.readLong();
                return version == DocumentSession.VERSION_CEILING;
            }
            finally {
                in.close();
            }
        }
        catch (IOException e) {
            return false;
        }
    }

    private void showCannotCreateError(File file) {
        String message = "Could not create " + file.getPath() + LINE_SEPARATOR +
            "Please check the drive is not full or read-only.";
        WidgetUtils.showMessage(getShell(), "Error", message);
    }

    /**
     * Checks that the file exists before showing the progress dialog, so a missing recent file
     * gets a clear message instead of a failure inside the open task.
     */
    void openFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            String message = "Solar Accounts was unable to find the following file: " +
                LINE_SEPARATOR + path + LINE_SEPARATOR +
                "The file may have been moved or deleted.";
            WidgetUtils.showMessage(getShell(), "Cannot Open", message);
            return;
        }
        openFileWithProgress(path);
        // These follow-up steps run only after a successful open. The recent-file entry is added
        // before welcomePanel refreshes, and the backup reminder comes before the remaining
        // checks.
        if (app.isOpen()) {
            // The default directory for file choosers becomes the folder of the file just opened.
            File docFile = app.getDocument().getFile();
            String fileName = docFile.getPath();
            WidgetUtils.setDefaultDirectory(docFile.getParent());
            RecentFiles.addRecentFile(app.getDocument().getCompanyInfo().getName(), docFile);
            welcomePanel.refresh();
            checkBackupReminder();
            warnIfTemporaryFolder(fileName);
            app.checkVatLiability();
            app.runFooter();
            app.runAudit();
        }
    }

    private void warnIfTemporaryFolder(String path) {
        // A plain case-sensitive substring test on the full path.
        boolean tempDir = path.indexOf("Temporary Internet Files") != -1;
        if (tempDir) {
            AppLog.logInfo("File is located in temporary folder: " + path);
            String message = "WARNING: The file you just opened is located in a " +
                "folder called 'Temporary Internet Files'.  It is likely that " +
                "this folder will be deleted by Windows in future.  You should " +
                "close Solar Accounts and move your Solar Accounts data file to " +
                "your Documents folder.";
                WidgetUtils.showMessageBox(getShell(), "File Warning", message, SWT.OK | SWT.ICON_WARNING);
        }
    }

    /**
     * Asks the open document whether a backup reminder is due and, if so, offers to run Save
     * Backup As at once.
     */
    private void checkBackupReminder() {
        try {
            Date now = SystemClock.now();
            DocumentSession session = app.getDocument();
            // Counted before maybeAutoSave records the reminder, which starts the count again.
            int days = session.daysSince(now);
            // A true result means the reminder is due. Answering No just closes the box; the
            // reminder has already been recorded by this call.
            if (session.maybeAutoSave(now)) {
                String message = "You have not created a backup file within the " +
                "last " + days + " days." + LINE_SEPARATOR +
                "You should save your data to a backup file now to avoid " +
                LINE_SEPARATOR + "data loss. If possible, the backup file should be located on an " +
                LINE_SEPARATOR + "external device such as a USB memory stick." +
                LINE_SEPARATOR + LINE_SEPARATOR + "Would you like to create a backup file now?";
                final int returnCode =
                    WidgetUtils.showMessageBox(getShell(), "Backup Suggestion", message, SWT.YES | SWT.NO | SWT.ICON_WARNING);
                if (returnCode == SWT.YES) {
                    saveBackupAs();
                }
            }
        }
        catch (IOException e) {
            WidgetUtils.showMessage(getShell(), "Error", "Solar Accounts could not check when backup was last performed.");
        }
    }

    /**
     * Runs the open task inside a progress dialog. A MessageException from the task is shown to
     * the user and the method returns; anything else is rethrown unchecked.
     */
    private void openFileWithProgress(String path) {
        ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
        try {
            // runInDialog rethrows InvocationTargetException without declaring it
            if (false) {
                throw (InvocationTargetException) null;
            }
            WidgetUtils.runInDialog(dialog, createOpenFileTask(path, dialog));
        }
        catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            if (t instanceof MessageException) {
                WidgetUtils.showError(getShell(), (MessageException) t);
            }
            else {
                throw new RuntimeException(t);
            }
            // Returning here skips the menu update and accelerator setup, which are only wanted
            // after the task finished without error.
            return;
        }
        // Forces every menu item to re-read its action state now that a document may be loaded.
        menuBar.updateAll(true);
        // Registers shell-level accelerators for the first four new-entry commands. This runs
        // after each successful open, not once.
        WidgetUtils.addAccelerators(this.getShell(), Arrays.asList(
            new Action2[] {
                app.menuFactory.firstNewCommand, app.menuFactory.secondNewCommand,
                app.menuFactory.thirdNewCommand, app.menuFactory.fourthNewCommand}));
    }

    /**
     * Public, so the open task can be built for a path and dialog without showing the dialog here.
     */
    public IRunnableWithProgress createOpenFileTask(String path, ProgressMonitorDialog dialog) {
        return new ProgressOperation(this, path, dialog);
    }

    /**
     * File > Reload: closes the open business file, which saves it, and opens it again from disk.
     */
    final void reload() {
        // The path is read before saveBeforeClose, because that call closes the document it comes
        // from.
        String path = app.getDocument().getFile().getPath();
        saveBeforeClose();
        openFile(path);
    }

    /**
     * Runs the close-and-save task in a progress dialog. A failure has no dialog of its own and
     * reaches the caller wrapped in a RuntimeException.
     */
    final void saveBeforeClose() {
        ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
        try {
            // runInDialog rethrows InvocationTargetException without declaring it
            if (false) {
                throw (InvocationTargetException) null;
            }
            WidgetUtils.runInDialog(dialog, new CloseFileTask(this, dialog));
        }
        catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected Control createContents(Composite parent) {
        if (!SwtHackUtils.isMac) {
            createToolBar(parent).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            // Before Vista a separator line is drawn under the toolbar; on Vista and later the
            // toolbar theme is used instead.
            if (!SwtHackUtils.isAtLeastVista) {
                Label separator = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
                separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            }
        }
        final Composite panes = new Composite(parent, SWT.NONE);
        GridData data = new GridData(GridData.FILL_BOTH);
        panes.setLayoutData(data);
        panes.setLayout(new StackLayout());
        // The four file actions must be created here, before the welcome panel's listener and
        // before the constructor builds the File menu from them.
        newFileAction = new DisabledAction(this, "&New Business File...");
        openAction = new ValidatedAction(this, "&Open...");
        openSampleAction = new ActionBase(this, "Open Sample");
        exitAction = new CloseTask(this, "E&xit");
        FileSelectionListener listener = new FileSelectionListener(
            this, newFileAction, openAction, openSampleAction, exitAction);
        welcomePanel = new WelcomePanel(panes, listener);
        welcomePage = welcomePanel.getPanel();
        // The split pane holds the list panel first and viewHost second. installSashPainter
        // depends on that child order.
        splitPane = createSplitPane(panes);
        createListPanel(splitPane);
        viewHost = new Composite(splitPane, SWT.NONE);
        viewHost.setLayout(new StackLayout());
        this.mainView = new PanelSwitcher(viewHost, app);
        if (!SwtHackUtils.isMac) {
            ((SashForm) splitPane).setWeights(new int[] {1, 4});
            if (SwtHackUtils.isAtLeastVista) installSashPainter();
            final Label status = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
            status.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        }
        // The status bar is the last child of the shell's grid, so it stays at the bottom below
        // the stacked pages.
        createStatusBar(parent).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        return panes;
    }

    /**
     * On Mac a plain gray composite is used, and a resize listener arranges its two children.
     * Elsewhere a smooth horizontal SashForm with a 4-pixel sash is used, with a list background
     * on Vista and later.
     */
    private Composite createSplitPane(Composite sashParent) {
        if (SwtHackUtils.isMac) {
            //gray
            Color back = new Color(sashParent.getDisplay(), 180, 180, 180);
            Composite splitPane = new Composite(sashParent, SWT.NONE);
            splitPane.setBackground(back);
            splitPane.addListener(SWT.Resize, new SplitLayoutListener(this, splitPane));
            return splitPane;
        }
        else {
            SashForm splitPane = new SashForm(sashParent, SWT.HORIZONTAL | SWT.SMOOTH);
            if (SwtHackUtils.isAtLeastVista) splitPane.setBackground(
                sashParent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
            // SASH_WIDTH is a public field of SashForm and must be set before layout so the sash
            // is created with that width.
            splitPane.SASH_WIDTH = 4;
            return splitPane;
        }
    }

    /**
     * SashForm creates its Sash controls only during layout, so resetSashSize forces one first.
     * After that the children are the list panel, the view host and then the sash at index 2,
     * which gets the custom divider painter.
     */
    private void installSashPainter() {
        resetSashSize();
        final Control divider = splitPane.getChildren()[2];
        divider.addPaintListener(new DividerPaintListener(this, divider));
    }

    private void resetSashSize() {
        // Gives the pane a non-zero size, because a layout over a zero-sized SashForm may not
        // produce the sash that installSashPainter looks up.
        splitPane.setSize(50, 50);
        splitPane.layout(true, false);
    }

    /**
     * Puts one locked CoolItem with a flat toolbar inside a CoolBar. The toolbar items are New,
     * Back, Forward, a separator and Home, in that order.
     */
    protected Control createToolBar(Composite parent) {
        CoolBar coolBar = new CoolBar(parent, SWT.HORIZONTAL);
        CoolItem coolItem = new CoolItem(coolBar, SWT.NULL);
        coolBar.setLocked(true);
        ToolBarManager mgr = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
        DropDownToolAction newMenu = createNewMenuItem(true);

        mgr.add(WidgetUtils.createContributionItem(newMenu));
        mgr.add(WidgetUtils.createContributionItem(new CommandAction(app.menuFactory.back, MenuStyle.LARGE_TOOLBAR)));
        mgr.add(WidgetUtils.createContributionItem(new CommandAction(app.menuFactory.forward, MenuStyle.LARGE_TOOLBAR)));
        mgr.add(new ControlSeparator());
        mgr.add(WidgetUtils.createContributionItem(new CommandAction(app.menuFactory.home, MenuStyle.LARGE_TOOLBAR)));
        toolBar = mgr.createControl(coolBar);
        toolBarFont = toolBar.getFont();
        // Index 2 is the Forward button (New is 0, Back is 1). Its label is cleared so it shows
        // only the icon, with "Forward" kept as its tooltip.
        ToolItem fwdItem = toolBar.getItem(2);
        fwdItem.setText("");
        fwdItem.setToolTipText("Forward");
        // The CoolItem is sized from the toolbar's preferred size and given the same minimum, so
        // the locked bar neither collapses nor wraps its buttons.
        Point size = toolBar.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        Point preferredSize = coolItem.computeSize(size.x, size.y);
        coolItem.setMinimumSize(preferredSize);
        coolItem.setPreferredSize(preferredSize);
        coolItem.setSize(preferredSize);
        coolItem.setControl(toolBar);
        SwtHackUtils.setMainToolbarTheme(coolBar);
        return coolBar;
    }

    @Override
    protected Layout getLayout() {
        GridLayout layout = new GridLayout();
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.horizontalSpacing = 0;
        layout.verticalSpacing = 0;
        return layout;
    }

    /**
     * On Mac the status is a centred, etched label in a transparent composite. Elsewhere it is a
     * JFace StatusLineManager. Either way, a listener on app's status model keeps it up to date.
     */
    private Control createStatusBar(Composite parent) {
        if (SwtHackUtils.isMac) {
            Composite status = SwtHackUtils.createTransparentComposite(parent);
            GridLayout statusLayout = new GridLayout();
            statusLayout.marginHeight = 0;
            statusLayout.marginWidth = 0;
            status.setLayout(statusLayout);

            final Label label = new Label(status, SWT.LEFT);
            label.setLayoutData(new GridData(
                SWT.CENTER, SWT.CENTER, true, true));
            SwtHackUtils.setEtched(label);
            label.setFont(Fonts.getMessageFont());
            app.getStatusModel().getNotifier().addListener(
                new LabelRefreshListener(this, label, status));
            return status;
        }
        else {
            final StatusLineManager statusBar = new StatusLineManager();
            app.getStatusModel().getNotifier().addListener(new StatusCallback(this, statusBar));
            return statusBar.createControl(parent);
        }
    }

    /**
     * Brings the window in line with app's open state. Redraw is turned off for the whole update
     * and turned back on in finally, even if a step throws.
     */
    void refreshActionStates() {
        getContents().setRedraw(false);
        try {
            mainView.updateVisiblePanels();
            // closeAction still holds the state from the last refresh. Disabled now with a file
            // open means the file has just been opened, so the whole shell is laid out again once,
            // on the change from closed to open.
            if (!closeAction.isEnabled() && app.isOpen()) {
                getShell().layout(true, true);
            }
            if (!SwtHackUtils.isMac) toolBar.setFont(toolBarFont);
            // These setup actions are switched here rather than through listeners. Logo, Email
            // Template and Currency are not in this list.
            closeAction.setEnabled(app.isOpen());
            contactAction.setEnabled(app.isOpen());
            financialYearAction.setEnabled(app.isOpen());
            defaultAccountsAction.setEnabled(app.isOpen());
            defaultIdAction.setEnabled(app.isOpen());
            dateDefaultsAction.setEnabled(app.isOpen());
            jobDefaultsAction.setEnabled(app.isOpen());
            invoiceTemplateAction.setEnabled(app.isOpen());
            Composite host = (Composite) getContents();
            StackLayout layout = (StackLayout) host.getLayout();
            // The welcome page and split pane swap here, and host.layout() is needed for the
            // StackLayout to show the new top control.
            layout.topControl = app.isOpen()? splitPane : welcomePage;
            host.layout();
            updateTitle();
        }
        finally {
            getContents().setRedraw(true);
        }
    }

    private void updateTitle() {
        String title = app.getWindowTitle();
        // On Mac the ".slr - Solar Accounts" suffix is removed from the controller's title before
        // it is shown.
        if (SwtHackUtils.isMac) title =
            TextUtils.replaceQuoted(title, ".slr - Solar Accounts", "");
        getShell().setText(title);
    }

    /**
     * Builds the left side of the split pane: off Mac a padded "Lists" header above the table,
     * with a separator line before Vista and a matching background from Vista on. The item table
     * fills the remaining space and takes app as its input.
     */
    private Control createListPanel(Composite parent) {
        Composite tableHost = new Composite(parent, SWT.NONE);
        GridLayout tableHostLayout = new GridLayout(1, false);
        tableHostLayout.marginWidth = 0;
        tableHostLayout.marginHeight = 0;
        tableHostLayout.horizontalSpacing = 0;
        tableHostLayout.verticalSpacing = 0;
        tableHost.setLayout(tableHostLayout);

        if (!SwtHackUtils.isMac) {
            Composite toolbar = new Composite(tableHost, SWT.NONE);
            FillLayout toolbarLayout = new FillLayout();
            toolbarLayout.marginWidth = 5;
            toolbarLayout.marginHeight = 5;
            toolbar.setLayout(toolbarLayout);
            toolbar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            Label label = new Label(toolbar, SWT.LEFT);
            label.setText("Lists");

            if (SwtHackUtils.isAtLeastVista) {
                label.setBackground(parent.getBackground());
                toolbar.setBackground(parent.getBackground());
                tableHost.setBackground(parent.getBackground());
                label.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
            }
            else {
                Label separator = new Label(tableHost, SWT.HORIZONTAL | SWT.SEPARATOR);
                separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            }
        }
        ItemTableView table = new ItemTableView(tableHost);
        table.setInput(app);
        table.getTable().setLayoutData(
                new GridData(SWT.FILL, SWT.FILL, true, true));
        return tableHost;
    }

    /**
     * Marks the exception handler as closing before anything else, then saves an open file, and
     * only then lets JFace dispose the shell. A failure while saving is thrown as a
     * RuntimeException before super.close runs.
     */
    @Override
    public boolean close() {
        WindowExceptionHandler.markClosing();
        if (app.isOpen()) saveBeforeClose();
        return super.close();
    }

    /**
     * Only the first path is opened; any further paths are ignored, and an empty array does
     * nothing.
     */
    public void openFiles(String[] fileNames) {
        if (fileNames.length > 0) {
            openFile(fileNames[0]);
        }
    }

    final void saveBackupAs() {
        Shell shell = getShell();
        File docFile = app.getDocument().getFile();
        String docName = docFile.getName();
        // The chooser is offered a backup name derived from the current file name and starts in
        // the backup directory.
        String backupName = DocumentSession.nextBackupName(docName);
        String newFile = WidgetUtils.chooseFileInPath(
            shell, SWT.SHEET | SWT.SAVE, backupName, "Save a Backup File", WidgetUtils.getBackupDirectory());
        if (newFile == null) return;
        File newPath = new File(newFile);
        AccessControl reporter = createReporter();
        // The backup may not overwrite the open file itself. The check compares File objects built
        // from the two paths.
        if (docFile.equals(newPath)) {
            String message = "Your backup file must be different to the current file." +
                LINE_SEPARATOR + "Choose a different file name or location.";
            reporter.showError(message, "Cannot Save");
            return;
        }
        // If the user declines to overwrite an existing file, nothing is written.
        if (!WidgetUtils.confirmOverwrite(shell, newFile)) return;
        runBackup(shell, newPath, reporter);
    }

    /**
     * Writes a flat zip named "Solar Accounts Log File.zip" into outputDir, with one entry per
     * regular file directly inside logDir. Subdirectories are skipped, and entry names are bare
     * file names. Each file is copied in 4 KB chunks until read returns -1.
     */
    void zipDirectory(File logDir, File outputDir) {
        try {
            File fileZip = new File(outputDir, "Solar Accounts Log File.zip");
            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(fileZip));
            try {
            byte[] buf = new byte[1024 * 4];
            File[] files = logDir.listFiles();
            for (File file : files) {
                if (!file.isDirectory()) {
                    FileInputStream in = new FileInputStream(file);
                    String entry = file.getName();
                    ZipEntry zipEntry = new ZipEntry(entry);
                    zos.putNextEntry(zipEntry);

                    try {
                        int read = in.read(buf);
                        while (read != -1) {
                            zos.write(buf, 0, read);
                            read = in.read(buf);
                        }
                    }
                    finally {
                        in.close();
                    }
                    // Each entry is closed after its input stream, so the next putNextEntry starts
                    // a new entry.
                    zos.closeEntry();
                }
            }
            }
            finally {
                zos.close();
            }
        }
        catch (Throwable t) {
            // Any failure, checked or not, is rethrown without wrapping, so callers see the
            // original IOException or other exception unchanged.
            throw sneakyThrow(t);
        }
    }

    /**
     * Saves the "logs" folder from the per-user data directory into the documents directory, as a
     * zip made inside a progress dialog. On failure the user sees the target exception's message
     * and the success notice is skipped.
     */
    final void saveLogFile() {
        File logDir = new File(SwtHackUtils.getUserAppDataDir());
        File outputDir = new File(SwtHackUtils.getDocDataDir());
        File file = new File(logDir, "logs");
        ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
        try {
            // runInDialog rethrows InvocationTargetException without declaring it
            if (false) {
                throw (InvocationTargetException) null;
            }
            WidgetUtils.runInDialog(dialog, new DiagnosticLogTask(this, file, outputDir));
        }
        catch (InvocationTargetException e) {
            WidgetUtils.showMessage(getShell(), "Failed To Save",
                "Solar Accounts was unable to save a log file." + LINE_SEPARATOR +
                    "Reason: " + e.getTargetException().getMessage());
            return;
        }
        WidgetUtils.showMessageBox(getShell(), "Log File Saved",
            "A diagnostic log file called 'Solar Accounts Log File.zip' has been " +
            LINE_SEPARATOR + "created in the '" + outputDir.getName() + "' folder.", SWT.ICON_INFORMATION);
    }

    /**
     * The welcome tiles follow the recent files, as after File > New Business File.
     */
    final void refreshRecentFiles() {
        welcomePanel.refresh();
    }

    public void refreshHelpContents() {
        // Lets other code refresh the Help menu's registration item after its state changes.
        helpContents.updateEnabled();
    }

    @Override
    protected int getShellStyle() {
        // SWT.NO_BACKGROUND stops the shell from clearing its own background before painting,
        // since its children cover it.
        return super.getShellStyle() | SWT.NO_BACKGROUND;
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
