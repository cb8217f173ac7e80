/*
 * Wraps a virtual SWT table that shows a LedgerModel's rows and columns. Rows are filled on demand
 * through the SetData listener, which uses fillRow. refresh() pushes the model's row count,
 * selection and sort state into the table, and runs whenever the model's notifier fires. Header
 * clicks go to the model through a sort handler. Selection changes go back to the model through
 * onSelectionChanged, so model and table share one selection list.
 */
package com.meltalor.swt.journal;

import com.meltalor.ui.ImageResource;
import com.meltalor.a.transactions.ColumnSpec;
import com.meltalor.ledger.LedgerModel;
import com.meltalor.ledger.ListItem;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.controls.ControlHelper;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.util.IntArrays;

import java.util.List;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class SortableTable {
    
    Table table;
    private final LedgerModel model;
    private Font boldFont;
    /**
     * One listener instance is kept so refresh() can remove and re-add exactly the listener it
     * registered.
     */
    private final ItemUpdateListener itemUpdater = new ItemUpdateListener(this);

    
    public SortableTable(Composite container, LedgerModel model) {
        this(container, model, 0);
    }

    public SortableTable(Composite container, LedgerModel model, int style) {
        this.model = model;
        // VIRTUAL means items have no data until SWT asks for them with SetData.
        table = new Table(container, style | SWT.MULTI | SWT.FULL_SELECTION | SWT.VIRTUAL);
        SwtHackUtils.setDefaultTableStyle(table);

        table.setFont(Fonts.getTableFont());

        WidgetUtils.addTableItemListener(table);
        table.addListener(SWT.SetData, itemUpdater);

        table.setHeaderVisible(true);
        // Columns are created once here. updateColumnHeaders() throws if their count later differs
        // from model.getColumns().
        addColumns();

        boldFont = WidgetUtils.createBoldFont(table);
        SelectionForwarder selectionListener = new SelectionForwarder(this);
        table.addSelectionListener(selectionListener);
        
        WidgetUtils.addSortHandler(table, new RowCheckForwarder(this, model));
        model.getNotifier().addListener(new ReloadListener(this));

        // This first refresh sets the item count and the headers; before it the table has columns
        // but no rows.
        refresh();
    }


    /**
     * Resizable columns are left-aligned and others right-aligned. Headers start empty and get
     * their text in updateColumnHeaders().
     */
    protected void addColumns() {
        for (ColumnSpec column : model.getColumns())
            WidgetUtils.addColumn(table, column.isResizable() ? SWT.LEFT : SWT.RIGHT, "", 
                    column.getWidth());
    }

    
    final void refresh() {
        updateColumnHeaders();
        // While GTK trims the rows the new count drops, it asks for them (the cursor's row moves
        // as they go); the model no longer has them, and clearAll below refills what stays.
        table.removeListener(SWT.SetData, itemUpdater);
        // For example, shrinking from 50 to 30 rows trims items 30 to 49 while the listener is
        // off, so no SetData asks the model for rows it no longer has.
        table.setItemCount(model.getRows().size());
        table.addListener(SWT.SetData, itemUpdater);
        // clearAll drops the cached text of every remaining item, so each one is refilled through
        // SetData when it is next shown.
        table.clearAll();
        // The model's selection is applied after the count change, so its indexes must be below
        // the new row count to mark rows.
        table.setSelection(IntArrays.toIntArray(model.getSelection()));
        // getSortColumn() is used as a column index and must be in range, or getColumn throws.
        table.setSortColumn(table.getColumn(model.getSortColumn()));
        // isSortAscending() true shows an up arrow; false shows a down arrow.
        table.setSortDirection(model.isSortAscending() ? SWT.UP : SWT.DOWN);
        ControlHelper.refresh((Control) table);
        
        // With no items there is no SetData painting, so the table is redrawn explicitly to clear
        // old content.
        if (table.getItemCount() == 0) {
            table.redraw();
        }
   }
    

    protected void updateColumnHeaders() {
        List<ColumnSpec> columns = model.getColumns();
        TableColumn[] columnHeaders = table.getColumns();
        // Column count is fixed at construction, so a model that changes its number of columns
        // fails here.
        if (columnHeaders.length != columns.size())
            throw new RuntimeException("Expected number of columns to be constant");
        
        for (int i = 0; i < columnHeaders.length; i++) {
            columnHeaders[i].setText(columns.get(i).getName());
        }
    }


    public Table getTable() {
        return table;
    }


    /**
     * Fills one virtual item from model row i. It sets the optional icon in column 0, one text per
     * model column in order, and a bold font for credit rows.
     */
    protected void fillRow(int i, TableItem item) {
        ListItem entry = model.getRows().get(i);
        ImageResource iconKey = entry.getIcon();
        if (iconKey != null) {
            // The image comes from JFace's resource manager for this display, keyed by the icon's
            // descriptor.
            Image resource = (Image) JFaceResources.getResources(table.getDisplay()).
                    get(WidgetUtils.getIconDescriptor(iconKey));
            item.setImage(0, resource);
        }

        // j follows the column order of getColumns(), which matches the order addColumns() created
        // the table columns in.
        int j = 0;
        for (ColumnSpec column : model.getColumns()) {
            item.setText(j, entry.formatColumn(column));
            j++;
        }

        if (entry.isCredit())
            item.setFont(boldFont);
    }


    /** 
     * Called when the table selection changes. 
     */
    protected void onSelectionChanged(SelectionEvent event) {
        // The table's selected indexes are copied back into the model as a list, the reverse of
        // what refresh() does.
        model.setSelection(IntArrays.toList(getTable().getSelectionIndices()));
    }
}
