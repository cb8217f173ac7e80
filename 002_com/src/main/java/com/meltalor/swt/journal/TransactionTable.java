/*
 * Builds a virtual SWT table over a ReorderableList and keeps it in step with the list. The
 * model's descending flag changes the layout: it gives a single-select check-box style, a blank
 * first column whose check marks are set on SetData, row reordering, and dimmed rows. The columns
 * read this object's viewer, model and colours. refresh reloads the item count, selection, two
 * column labels and sort indicator, and a listener on the model's notifier triggers it.
 */
package com.meltalor.swt.journal;

import com.meltalor.ledger.ReorderableList;
import com.meltalor.ledger.TransactionRow;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.reorder.TableReorder;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.util.IntArrays;

import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class TransactionTable
{
  final TableViewer viewer;
  final ReorderableList model;
  /**
   * Dimmed and highlight colours are owned here and disposed by ColorDisposeListener when the
   * table is disposed.
   */
  final Color dimmedColor;
  final Color highlightColor;
  /**
   * On Mac the selection uses the title background with white text; elsewhere it uses the list
   * selection colours.
   */
  static final int SELECTION_BACKGROUND = SwtHackUtils.isMac ? SWT.COLOR_TITLE_BACKGROUND : SWT.COLOR_LIST_SELECTION;
  static final int SELECTION_FOREGROUND = SwtHackUtils.isMac ? SWT.COLOR_WHITE : SWT.COLOR_LIST_SELECTION_TEXT;

  public TransactionTable(Composite parent, final ReorderableList model)
  {
    this.model = model;
    // SWT styles are fixed once the widget exists, so the style follows the descending flag as it
    // stands at construction.
    Table table = new Table(parent, getStyle(model.isDescending()));
    table.setHeaderVisible(true);
    dimmedColor = new Color(table.getDisplay(), 177, 143, 67);
    highlightColor = new Color(table.getDisplay(), 255, 216, 127);
    // A third colour, handed to the last column and disposed together with the other two.
    Color color = new Color(table.getDisplay(), 2, 2, 128);
    table.addDisposeListener(new ColorDisposeListener(this, color));
    viewer = new TableViewer(table);
    
    SwtHackUtils.setDefaultTableStyle(table);
    table.setFont(Fonts.getTableFont());
    
    // The blank column must be created first so that it is column 0, which refresh's offset and
    // the fixed width of column 0 rely on.
    if (model.isDescending())
    {
      new BlankColumn(this, SWT.LEAD, "", 30);
      table.addListener(SWT.SetData, new ItemCheckListener(this));
      if ( ! SwtHackUtils.isAtLeastVista)
        addEraseListener(table);
    }
    new IdColumn(this, SWT.LEAD, "ID", 80);
    new DescriptionColumn(this, SWT.LEAD, "Date", 100);
    new ReferenceColumn(this, SWT.LEAD, "Memo", 190);
    new AmountColumn(this, SWT.TRAIL, "", 90);
    new AccountColumn(this, SWT.TRAIL, "", 90);
    String lastColumn = model.isDescending() ? "Bank Balance" : "Balance";
    new HighlightedColumn(this, SWT.TRAIL, lastColumn, 100, model, color);
    viewer.setContentProvider(createContentProvider());
    model.getNotifier().addListener(new TableReloadListener(this));
    if (SwtHackUtils.isMac)
      table.addKeyListener(new SpaceKeyHandler(this));
    table.addSelectionListener(new ToggleSelectionHandler(this)); 
    
    // Columns can be dragged into a new display order, but getColumn still indexes them in
    // creation order.
    for (TableColumn column : table.getColumns()) column.setMoveable(true);
    if (model.isDescending())
    {
      installResizeHandler(table);      
      // Column 0 is the check-box column and keeps its 30-pixel width.
      table.getColumn(0).setResizable(false);
    }
    
    WidgetUtils.addSortHandler(table, new ColumnSortHandler(this, model));
    // Until this first refresh the virtual table has no items and no sort indicator.
    refresh();
  }

  private int getStyle(boolean descending)
  {   
    if (descending)
      return SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.CHECK | SWT.SINGLE;

    return SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.MULTI;
  }

  private void addEraseListener(Table table)
  {
    table.addListener(SWT.EraseItem, new RowPainter(this));
  }

  private void installResizeHandler(Table table)
  {
    TableReorder resizer = new TableReorder(table);
    resizer.addReorderListener(new ResizeHandler(this));
  }

  final void refresh()
  {
    // Setting the count and clearing all items makes the virtual table ask for every visible row
    // again through the content provider.
    viewer.setItemCount(model.getRows().size());
    Table table = getTable();
    table.clearAll();
    table.setSelection(IntArrays.toIntArray(model.getSelection()));
    // Descending: blank, ID, Date, Memo, then columns 4 and 5 get the alternate label and the
    // label; otherwise the same two unlabelled columns sit at 3 and 4.
    int offset = model.isDescending() ? 4 : 3;
    table.getColumn(offset).setText(model.getAlternateLabel());
    table.getColumn(offset + 1).setText(model.getLabel());
    
    // getSortColumn is a creation-order index into the table's columns.
    table.setSortColumn(table.getColumn(model.getSortColumn()));    
    table.setSortDirection(model.isSortAscending() ? SWT.UP : SWT.DOWN);
  }

  protected void activateSelected()
  {
    Table table = getTable();
    int index = table.getSelectionIndex();
    // Nothing happens when no row is selected, which SWT reports as -1.
    if (index != -1)
    {
      System.out.println("Space key received");
      activateRow(index);
    }
  }

  void onSelection(SelectionEvent event)
  {
    Table table = getTable();
    // A click on a check box opens that row; any other selection copies the table's selected
    // indices into the model.
    if (event.detail == SWT.CHECK)
    {
      int index = table.indexOf((TableItem)event.item);
      System.out.println("Selection received");
      activateRow(index);
    }
    else
      model.setSelection(IntArrays.toList(table.getSelectionIndices()));      
  }

  private void activateRow(int index)
  {
    // Only descending tables open rows. The item is cleared first, so the virtual table requests
    // it again and recomputes its check mark.
    if (model.isDescending())
    {
      TransactionRow line = (TransactionRow)model.getRows().get(index);
      getTable().clear(index);
      model.openRow(line);
    }
  }

  private ILazyContentProvider createContentProvider()
  {
    return new LazyRowProvider(this);
  }

  public Table getTable()
  {
    return viewer.getTable();
  }
  
  /**
   * Runs on SWT.SetData. The check mark shows whether the model allows selecting the row, the same
   * test HighlightColumn uses to dim it.
   */
  void updateCheckState(Event event)
  {
    TableItem item = (TableItem)event.item;
    int index = getTable().indexOf(item);
    TransactionRow row = (TransactionRow)model.getRows().get(index);
    item.setChecked(model.allowsSelection(row));
  }
 
}
