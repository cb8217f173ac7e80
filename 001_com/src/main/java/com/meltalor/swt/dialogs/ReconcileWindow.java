/*
 * Shows a reconcile controller's ledger as a dialog. A locked cool bar of deposit, withdrawal,
 * edit, move and options actions sits above a transaction table, with one Close button below.
 * Every toolbar, menu, context-menu and accelerator entry wraps an action taken from the
 * controller's action map, so the window holds no reconcile logic itself. The constructor builds
 * the widgets through create() and then styles the shell, registers for reloads and persists the
 * layout. close() closes the controller before the dialog.
 */
package com.meltalor.swt.dialogs;

import java.util.Map;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;

import com.meltalor.a.editors.ReconcileController;
import com.meltalor.actions.Action2;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.journal.ContextMenuBuilder;
import com.meltalor.swt.journal.TransactionTable;
import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.ControlSeparator;
import com.meltalor.swt.ui.DropDownToolAction;
import com.meltalor.swt.ui.MenuStyle;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.ui.WindowLayouts;
import com.meltalor.ui.ActionKey;
import com.meltalor.ui.ImageResource;

public class ReconcileWindow extends ValidatedDialog {
    /**
     * Supplies the ledger, the title and all actions. It must be non-null and is closed together
     * with the window.
     */
    private final ReconcileController statement;
    /**
     * Assigned in createMainArea and then read in the constructor to set its font.
     */
    private ToolBar toolBar;
    
    public ReconcileWindow(Shell parentShell, ReconcileController statement) {
        super(parentShell);
        Validate.notNull(statement);
        this.statement = statement;
        // This builds the shell and its contents, so it must come before the lines below that use
        // getShell() and toolBar.
        this.create();
        toolBar.setFont(Fonts.getMessageFont());
        this.setTitle("Reconcile Bank Statement");
        this.setMessage("Tick the transactions that appear on your bank statement, then re-order them until the 'Bank Balance' column matches your statement.  The date does NOT have to match your statement.");
        ImageDescriptor banner = WidgetUtils.getIconDescriptor(ImageResource.RECONCILE_BANNER);
        this.setTitleImage(JFaceResources.getResources(parentShell.getDisplay()).createImageWithDefault(banner));
        // Registers a ReloadListener with the controller so that controller events reach this
        // window.
        statement.getListeners().addListener(new ReloadListener(this));
        // Gives this shell the same icons as the parent shell.
        Image[] images = parentShell.getImages();
        getShell().setImages(images);
        updateTitle();
        // Binds accelerators for every action in the controller's map to this shell.
        WidgetUtils.addAccelerators(getShell(), statement.getActions().values());
        // The shell uses the key "ReconcileWindow"; the table columns use their own key further
        // down.
        WindowLayouts.persistShell(getShell(), "ReconcileWindow");
    }
    
    /**
     * Copies the controller's current title into the shell text; it can be called again to pick up
     * a changed title.
     */
    final void updateTitle() {
        getShell().setText(statement.getTitle());
    }


    @Override
    protected Control createMainArea(Composite parent) {
        final Composite main = new Composite(parent, SWT.NONE);
        // One column with zero margins and spacing stacks the cool bar, the optional divider and
        // the table flush against each other.
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.verticalSpacing = 0;
        main.setLayout(layout);
        
        final CoolBar coolBar = new CoolBar(main, SWT.HORIZONTAL);
        final CoolItem coolItem = new CoolItem(coolBar, SWT.NONE);
        // Locked so the user cannot drag or rearrange the single cool item.
        coolBar.setLocked(true);
        // On Mac the tool composite gets NO_BACKGROUND; on other platforms it gets no style bits.
        final Composite toolComp = new Composite(coolBar, SwtHackUtils.isMac ? SWT.NO_BACKGROUND : SWT.NONE);
        toolComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        toolComp.setLayout(gridLayout);
        
        // Each drop-down lists its actions in the key order given, so Money In comes first. On Mac
        // both drop-downs use the MAC_NEW icon.
        DropDownToolAction depositMenu = createMenuButton("New Deposit", ImageResource.MONEY_IN, ImageResource.MAC_NEW,
                ActionKey.NEW_MONEY_IN, ActionKey.NEW_BANK_INTEREST, ActionKey.NEW_DEPOSIT_TRANSFER, ActionKey.NEW_DEPOSIT_CASH);
        DropDownToolAction withdrawalMenu = createMenuButton("New Withdrawal", ImageResource.MONEY_OUT, ImageResource.MAC_NEW,
                ActionKey.NEW_MONEY_OUT, ActionKey.NEW_BANK_FEES, ActionKey.NEW_WITHDRAWAL_TRANSFER, ActionKey.NEW_WITHDRAWAL_CASH);
        
        this.toolBar = SwtHackUtils.createGradientToolbar(toolComp);
        // Items are added in toolbar order: the two drop-downs, delete and clone, a separator,
        // move up and move down, a separator, then Options. update(true) creates the items now so
        // the composite can be measured below.
        ToolBarManager manager = new ToolBarManager(toolBar);
        manager.add(WidgetUtils.createContributionItem(depositMenu));
        manager.add(WidgetUtils.createContributionItem(withdrawalMenu));
        manager.add(new CommandAction(statement.getDeleteAction(), MenuStyle.TOOLBAR));
        manager.add(new CommandAction(statement.getCloneAction(), MenuStyle.TOOLBAR));
        manager.add(new ControlSeparator());
        manager.add(WidgetUtils.createContributionItem(new CommandAction(statement.getMoveUpAction(), MenuStyle.TOOLBAR)));
        manager.add(WidgetUtils.createContributionItem(new CommandAction(statement.getMoveDownAction(), MenuStyle.TOOLBAR)));
        manager.add(new ControlSeparator());
        manager.add(WidgetUtils.createContributionItem(createOptionsMenu()));
        manager.update(true);
        
        // First measure the filled tool composite. Then let the cool item turn that into its own
        // size, trim included. Setting the minimum, preferred and current size to the same value
        // keeps the locked item showing the whole toolbar.
        Point size = toolComp.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        Point min = coolItem.computeSize (size.x, size.y);
        coolItem.setMinimumSize(min);
        coolItem.setPreferredSize(min);
        coolItem.setSize(min);
        // The control is attached only after the item has been sized.
        coolItem.setControl(toolComp);
        coolBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        SwtHackUtils.setPanelToolbarTheme(coolBar, false);
        
        // older Windows versions need a visible line below the toolbar
        if (!SwtHackUtils.isMac && !SwtHackUtils.isAtLeastVista) {
            Label divider = new Label(main, SWT.HORIZONTAL | SWT.SEPARATOR);
            divider.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        }
        
        // The table takes all remaining space, and its column widths are persisted under
        // "ReconcileTable".
        Table swtTable = new TransactionTable(main, statement.getLedger()).getTable();
        WindowLayouts.persistTableColumns(swtTable, "ReconcileTable");
        swtTable.setLayoutData(new GridData(GridData.FILL_BOTH));
        // The context menu and the edit listener use the same action map as the toolbar and the
        // accelerators.
        ContextMenuBuilder menuBuilder = new ContextMenuBuilder(statement.getActions());
        menuBuilder.addContextMenu(swtTable, false);
        menuBuilder.attachEditListener(swtTable);
        // Focus starts in the table rather than on the toolbar.
        swtTable.forceFocus();
        return main;
    }

    /**
     * Builds the Options drop-down: undo and redo, move to top, then print. Print preview is added
     * only on platforms other than Mac. Each entry is looked up by its ActionKey in the
     * controller's map.
     */
    private DropDownToolAction createOptionsMenu() {
        DropDownToolAction button = new DropDownToolAction();
        button.setText("Options");
        ImageDescriptor icon = WidgetUtils.getIconDescriptor(SwtHackUtils.isMac ? 
                ImageResource.MAC_OPTIONS : ImageResource.OPTIONS);
        button.setImageDescriptor(icon);
        Map actions = statement.getActions();
        MenuManager menu = new MenuManager();
        menu.add(new CommandAction((Action2) actions.get(ActionKey.UNDO)));
        menu.add(new CommandAction((Action2) actions.get(ActionKey.REDO)));
        menu.add(new Separator());
        menu.add(new CommandAction(statement.getMoveTopAction()));
        menu.add(new Separator());
        menu.add(new CommandAction((Action2) actions.get(ActionKey.PRINT)));
        if (!SwtHackUtils.isMac) {
            menu.add(new CommandAction((Action2) actions.get(ActionKey.PRINT_PREVIEW)));
        }
        button.setDropDownMenu(menu);
        return button;
    }

    /**
     * Creates a drop-down button with text and icon whose menu holds one CommandAction per key, in
     * argument order. The icon is macIcon on Mac and icon elsewhere.
     */
    private DropDownToolAction createMenuButton(String name, ImageResource icon, ImageResource macIcon,
                                               ActionKey ... keys) {
        DropDownToolAction button = new DropDownToolAction();
        button.setText(name);
        ImageResource image = (SwtHackUtils.isMac) ? macIcon : icon;
        ImageDescriptor descriptor = WidgetUtils.getIconDescriptor(image);
        button.setImageDescriptor(descriptor);
        MenuManager menu = new MenuManager();
        for (int i = 0; i < keys.length; i++) {
            Action2 action = (Action2) statement.getActions().get(keys[i]);
            menu.add(new CommandAction(action));
        }
        button.setDropDownMenu(menu);
        return button;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CLOSE_LABEL,
                false);
    }
    
    /**
     * The window starts at 720 by 520 pixels.
     */
    protected Point getInitialSize() {
        return new Point(720, 520);
    }
    
    @Override
    public boolean close() {
        statement.close();
        return super.close();
    }

    @Override
    protected boolean validate() {
        return true;
    }
}
