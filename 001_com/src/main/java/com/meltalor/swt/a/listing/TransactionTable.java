/*
 * Shows a TransactionListModel in a virtual JFace TableViewer. A bank-account model gets a
 * single-select check table with an extra blank leading column, which is not resizable, and a
 * SetData listener for check state. Other models get a multi-select table. LazyContentProvider
 * supplies rows on demand. refresh runs at construction and on each model change, and reloads the
 * row count, the selection and the two columns titled by the model. Selection and check clicks go
 * back to the model.
 */
package com.meltalor.swt.a.listing;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.reorder.TableReorder;
import com.meltalor.ui.transactions.TransactionListModel;
import com.meltalor.ui.transactions.TransactionRow;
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

public class TransactionTable {
	static final int ROW_HEIGHT = SwtHackUtils.isMac ? 31 : 26;
	static final int HEADER_OFFSET = SwtHackUtils.isMac ? 1 : 27;

	final TableViewer viewer;
	final TransactionListModel model;
	final Color dimColor, highlightColor;

	public TransactionTable(Composite parent, TransactionListModel model) {
		this.model = model;
		final Table table = new Table(parent, tableStyle(model.isBankAccount()));
		table.setHeaderVisible(true);
		// All three colours are created for each table; lineColor is given to the dispose listener
		// and to the balance column.
		dimColor = new Color(table.getDisplay(), 177, 143, 67);
		highlightColor = new Color(table.getDisplay(), 255, 216, 127);
		Color lineColor = new Color(table.getDisplay() , 2, 2, 128);
		table.addDisposeListener(new ColorDisposeListener(this, lineColor));
		viewer = new TableViewer(table);
		SwtHackUtils.setDefaultTableStyle(table);
		table.setFont(Fonts.getTableFont());
		if (model.isBankAccount()) {
			// The 30-pixel blank column exists only for bank accounts and comes first, so every
			// later column index moves up by one.
			new EmptyColumn(this, SWT.LEFT, "", 30);
			table.addListener(SWT.SetData, new ItemEventListener(this));
			if (!SwtHackUtils.isAtLeastVista) fixRowHeight(table);
		}
		new IdColumn(this, SWT.LEFT, "ID", 80);
		new TertiaryColumn(this, SWT.LEFT, "Date", 100);
		new SecondaryColumn(this, SWT.LEFT, "Memo", 190);
		// These two titles start empty; refresh fills them from the model.
		new PrimaryColumn(this, SWT.RIGHT, "", 90);
		new PartyColumn(this, SWT.RIGHT, "", 90);
		new BalanceColumn(this, SWT.RIGHT, model.isBankAccount() ? 
				"Bank Balance" : "Balance", 100, model, lineColor);
		viewer.setContentProvider(createContentProvider());
		model.getChangeNotifier().addListener(new ChangeListener(this));
		
		// Space toggles the checked state on older Macs
		if (SwtHackUtils.isMac && !SwtHackUtils.isAtLeastMacSnowLeopard)
			table.addKeyListener(new SpaceKeyListener(this, model));
		
		// handleSelection below separates check-box clicks (detail SWT.CHECK) from ordinary
		// selection changes.
		table.addSelectionListener(new SelectionForwarder(this));
		for (TableColumn column : table.getColumns()) 
			column.setMoveable(true);
		if (model.isBankAccount()) {
			installColumnResizer(table);
			table.getColumn(0).setResizable(false);
		}
		// Load rows, selection and column titles
		refresh();
	}

	private int tableStyle(boolean showBankAccountColumns) {
		return showBankAccountColumns ?
			SWT.SINGLE | SWT.CHECK | SWT.FULL_SELECTION | SWT.VIRTUAL :
			SWT.MULTI | SWT.FULL_SELECTION | SWT.VIRTUAL;
	}
	
	private void fixRowHeight(Table table) {
		table.addListener(SWT.EraseItem, new RowPainter(this));
	}
	
	private void installColumnResizer(Table table) {
		TableReorder helper = new TableReorder(table);
		helper.addReorderListener(new ColumnMoveListener(this));
	}
	
	final void refresh() {
		viewer.setItemCount(model.getRows().size());
		Table table = getTable();
		table.clearAll();
		// Selection is reapplied after the item count is set and the cache cleared, so the table
		// matches the model's indices.
		table.setSelection(IntArrays.toIntArray(model.getSelectedIndices()));
		// Without the blank column, ID, Date and Memo are columns 0 to 2, so the model-titled
		// columns are 3 and 4; for bank accounts they become 4 and 5.
		int startColumn = model.isBankAccount() ? 4 : 3;
		table.getColumn(startColumn).setText(model.getFirstColumnTitle());
		table.getColumn(startColumn+1).setText(model.getSecondColumnTitle());
	}
	
	void handleSelection(SelectionEvent e) {
		// A check click toggles the row's state in the model and leaves the selection alone; for a
		// non-bank model such a click does nothing.
		if (e.detail == SWT.CHECK) {
			if (model.isBankAccount()) {
				TableItem item = (TableItem)e.item;
				int index = getTable().indexOf(item);
				final TransactionRow transaction = model.getRows().get(index);
				model.toggleChecked(transaction);
			}
		}
		else
			model.setSelectedIndices(IntArrays.toList(getTable().getSelectionIndices()));
	}

	private ILazyContentProvider createContentProvider() {
		return new LazyContentProvider(this);
	}

	public Table getTable() {
		return viewer.getTable();
	}

	void updateChecked(Event event) {
		// Copies the model's checked state onto the item being filled, finding its row by the
		// item's position in the table.
		TableItem item = (TableItem)event.item;
		int index = getTable().indexOf(item);
		final TransactionRow transaction = model.getRows().get(index);
		item.setChecked(model.isChecked(transaction));
	}

}
