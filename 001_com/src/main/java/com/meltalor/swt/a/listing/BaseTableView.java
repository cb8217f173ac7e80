/*
 * Shows a SelectionModel as a virtual, multi-select SWT table whose columns come from the model's
 * source items. The constructor builds the columns once with empty titles. Each refresh then sets
 * the titles, resizes the row count, clears cached rows and copies the model's selection into the
 * table. Rows are filled one at a time from the model's items, with one text per column spec. User
 * selections go back to the model as index lists, and a ReloadListener is registered on the
 * model's change notifier.
 */
package com.meltalor.swt.a.listing;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.ui.ImageResource;
import com.meltalor.a.transactions.ColumnSource;
import com.meltalor.a.transactions.ColumnSpec;
import com.meltalor.a.transactions.SelectionModel;
import com.meltalor.util.IntArrays;

import java.util.List;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/** A base class for financial list views with a dynamic set of columns. */
public class BaseTableView {

	Table table;
	private final SelectionModel model;
	private Font boldFont;

	public BaseTableView(Composite parent, SelectionModel controller) {
		this(parent, controller, 0);
	}

	public BaseTableView(Composite parent, SelectionModel model, int listStyle) {
		this.model = model;
		// SWT.VIRTUAL lets rows be filled on demand through SetData events, which the
		// TableItemListener below is registered for; the caller's listStyle bits are OR-ed on top.
		table = new Table(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.VIRTUAL | listStyle);
		SwtHackUtils.setDefaultTableStyle(table);
		table.setFont(Fonts.getTableFont());
		WidgetUtils.addTableItemListener(table);
		table.addListener(SWT.SetData, new TableItemListener(this));
		table.setHeaderVisible(true);
		createColumns();
		boldFont = WidgetUtils.createBoldFont(table);
		SelectionHandler selectionHandler = new SelectionHandler(this);
		table.addSelectionListener(selectionHandler);
		model.getChangeNotifier().addListener(new ReloadListener(this));
		refresh();
	}

    protected void createColumns() {
        for (ColumnSpec column : model.getSourceItems()) {
			// Resizable specs are left-aligned and all others right-aligned. Titles stay empty
			// until updateColumnTitles runs.
			WidgetUtils.addColumn(table, column.isResizable() ? SWT.LEFT : SWT.RIGHT, "", column.getWidth());
			
		}
    }

	final void refresh() {
		updateColumnTitles();
		table.setItemCount(model.getItems().size());
		// clearAll drops the cached item contents, so the virtual table asks again for every row
		// it shows.
		table.clearAll();
		// Selection is applied after the row count is set, so indices refer to the new rows.
		table.setSelection(IntArrays.toIntArray(model.getSelectedIndices()));
		if (table.getItemCount() == 0) table.redraw();
	}

    protected void updateColumnTitles() {
        final List<? extends ColumnSpec> items = model.getSourceItems();
		TableColumn[] columns = table.getColumns();
		// Columns are created only once, so if the spec count changes after construction (for
		// example from 5 to 6), refresh throws instead of leaving titles out of step.
		if (columns.length != items.size())
			throw new RuntimeException("Expected number of columns to be constant");
        for (int i = 0; i < columns.length; i++)
			columns[i].setText(items.get(i).getName());
    }

    
	public Table getTable() { return table; }

    protected void fillItem(int index, TableItem item) {
        final ColumnSource source = model.getItems().get(index);
		ImageResource exportType = source.getExportTypeOf();
		if (exportType != null)
			item.setImage(0, (Image)JFaceResources.getResources(table.getDisplay()).get(WidgetUtils.getIconDescriptor(exportType)));
		int i = 0;
		for (ColumnSpec c : model.getSourceItems()) {
			// Texts are written in spec order, so the i-th spec fills column i; column 0 may also
			// carry the export-type icon set above.
			item.setText(i++, source.getValue(c));
		}
		// boldFont is created after createColumns in the constructor, so it is only ready once the
		// constructor has passed that point.
		if (source.isHeader()) item.setFont(boldFont);
    }
   
    protected void handleSelection(SelectionEvent e) {
        model.setSelectedIndices(IntArrays.toList(getTable().getSelectionIndices()));
    }
}
