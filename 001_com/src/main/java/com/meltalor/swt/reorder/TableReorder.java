package com.meltalor.swt.reorder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/*
 * Adds drag support to SWT Table to reorder its rows. Adds a table reorder listener to notify any 
 * interested listener when a row is moved to a different position. 
 * Drop positions are position indices: position index x is position before row x, 
 * and position index n is position after last item, where n = rowCount.
 */
public class TableReorder {
	final Table table;

	/**
	 * SWT.DEFAULT (-1) means no indicator is shown.
	 */
	int dropIndex = SWT.DEFAULT;

	/**
	 * Holds ReorderListener instances in the order they were added.
	 */
	private List listeners = new ArrayList();

	public TableReorder(Table table) {
		this.table = table;

		// Drag source and drop target share one transfer type, so only a drag carrying that type
		// is accepted as a drop.
		DragSource dragSource = new DragSource(table, DND.DROP_MOVE);
		Transfer[] types = new Transfer[] { new ReorderTransfer() };
		dragSource.setTransfer(types);
		dragSource.addDragListener(new DragStartListener(this));

		DropTarget dropTarget = new DropTarget(table, DND.DROP_MOVE);
		dropTarget.setTransfer(types);
		dropTarget.addDropListener(createDropListener());

		table.addPaintListener(new PaintHandler(this));
	}

	private DropTargetAdapter createDropListener() {
		return new DropListener(this);
	}

	/**
	 * insertPositionIndex is a position index. For example, in a 5-row table, moving row 1 to the
	 * end reports (1, 5). Listeners move the items themselves; this class only reports the move.
	 */
	protected void notifyReordered(int draggedItemIndex, int insertPositionIndex) {
		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			ReorderListener reorderListener = (ReorderListener) iterator.next();
			reorderListener.moved(draggedItemIndex, insertPositionIndex);
		}

	}

	/**
	 * Empty hook called at drag start; subclasses may override it.
	 */
	protected void onDragStart(DragSourceEvent event) {
	}

	void updateDropTarget(DropTargetEvent event) {
		// FEEDBACK_SCROLL lets the table scroll when the pointer nears its edge during the drag.
		event.feedback = DND.FEEDBACK_SCROLL;

		table.getItemHeight();

		// Map the mouse position to a position index.
		Point point = new Point(event.x, event.y);
		// Drop event coordinates are display-relative and must be mapped before hit-testing rows.
		Point tablePoint = event.display.map(null, table, point);
		TableItem item = table.getItem(tablePoint);

		if (item == null) {
			// Check if the pointer is below the last item.
			tablePoint.y -= table.getItemHeight();
			// A row one row-height higher means the pointer is just below the last row.
			item = table.getItem(tablePoint);
			if (item != null) {
				// The pointer is after the last item.
				setDropIndex(table.getItemCount());
			} else {
				// Pointer is farther below or outside the rows, so no indicator is shown.
				setDropIndex(SWT.DEFAULT);
			}
		} else {
			// The pointer is over another row.
			setDropIndex(table.indexOf(item));
		}
	}

	void setDropIndex(int index) {
		// Same position: nothing to repaint.
		if (index == dropIndex) {
			return;
		}

		// Redraw the old drop indicator.
		int oldIndex = dropIndex;
		dropIndex = index;
		// The old strip is repainted after dropIndex changes, so the old indicator is erased
		// rather than drawn again.
		redrawIndicator(oldIndex);

		// Draw the new drop indicator.
		redrawIndicator(dropIndex);
	}

	private void redrawIndicator(int index) {
		if (!isValidIndex(index)) {
			return;
		}

		Rectangle itemBounds = getItemBounds(index);

		// This 6-pixel strip, from y-3 to y+3, covers every pixel paintIndicator draws.
		table.redraw(itemBounds.x, itemBounds.y - 3, itemBounds.width, 6, false);
	}

	/**
	 * Valid range is 0 to the item count inclusive, and an empty table has none. This keeps
	 * getItemBounds off missing rows.
	 */
	private boolean isValidIndex(int index) {
		if (index == SWT.DEFAULT) {
			return false;
		}

		if (index > table.getItemCount()) {
			return false;
		}

		if (table.getItemCount() == 0) {
			return false;
		}

		return true;
	}

	private Rectangle getItemBounds(int index) {
		// Index equal to the item count: the bounds come from the last row moved down one row
		// height. For example, with 4 rows, index 4 uses row 3 plus the item height. Index - 1 is
		// never negative because isValidIndex rejects empty tables.
		if (index == table.getItemCount()) {
			// The index is below the last item in the table. It makes sense to
			// paint the indicator just below the last item at this index.
			Rectangle itemBounds = getItemBounds(index - 1);
			itemBounds.y += table.getItemHeight();
			return itemBounds;
		}

		Rectangle itemBounds = table.getItem(index).getBounds();
		int width = 0;
		TableColumn[] columns = table.getColumns();
		for (int i = 0; i < columns.length; i++) {
			TableColumn column = columns[i];
			width += column.getWidth();
		}
		// The indicator always starts at x 0 and spans the summed column widths.
		return new Rectangle(0, itemBounds.y + ((index == 0) ? 1 : 0), width, itemBounds.height);
	}

	/**
	 * Draws a 2-pixel line on the top edge of the position's row, with 6- and 4-pixel end ticks at
	 * both sides.
	 */
	void paintIndicator(PaintEvent event) {
		if (isValidIndex(dropIndex)) {
			Rectangle itemBounds = getItemBounds(dropIndex);
			event.gc.setBackground(event.gc.getDevice().getSystemColor(
					SWT.COLOR_BLACK));
			event.gc.fillRectangle(itemBounds.x, itemBounds.y - 1, itemBounds.width,
					2);
			event.gc.fillRectangle(itemBounds.x, itemBounds.y - 3, 1, 6);
			event.gc.fillRectangle(itemBounds.x + 1, itemBounds.y - 2, 1, 4);
			event.gc.fillRectangle(itemBounds.x + itemBounds.width - 1,
					itemBounds.y - 3, 1, 6);
			event.gc.fillRectangle(itemBounds.x + itemBounds.width - 2,
					itemBounds.y - 2, 1, 4);
		}
	}

	public void addReorderListener(ReorderListener listener) {
		// Listeners are notified in the order added; a listener added twice is notified twice.
		listeners.add(listener);

	}
}
