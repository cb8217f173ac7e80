/*
 * Shows a tree of report categories and their reports above a virtual table that holds the
 * selected report's rows, all inside a vertical collapsible sash. refresh drives the view from the
 * model. When no report spec exists, it collapses the sash and empties the table. It always
 * mirrors the model's selected report in the tree. When a spec exists, it retitles the pane and
 * rebuilds the table columns. Cells are filled on demand and drawn by the listeners that
 * createReportPane attaches.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.reports.CachedReport;
import com.meltalor.reports.ReportCategory;
import com.meltalor.reports.ReportsPanel;
import com.meltalor.report2.ReportBase;
import com.meltalor.report.ReportColumn;
import com.meltalor.actions.Action2;
import com.meltalor.ui.ActionKey;
import com.meltalor.ui.ImageResource;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.MenuStyle;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.ui.WindowLayouts;
import com.meltalor.util.io.LineBreakConstants;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public class ReportsView extends HeaderPanel
{
    final ReportsPanel model;
    
    Composite rootPanel;
    Table reportTable;
    private Label titleLabel;
    Font tableFont;
    
    Tree reportTree;
    
    private CollapsibleSashForm splitter;
    
    /**
     * A single listener instance is attached to the resize event of every column, including the
     * columns that rebuildColumns recreates.
     */
    private final Listener columnListener = new MacRedrawListener(this);
    
    public ReportsView(Composite parent, ReportsPanel model)
    {
        super(parent, "Reports", false, false);
        this.model = model;
        
        Validate.notNull(model);
        
        splitter = new CollapsibleSashForm(this.content, SWT.SMOOTH | SWT.VERTICAL);
        // The tree is created first, so the weights below give it 2/7 of the height and give the
        // report pane 5/7.
        createReportTree(splitter);
        createLayout(splitter);
        splitter.setWeights(new int[] { 2, 5});
        
        model.getChangeObservers().addListener(new Refresher(this));
        
        refresh();
    }
    
    final void refresh()
    {
        ReportBase selectedState = model.getReportSpec();
        boolean hasState = selectedState != null;
        
        if (!hasState)
        {
            // With no report the virtual table is emptied, but the old columns stay until the next
            // rebuild.
            reportTable.setItemCount(0);
        }
        splitter.setExpanded(hasState);
        
        selectCurrentItem();
        if (hasState)
        {
            titleLabel.setText(selectedState.title);
            // Re-lays the title bar so that a longer title is not clipped at the width of the
            // previous text.
            titleLabel.getParent().layout(true, false);
            // Redraw is switched off so the table is not repainted after each column change. The
            // finally block turns it back on even if the rebuild throws.
            reportTable.getParent().setRedraw(false);
            try
            {
                rebuildColumns();
            }
            finally
            {
                reportTable.getParent().setRedraw(true);
            }
        }
    }
    
    private void selectCurrentItem()
    {
        // A null selected report, or one not found in the tree, clears the tree selection.
        TreeItem item = findTreeItem(this.reportTree.getItems(), model.getSelectedReport());
        if (item == null)
        {
            reportTree.deselectAll();
        }
        else
        {
            reportTree.setSelection(item);
            reportTree.showSelection();
        }
    }
    
    // Depth-first search for the tree item holding the given report
    private TreeItem findTreeItem(TreeItem[] items, CachedReport report)
    {
        if (report == null)
        {
            return null;
        }
        for (TreeItem item1 : items)
        {
            // Matches by identity against the CachedReport stored as item data. Category items
            // carry no data, so they never match a non-null report; only their children are
            // searched.
            if (item1.getData() == report)
            {
                return item1;
            }
            TreeItem item = findTreeItem(item1.getItems(), report);
            if (item != null)
            {
                return item;
            }
        }
        return null;
    }
    
    private void rebuildColumns()
    {
        ReportBase report = model.getReportSpec();
        
        // Existing columns are disposed first, so the table ends up with exactly the new report's
        // columns, in order.
        for (TableColumn col : reportTable.getColumns())
        {
            col.dispose();
        }
        
        for (ReportColumn col : report.getColumns())
        {
            int style = col.rightAligned ? SWT.RIGHT : SWT.LEFT;
            TableColumn column = WidgetUtils.addColumn(reportTable, style, col.name, col.width);
            column.setData(col);
            column.addListener(SWT.Resize, columnListener);
        }
        
        // Setting the count sizes the virtual table to the row list. clearAll then discards cached
        // item text, so every visible row is requested again through SetData.
        reportTable.setItemCount(report.getRows().size());
        reportTable.clearAll();
        
        // Column widths are persisted under a key built from the title, e.g. "ReportBalance
        // Sheet", so each report title keeps its own layout.
        WindowLayouts.persistTableColumns(reportTable, "Report" + report.title);
    }
    
    // Indents the first cell by its level and flattens line breaks
    final String formatCell(int indent, String[] row, int i)
    {
        // For example, indent 2 in column 0 turns "Cash" into two spaces, then eight spaces, then
        // Cash; other columns are not indented. Each line separator is then replaced by one space,
        // so the cell stays on one line.
        String s = row[i];
        if (i == 0)
        {
            s = "  " + repeat(indent, "    ") + s;
        }
        return s.replaceAll(LineBreakConstants.lineSeparator, " ");
    }
    
    private String repeat(int indent, String string)
    {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < indent; i++)
        {
            s.append(string);
        }
        return s.toString();
    }
    
    private void createLayout(Composite parent)
    {
        createReportPane(parent);
    }
    
    private void createReportPane(Composite parent)
    {
        // Single-column grid with no margins or spacing, so the title bar sits directly on the
        // table.
        rootPanel = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, true);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.verticalSpacing = 0;
        rootPanel.setLayout(layout);
        
        Composite titleBar = new Composite(rootPanel, SWT.NONE);
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.marginHeight = 0;
        gridLayout.marginBottom = 6;
        gridLayout.marginTop = 3;
        gridLayout.marginWidth = 10;
        gridLayout.horizontalSpacing = 20;
        titleBar.setLayout(gridLayout);
        titleBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        titleLabel = new Label(titleBar, SWT.LEFT);
        // Initial text only; refresh replaces it with the report title whenever a report spec is
        // present.
        titleLabel.setText("Balance Sheet Blah");
        WidgetUtils.setBoldFont(titleLabel);
        
        ToolBar toolBar = new ToolBar(titleBar, SWT.FLAT | SWT.RIGHT | SWT.HORIZONTAL);
        addToolBarAction(toolBar, ActionKey.EDIT);
        addToolBarAction(toolBar, ActionKey.REFRESH_REPORT);
        addToolBarAction(toolBar, ActionKey.PRINT);
        addToolBarAction(toolBar, ActionKey.EXPORT_TO_XLS);
        toolBar.pack();
        
        // VIRTUAL means rows are created empty and filled only when SWT asks for them through the
        // SetData listener added below.
        reportTable = new Table(rootPanel, SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.SINGLE);
        tableFont = WidgetUtils.createBoldFont(reportTable);
        reportTable.setHeaderVisible(true);
        reportTable.setLinesVisible(false);
        reportTable.setFont(Fonts.getDefaultFont());
        
        reportTable.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        SwtHackUtils.setIntercellSpacing(reportTable, 0);
        
        // Measure the widest expected amount and the row height for the custom drawing listeners
        GC gc = new GC(reportTable.getDisplay());
        // The GC is created on the display without setting a font, so both measurements use the
        // display's default font rather than the table's.
        int amountWidth = gc.stringExtent("9,999,999.99").x;
        int height =  gc.getFontMetrics().getHeight();
        
        gc.dispose();
        
        reportTable.addListener(SWT.SetData, new TableItemFiller(this));
        reportTable.addListener(SWT.MeasureItem, new RowHeightListener(this, height));
        reportTable.addListener(SWT.EraseItem, new RowPaintListener(this));
        reportTable.addListener(SWT.PaintItem, new ColumnDecorationListener(this, amountWidth));
        reportTable.addSelectionListener(new TableDoubleClickAdapter(this));
    }
    
    private void addToolBarAction(ToolBar parent, ActionKey ref)
    {
        // The model must supply an Action2 under each key used here. The adapter wraps it for
        // JFace, MODE_FORCE_TEXT shows the label beside the icon, and index -1 appends the item to
        // the end of the toolbar.
        final Action2 action = (Action2) model.getActions().get(ref);
        CommandAction adapter = new CommandAction(action, MenuStyle.TOOLBAR);
        ActionContributionItem actionItem = new ActionContributionItem(adapter);
        actionItem.setMode(ActionContributionItem.MODE_FORCE_TEXT);
        actionItem.fill(parent, -1);
    }

    private void createReportTree(Composite parent)
    {
        reportTree = new Tree(parent, SWT.FULL_SELECTION | SWT.SINGLE);
        reportTree.setHeaderVisible(false);
        SwtHackUtils.setDefaultTreeStyle(reportTree);
        reportTree.setFont(Fonts.getDefaultFont());
        
        TreeColumn col1 = new TreeColumn(reportTree, SWT.LEFT);
        TreeColumn col2 = new TreeColumn(reportTree, SWT.LEFT);
        
        ResourceManager resources = JFaceResources.getResources(reportTree.getDisplay());
        // One image from the display's shared resource manager is reused for every category and
        // report item. createImageWithDefault falls back to a default image if the icon cannot be
        // loaded.
        Image image = resources.createImageWithDefault(WidgetUtils.getIconDescriptor(ImageResource.REPORT));
        
        Map<ReportCategory, TreeItem> categoryItems = new HashMap();
        for (ReportCategory category : ReportCategory.valuesArray())
        {
            TreeItem item = new TreeItem(reportTree, SWT.NONE);
            item.setText(category.label);
            item.setImage(image);
            categoryItems.put(category, item);
        }
        
        for (CachedReport report : model.getReports())
        {
            // Each report's category must be one of valuesArray(); otherwise the lookup returns
            // null and there is no parent item for the report.
            TreeItem item = categoryItems.get(report.category);
            TreeItem subItem = new TreeItem(item, SWT.NONE);
            subItem.setData(report);
            subItem.setText(new String[] { report.name, report.title });
            subItem.setImage(image);
        }
        
        for (TreeItem item1 : reportTree.getItems())
        {
            item1.setExpanded(true);
        }
        
        // Packing runs after all items exist and the categories are expanded, so each column is
        // sized to the text it holds.
        col1.pack();
        col2.pack();
        
        reportTree.addSelectionListener(new TreeSelectionListener(this));
    }
}
