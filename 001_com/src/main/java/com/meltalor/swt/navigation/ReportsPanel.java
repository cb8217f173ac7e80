/*
 * Shows the reports screen: a vertical splitter with a tree of report categories and their cached
 * reports on top, and below it a title, a toolbar of model actions and a virtual table of the
 * selected report's rows. The tree is built once from ReportCategory and the model's report list.
 * The table's columns and row count are rebuilt from the model's report spec on every refresh,
 * which runs at construction and whenever the model's change observers fire. Cells are filled
 * lazily by ReportItemPopulator through formatCell, while other listeners size, erase and paint
 * rows. The table, tree and bold font are package-visible so those listener classes can use them.
 */
package com.meltalor.swt.navigation;

import com.meltalor.ui.ActionKey;
import com.meltalor.ui.ImageResource;
import com.meltalor.actions.Action2;
import com.meltalor.reports.CachedReport;
import com.meltalor.reports.ReportCategory;
import com.meltalor.report2.ReportBase;
import com.meltalor.report.ReportColumn;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.MenuStyle;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.ui.WindowLayouts;
import com.meltalor.util.io.LineBreakConstants;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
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

public class ReportsPanel extends ToolbarPanel {

  final com.meltalor.reports.ReportsPanel model;
  Composite container;
  Table table;
  private Label titleLabel;
  /**
   * Bold form of the table font, used by ReportItemPopulator for rows counted in totals; it is
   * created in createReportArea.
   */
  Font boldFont;
  Tree tree;
  private CollapsibleSashForm splitter;

  /**
   * One instance is shared by every column that rebuildColumns creates, registered for Resize.
   */
  private final Listener columnListener =
    new MacRedrawListener(this);

  public ReportsPanel(Composite parent, com.meltalor.reports.ReportsPanel model) {

    super(parent, "Reports", false, false);
    this.model = model;
    Validate.notNull(model);

    // The tree is created first so it is the splitter's top child; weights {2, 5} then give it 2/7
    // of the height, about 200 of 700 pixels.
    this.splitter = new CollapsibleSashForm(contentArea, SWT.VERTICAL | SWT.SMOOTH);
    createTree(splitter);
    createContents(splitter);
    splitter.setWeights(new int[]{2, 5});

    // Registered before the first refresh so later model changes rebuild the view.
    model.getChangeObservers().addListener(new ReportModelListener(this));
    refresh();
  }

  /**
   * With no report spec, the row count drops to 0 and the sash is hidden, but the old columns stay
   * in place. With a spec, the title is set and the columns are rebuilt.
   */
  final void refresh() {

    ReportBase spec = model.getReportSpec();
    boolean haveReport = spec != null;
    if (!haveReport) {
      table.setItemCount(0);
    }
    splitter.setSashVisible(haveReport);
    selectCurrentItem();
    if (haveReport) {
      titleLabel.setText(spec.title);
      // The title width may have changed, so the toolbar row is laid out again; changed=true
      // flushes cached sizes, and all=false limits this to direct children.
      titleLabel.getParent().layout(true, false);
      // Painting is suspended while columns are disposed and recreated, and the finally block
      // restores it even if the rebuild throws.
      table.getParent().setRedraw(false);
      try {
        rebuildColumns();
      }
      finally {
        table.getParent().setRedraw(true);
      }
    }
  }

  /**
   * Selects and scrolls to the tree item holding the model's selected report, or clears the tree
   * selection when none matches.
   */
  private void selectCurrentItem() {

    TreeItem item = findItem(tree.getItems(), model.getSelectedReport());
    if (item == null) {
      tree.deselectAll();
    }
    else {
      tree.setSelection(item);
      tree.showSelection();
    }
  }

  /**
   * Depth-first search comparing item data to the report by reference. Category items carry no
   * data, so they never match a non-null report; a null report returns null at once.
   */
  private TreeItem findItem(TreeItem[] items, CachedReport report) {

    if (report == null) {
      return null;
    }
    for (TreeItem item : items) {
      if (item.getData() == report) {
        return item;
      }
      else {
        TreeItem found = findItem(item.getItems(), report);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Precondition: the report spec is not null, since it is only called from refresh when a report
   * exists. Every existing column is disposed and one is added per spec column, right or left
   * aligned, with its ReportColumn stored as data.
   */
  private void rebuildColumns() {

    ReportBase spec = model.getReportSpec();
    TableColumn[] columns = table.getColumns();
    for (TableColumn column : columns) {
      column.dispose();
    }
    for (ReportColumn column : spec.getColumns()) {
      int columnStyle = column.rightAligned ? SWT.RIGHT : SWT.LEFT;
      TableColumn widget = WidgetUtils.addColumn(
        table, columnStyle, column.name, column.width);
      widget.setData(column);
      widget.addListener(SWT.Resize, columnListener);
    }
    // Item count plus clearAll makes every visible row be requested again through SetData with the
    // new columns.
    table.setItemCount(spec.getRows().size());
    table.clearAll();
    // Widths are saved under "Report" plus the title, so each report keeps its own column layout.
    WindowLayouts.persistTableColumns(table, "Report" + spec.title);
  }

  /**
   * Only column 0 gets indentation: two spaces, then four per indent level, so indent 2 gives ten
   * leading spaces. Line separators inside a cell become spaces so each cell stays on one line.
   */
  final String formatCell(int indent, String[] cells, int key) {

    String cell = cells[key];
    // the first column is indented by the row's depth
    if (key == 0) {
      cell = "  " + indent(indent, "    ") + cell;
    }
    return cell.replaceAll(LineBreakConstants.lineSeparator, " ");
  }

  /**
   * Repeats prefix key times; zero or a negative count gives an empty string.
   */
  private String indent(int key, String prefix) {

    StringBuffer indent = new StringBuffer();
    for (int i = 0; i < key; i++) {
      indent.append(prefix);
    }
    return indent.toString();
  }

  private void createContents(Composite composite) {

    createReportArea(composite);
  }

  private void createReportArea(Composite composite) {

    container = new Composite(composite, SWT.NONE);
    GridLayout reportLayout = new GridLayout(1, true);
    reportLayout.marginWidth = 0;
    reportLayout.marginHeight = 0;
    reportLayout.verticalSpacing = 0;
    container.setLayout(reportLayout);

    Composite reportToolbar = new Composite(container, SWT.NONE);
    GridLayout toolbarLayout = new GridLayout(2, false);
    toolbarLayout.marginHeight = 0;
    toolbarLayout.marginBottom = 6;
    toolbarLayout.marginTop = 3;
    toolbarLayout.marginWidth = 10;
    toolbarLayout.horizontalSpacing = 20;
    reportToolbar.setLayout(toolbarLayout);
    reportToolbar.setLayoutData(
      new GridData(GridData.FILL_HORIZONTAL));

    // This initial text is replaced by the spec title on each refresh that has a report.
    titleLabel = new Label(reportToolbar, SWT.LEFT);
    titleLabel.setText("Balance Sheet Blah");
    WidgetUtils.setBoldFont(titleLabel);

    ToolBar toolbar = new ToolBar(
      reportToolbar,
      SWT.FLAT | SWT.HORIZONTAL | SWT.RIGHT);
    addToolButton(toolbar, ActionKey.EDIT);
    addToolButton(toolbar, ActionKey.REFRESH_REPORT);
    addToolButton(toolbar, ActionKey.PRINT);
    addToolButton(toolbar, ActionKey.EXPORT_TO_XLS);
    toolbar.pack();

    table = new Table(
      container,
      SWT.SINGLE |
        SWT.FULL_SELECTION |
        SWT.VIRTUAL);

    boldFont = WidgetUtils.createBoldFont(table);
    table.setHeaderVisible(true);
    table.setLinesVisible(false);
    table.setFont(Fonts.getTableFont());
    GridData tableData = new GridData(GridData.FILL_BOTH);
    table.setLayoutData(tableData);
    SwtHackUtils.setIntercellSpacing(table, 0);
    // The GC is created on the display, so these measurements use the display's default font. The
    // sample's width goes to CellBorderPainter and the font height to RowHeightListener.
    GC gc = new GC(table.getDisplay());
    String sample = "9,999,999.99";
    int columnWidth = gc.stringExtent(sample).x;
    FontMetrics metrics = gc.getFontMetrics();
    int rowHeight = metrics.getHeight();
    gc.dispose();

    // Owner-draw listeners: SetData fills rows, MeasureItem sets row height, EraseItem draws
    // backgrounds and PaintItem draws cell borders, with EraseItem firing before PaintItem for
    // each cell.
    Listener populator = new ReportItemPopulator(this);
    table.addListener(SWT.SetData, populator);
    Listener resize = new RowHeightListener(this, rowHeight);
    table.addListener(SWT.MeasureItem, resize);
    Listener performItemStyling = new RowBackgroundPainter(this);
    table.addListener(SWT.EraseItem, performItemStyling);
    performItemStyling = new CellBorderPainter(this, columnWidth);
    table.addListener(SWT.PaintItem, performItemStyling);
    table.addSelectionListener(new DefaultSelectionHandler(this));
  }

  /**
   * Wraps the model action for key id as a toolbar command. MODE_FORCE_TEXT shows its text even
   * when it has an image, and fill index -1 appends it after the buttons already added.
   */
  private void addToolButton(ToolBar toolbar, ActionKey id) {

    Action2 exportToExcel = model.getActions().get(id);
    CommandAction cmd = new CommandAction(
      exportToExcel, MenuStyle.TOOLBAR);
    ActionContributionItem item = new ActionContributionItem(cmd);
    item.setMode(ActionContributionItem.MODE_FORCE_TEXT);
    item.fill(toolbar, -1);
  }

  /**
   * Builds a two-column tree, name and title, with one top-level item per ReportCategory in each()
   * order and each cached report under its category. Every report's category must be one of those
   * categories, otherwise its parent item would be null.
   */
  private void createTree(Composite composite) {

    tree = new Tree(composite, SWT.SINGLE | SWT.FULL_SELECTION);
    tree.setHeaderVisible(false);
    SwtHackUtils.setDefaultTreeStyle(tree);
    tree.setFont(Fonts.getTableFont());
    TreeColumn col = new TreeColumn(tree, SWT.LEFT);
    TreeColumn col2 = new TreeColumn(tree, SWT.LEFT);

    // The image comes from JFace's resource manager for this display, falling back to a default
    // image if the descriptor cannot be loaded.
    Image leaf = JFaceResources
      .getResources(tree.getDisplay())
      .createImageWithDefault(WidgetUtils.getIconDescriptor(ImageResource.REPORT));
    Map<ReportCategory, TreeItem> categories =
      new HashMap<ReportCategory, TreeItem>();

    for (ReportCategory report : ReportCategory.each()) {
      TreeItem category = new TreeItem(tree, SWT.NULL);
      category.setText(report.label);
      category.setImage(leaf);
      categories.put(report, category);
    }
    for (CachedReport report : model.getReports()) {
      TreeItem category = categories.get(report.category);
      TreeItem item = new TreeItem(category, SWT.NULL);
      item.setData(report);
      item.setText(new String[]{report.name, report.title});
      item.setImage(leaf);
    }
    // Only top-level category items are expanded; reports have no children.
    for (TreeItem item : tree.getItems()) {
      item.setExpanded(true);
    }
    // Packed after all items are added, so the column widths fit the longest name and title.
    col.pack();
    col2.pack();
    tree.addSelectionListener(new TreeSelectionHandler(this));
  }
}
