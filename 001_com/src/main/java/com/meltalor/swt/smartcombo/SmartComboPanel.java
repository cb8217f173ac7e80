/*
 * A combo whose drop-down is a multi-column table, optionally with a clickable label below it, a
 * context menu on it and a toolbar button beside the text field. Rows come from setItems or
 * setContents. Keys, mouse and wheel move the table selection. updateState then copies the
 * selected row into the field, enables the button only when the field equals the selected row and
 * the menu only while a row is selected, then notifies change. The button, the label, the menu
 * item and the Ctrl or Command shortcuts each call registered ComboCallback listeners with text
 * from the field or the table.
 */
package com.meltalor.swt.smartcombo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class SmartComboPanel extends ComboBase {

    /**
     * Most rows the open table shows, and also the PAGE_UP and PAGE_DOWN step; setVisibleRows
     * rejects negative values.
     */
    int visibleRows = 5;
    /**
     * Raw list of ComboCallback objects, notified in insertion order; a listener added twice is
     * called twice.
     */
    List listeners = new ArrayList();
    /**
     * Row where matching starts and which the first Down key selects; it is stored as given and
     * clamped to the row count only when used.
     */
    int defaultIndex;
    ToolBar toolBar;
    Label label;
    private final ComboItemData options;
    private MenuItem menuItem;
    /**
     * Width of the last column as measured by setItems. It is restored before each layout so that
     * repeated stretching does not keep widening the column.
     */
    private int columnWidth;

    public SmartComboPanel(Composite parent, int style, ComboItemData options) {
        super(parent, style);
        this.defaultIndex = 0;

        // options.items defines the table columns, so a null array is rejected with
        // IllegalArgumentException.
        if (options.items == null) {
            throw new IllegalArgumentException();
        }

        // Keeps its own ComboItemData made by the copy constructor, so later changes to the
        // caller's object are not read through this field.
        this.options = new ComboItemData(options);
        maskStyle(style);

        // The toolbar exists only when an image is configured; otherwise toolBar stays null and
        // each toolbar method checks for that.
        if (options.image != null) {
            createToolBar();
        }
    }

    private void createToolBar() {
        int style = SWT.FLAT | SWT.HORIZONTAL;
        toolBar = new ToolBar(this, style);

        ToolItem item = new ToolItem(toolBar, SWT.PUSH);
        item.setImage(options.image);
        item.setDisabledImage(options.disabledImage);
        item.setToolTipText(options.tooltip);
        // Starts disabled; updateToolBarEnabled enables it only when the field text equals the
        // selected row.
        item.setEnabled(false);
        item.addSelectionListener(new ToolItemSelectionListener(this));
    }

    @SuppressWarnings("unchecked")
    final void applyText() {
        // Closes the popup first. Listeners are notified only while the toolbar button is enabled,
        // so Ctrl+E does nothing when the field differs from the selected row.
        setOpen(false);

        if ((toolBar != null) && toolBar.getItem(0).isEnabled()) {
            fireButtonPressed(text.getText());
        }
    }

    private void fireButtonPressed(String text) {
        for (Iterator i = listeners.iterator(); i.hasNext();) {
            ComboCallback next = (ComboCallback) i.next();
            next.onButtonPressed(text);
        }
    }

    public void setButtonToolTip(String text) {
        if (toolBar != null) {
            toolBar.getItem(0).setToolTipText(text);
        }
    }

    public void setLabelText(String text) {
        if (label != null) {
            label.setText(text);
        }
    }

    private void onLabelEvent(Event e) {
        switch (e.type) {
            case SWT.MouseDown:
                onLabelActivated();
                break;
        }
    }

    final void commitSelection() {
        // Without a menu text no menu item was created, so there is nothing to commit.
        if (options.menuText == null) {
            return;
        }

        // The popup closes here only when options.enabled is set. With no selected row nothing is
        // fired, even after closing.
        if (options.enabled) {
            setOpen(false);
        }

        TableItem[] selection = getTable().getSelection();
        if (selection.length == 0) {
            return;
        }

        fireMenuItemSelected(selection[0].getText());
    }

    @SuppressWarnings("unchecked")
    private void onLabelActivated() {
        setOpen(false);

        if (label != null) {
            String newText = getText();
            // When the field already equals the selected row, listeners receive an empty string
            // instead of the field text.
            if (isSelectionApplied()) {
                newText = "";
            }

            fireLabelClicked(newText);
        }
    }

    @SuppressWarnings("unchecked")
    private void fireMenuItemSelected(String text) {
        for (Iterator i = listeners.iterator(); i.hasNext();) {
            ComboCallback next = (ComboCallback) i.next();
            next.onMenuItemSelected(text);
        }
    }

    public void addListener(ComboCallback listener) {
        listeners.add(listener);
    }

    private void createMenu() {
        Menu menu = new Menu(getTable());

        menuItem = new MenuItem(menu, SWT.PUSH);

        menuItem.setText(options.menuText);
        menuItem.setEnabled(false);
        menuItem.addSelectionListener(new SelectionForwarder(this));
        menuItem.setImage(options.menuImage);

        getTable().setMenu(menu);
    }

    @Override
    protected boolean hasItems() {
        // An empty table still counts as having items when options.checked is set.
        return getTable().getItemCount() > 0 || options.checked;
    }

    @Override
    protected void scrollByWheel(Event event) {
        if (!isOpen()) {
            return;
        }

        // A positive wheel count scrolls three rows toward the first row, any other count three
        // rows toward the end. For example, top index 4 on a positive count gives 1.
        int mouseDelta = 1;
        if (event.count > 0) {
            mouseDelta = -1;
        }

        int topIndex = getTable().getTopIndex() + (3 * mouseDelta);
        // clampIndex limits the value to 0 through the item count.
        topIndex = clampIndex(topIndex);
        getTable().setTopIndex(topIndex);
    }

    private int clampIndex(int index) {
        return clamp(index, 0, getTable().getItemCount());
    }

    private int clamp(int value, int min, int max) {
        int result = Math.max(value, min);
        result = Math.min(result, max);
        return result;
    }

    @Override
    protected void handleKeyDown(Event event) {
        // Every key is consumed. Only ARROW_DOWN can open the closed popup or make a first
        // selection; other keys only move an existing selection.
        event.doit = false;
        boolean noList = true;
        if (event.keyCode == SWT.ARROW_DOWN) {
            noList = false;
        }
        if (isOpen()) {
            int count = getTable().getItemCount();
            if (count == 0) {
                return;
            }

            int index = getTable().getSelectionIndex();
            if (index == -1) {
                if (!noList) {
                    // With no selection yet, Down selects the default row, clamped to the row
                    // count.
                    index = defaultSelectionIndex();
                    getTable().setSelection(index);
                    updateState(event);
                }
            } else {
                // The selection moves only when the field already equals the selected row;
                // otherwise updateState just copies that row into the field. keyDelta throws for
                // any key other than up, down, page up and page down. For example, with 10 rows,
                // index 8 and PAGE_DOWN with 5 visible rows, 13 is clamped to 9.
                if (isSelectionApplied()) {
                    int delta = keyDelta(event.keyCode);
                    index += delta;
                    index = clamp(index, 0, count - 1);
                    getTable().setSelection(index);
                }
                updateState(event);
            }
        } else {
            if (!noList) {
                setOpen(true);
            }
        }
    }

    private int defaultSelectionIndex() {
        return clampIndex(defaultIndex);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void updateState(Event event) {
        // The field is updated from the selection before the toolbar and menu states are
        // recomputed from it, and listeners are notified last.
        applySelectedItem();
        updateToolBarEnabled();
        updateMenuEnabled();
        notifyChanged(event);
    }

    private void updateMenuEnabled() {
        if (menuItem != null) {
            boolean enabled = getTable().getSelectionCount() != 0;
            menuItem.setEnabled(enabled);
        }
    }

    private void updateToolBarEnabled() {
        if (toolBar != null) {
            boolean enabled = isSelectionApplied();
            toolBar.getItem(0).setEnabled(enabled);
        }
    }

    private boolean isSelectionApplied() {
        TableItem[] selection = getTable().getSelection();
        if (selection.length == 0) {
            return false;
        }

        // Compares with the first column of the first selected row, as an exact, case-sensitive
        // string match.
        if (text.getText().equals(selection[0].getText())) {
            return true;
        }

        return false;
    }

    private void applySelectedItem() {
        TableItem[] selection = getTable().getSelection();
        if (selection.length == 0) {
            return;
        }

        setSelectedText(selection[0].getText());
        // Selecting all of the field text lets typing replace the chosen value.
        text.selectAll();
    }

    private int keyDelta(int keyCode) {
        int result;

        switch (keyCode) {
            case SWT.ARROW_UP:
                result = -1;
                break;

            case SWT.ARROW_DOWN:
                result = 1;
                break;

            case SWT.PAGE_UP:
                result = -getVisibleRows();
                break;

            case SWT.PAGE_DOWN:
                result = getVisibleRows();
                break;

            default:
                throw new IllegalArgumentException("Unexpected key code: " + keyCode);
        }

        return result;
    }

    public void setContents(String text, ComboItem[] items, int defaultIndex) {
        if (text == null) {
            // SWT.error throws for a null text.
            SWT.error(SWT.ERROR_NULL_ARGUMENT);
        }
        setItems(items, defaultIndex);

        // When the field already holds this text, the selection is re-matched directly against the
        // new rows.
        if (getText().equals(text)) {
            refreshSelection();
        } else {
            setText(text);
        }
    }

    @Override
    protected void refreshSelection() {
        selectMatchingItem();
        updateToolBarEnabled();
        updateMenuEnabled();
    }

    public void setItems(ComboItem[] items, int defaultIndex) {
        checkWidget();
        // Redraw is suspended during the rebuild and restored in finally, even if filling a row
        // throws.
        getTable().setRedraw(false);

        try {
            TableItem[] existing = getTable().getItems();

            int index = 0;
            // Existing TableItems are reused for the overlapping rows, then surplus rows are
            // removed or new ones appended. For example, 5 existing rows and 3 new ones reuse
            // three and remove indices 3 to 4.
            for (; (index < items.length) && (index < existing.length); index++) {
                fillRow(existing[index], items[index]);
            }

            if (existing.length > items.length) {
                getTable().remove(items.length, existing.length - 1);
            } else {
                for (index = existing.length; index < items.length; index++) {
                    fillRow(new TableItem(getTable(), SWT.NONE), items[index]);
                }
            }

            // Each column is packed to its content, then capped at its header label's width plus
            // padding; columns without a label are not capped. columnWidth ends as the last
            // column's width.
            for (index = 0; index < options.items.length; index++) {
                TableColumn column = getTable().getColumn(index);
                column.pack();

                int maxWidth = measureColumn(index);
                if (column.getWidth() > maxWidth) {
                    column.setWidth(maxWidth);
                }
                columnWidth = column.getWidth();
            }
        } finally {
            getTable().setRedraw(true);
        }

        // defaultIndex is stored unclamped, while the top row uses its clamped value.
        setDefaultIndex(defaultIndex);
        if (getTable() != null) {
            getTable().setTopIndex(defaultSelectionIndex());
        }
    }

    void fillRow(TableItem tableItem, ComboItem item) {
        // Fills every table column from the item, so each ComboItem must answer getText and
        // getImage for all column indexes.
        for (int i = 0; i < getTable().getColumnCount(); i++) {
            tableItem.setText(i, item.getText(i));
            tableItem.setImage(i, item.getImage(i));
        }
    }

    private int measureColumn(int index) {
        ComboItemStyle style = options.items[index];
        if (style.label == null) {
            // Integer.MAX_VALUE means the column is not capped in setItems.
            return Integer.MAX_VALUE;
        }

        // The GC is disposed straight after measuring, because SWT graphics contexts hold native
        // resources.
        GC gc = new GC(getTable());
        // The trailing spaces give the label width some margin.
        Point point = gc.stringExtent(style.label + "    ");
        gc.dispose();

        return point.x;
    }

    public void setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
    }

    @SuppressWarnings("unchecked")
    private void fireLabelClicked(String text) {
        for (Iterator i = listeners.iterator(); i.hasNext();) {
            ComboCallback next = (ComboCallback) i.next();
            next.onLabelClicked(text);
        }
    }

    @Override
    protected void onEvent(Event e) {
        if ((label != null) && (label == e.widget)) {
            onLabelEvent(e);
        }
    }

    @Override
    protected boolean isMenuShowing() {
        // Reports a showing menu while the table's context menu is visible, which lets the popup
        // stay open.
        return (menuItem != null) && menuItem.getParent().isVisible();
    }

    @Override
    protected void computeTrim2(Rectangle trim, boolean computeSize) {
        if (toolBar != null) {
            Point size = toolBar.computeSize(SWT.DEFAULT, SWT.DEFAULT, computeSize);
            // Widens the trim by the toolbar width plus a 2-pixel gap and makes it at least as
            // tall as the toolbar.
            trim.width += size.x + 2;
            trim.height = Math.max(trim.height, size.y);
        }
    }

    @Override
    protected void createWidgets() {
        // The table and label are children of the pop-up shell, not of this panel.
        table = new Table(popup, SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);

        // Only configured parts are created: the label when labelText is set and the menu when
        // menuText is set. The label's MouseDown reaches onLabelEvent through onEvent.
        if (options.labelText != null) {
            label = new Label(popup, SWT.CENTER);
            label.setText(options.labelText);
            label.setCursor(popup.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
            label.addListener(SWT.MouseDown, eventListener);
        }

        if (options.menuText != null) {
            createMenu();
        }

        createColumns();

        // Copies any font or colours already set on the combo to the new table.
        if (font != null) {
            getTable().setFont(font);
        }

        if (foreground != null) {
            getTable().setForeground(foreground);
        }

        if (background != null) {
            getTable().setBackground(background);
        }
    }

    private void createColumns() {
        for (int i = 0; i < options.items.length; i++) {
            TableColumn column = new TableColumn(getTable(), SWT.LEFT);
            // One column per ComboItemStyle, aligned by that style's value.
            column.setAlignment(options.items[i].style);
        }
    }

    @Override
    int getLabelOffset() {
        if (label != null) {
            // The label's height plus one pixel for the separator line that paintSeparator draws.
            return label.getBounds().height + 1;
        }

        return 0;
    }

    @Override
    protected void layoutChildren() {
        // The table shows at most visibleRows rows; for example, 12 items with visibleRows 5 give
        // five item heights before trim.
        int itemCount = getTable().getItemCount();
        itemCount = Math.min(visibleRows, itemCount);

        // Resetting the last column before computing size keeps an earlier stretch from inflating
        // the preferred width.
        restoreColumnWidth();
        int listHeight = getTable().getItemHeight() * itemCount;

        Point pt = getTable().computeSize(SWT.DEFAULT, listHeight, false);

        // The table takes the combo width minus any toolbar, its 2-pixel gap and 2 more pixels,
        // but is never narrower than its preferred width.
        int comboWidth = getSize().x;
        if (toolBar != null) {
            comboWidth -= toolBar.getSize().x + 2;
        }
        int listWidth = comboWidth - 2;
        listWidth = Math.max(listWidth, pt.x);
        listHeight = pt.y;

        int offset = getBorderThickness();

        if (label != null) {
            int labelHeight = label.computeSize(listWidth, SWT.DEFAULT, false).y;
            label.setBackground(getTable().getBackground());

            // The label sits one pixel below the table, leaving that row for the separator.
            label.setBounds(offset, offset + 1 + listHeight, listWidth, labelHeight);
        }

        getTable().setBounds(offset, offset, listWidth, listHeight);
        // Stretching runs after the table is sized, since it reads the table's final width.
        stretchLastColumn();

        int selectionIndex = getTable().getSelectionIndex();
        // Scrolls the selected row to the top of the table.
        if (selectionIndex != -1) {
            getTable().setTopIndex(selectionIndex);
        }
    }

    private void restoreColumnWidth() {
        TableColumn column = getLastColumn();
        if (column != null) {
            column.setWidth(columnWidth);
        }
    }

    private void stretchLastColumn() {
        TableColumn column = getLastColumn();
        if (column != null) {
            int areaWidth = 0;
            for (int i = 0; i < getTable().getColumnCount(); i++) {
                areaWidth += getTable().getColumn(i).getWidth();
            }

            // Spare width is the table width minus all column widths and the table trim. For
            // example, a 300-pixel table with columns 120 and 100 and a trim of 4 widens the last
            // column by 76.
            areaWidth = getTable().getSize().x - areaWidth;
            areaWidth -= getTable().computeTrim(0, 0, 0, 0).width;
            if (areaWidth > 0) {
                column.setWidth(column.getWidth() + areaWidth);
            }
        }
    }

    private TableColumn getLastColumn() {
        int columnCount = getTable().getColumnCount();
        TableColumn column = null;
        if (columnCount != 0) {
            column = getTable().getColumn(columnCount - 1);
        }
        return column;
    }

    public int getVisibleRows() {
        checkWidget();
        return visibleRows;
    }

    @Override
    protected int placeToolBar(int comboWidth, boolean computeSize, int trimRight, int editHeight) {
        if (toolBar != null) {
            Point size = toolBar.computeSize(SWT.DEFAULT, SWT.DEFAULT, computeSize);
            comboWidth -= size.x + 2;
            // Right-aligned at trimRight and centred vertically in the edit height; the returned
            // width is reduced by the toolbar width plus 2.
            toolBar.setBounds(trimRight - size.x, (editHeight - size.y) / 2, size.x, size.y);
        }
        return comboWidth;
    }

    @Override
    protected void paintSeparator(GC gc, Point extent) {
        if (label != null) {
            // The line is drawn one pixel above the label, in the gap that layoutChildren leaves.
            int lineY = label.getBounds().y - 1;
            gc.drawLine(1, lineY, extent.x - 2, lineY);
        }
    }

    private void selectMatchingItem() {
        // The selection is cleared first, so when nothing matches no row stays selected; an empty
        // field only scrolls to the default row.
        getTable().deselectAll();

        String selText = text.getText();
        if (selText.equals("")) {
            getTable().setTopIndex(defaultSelectionIndex());
            return;
        }

        // Visible columns are tried in order. For each, isMatch is first called with true over
        // every row, then with false, both starting at the default row and wrapping around. For
        // example, 6 rows and default 4 visit 4, 5, 0, 1, 2, 3, and the first hit is selected and
        // scrolled to the top.
        for (int i = 0; i < options.items.length; i++) {
            if (!options.items[i].visible) {
                continue;
            }

            int index = defaultSelectionIndex();
            int count = getTable().getItemCount();

            for (int k = 0; k < count; k++) {
                int j = (k + index) % count;
                if (isMatch(selText, getTable().getItem(j).getText(i), true)) {
                    getTable().setSelection(j);
                    getTable().setTopIndex(j);

                    return;
                }
            }
            for (int k = 0; k < count; k++) {
                int j = (k + index) % count;
                if (isMatch(selText, getTable().getItem(j).getText(i), false)) {
                    getTable().setSelection(j);
                    getTable().setTopIndex(j);

                    return;
                }
            }
        }
    }

    public void setVisibleRows(int visibleRows) {
        checkWidget();
        // Negative values are ignored without error, while zero is accepted.
        if (visibleRows < 0) {
            return;
        }

        this.visibleRows = visibleRows;
    }

    @Override
    boolean handleKeyShortcut(Event event) {
        // Ctrl, or Command on Mac, plus N acts like clicking the label, plus E like the toolbar
        // button and plus D like the menu item. A matched shortcut is consumed.
        if (isShortcut(event, 'n')) {
            event.doit = false;
            onLabelActivated();
            return true;
        }

        if (isShortcut(event, 'e')) {
            event.doit = false;
            applyText();
            return true;
        }

        if (isShortcut(event, 'd')) {
            event.doit = false;
            commitSelection();
            return true;
        }

        return false;
    }

    private boolean isShortcut(Event event, char c) {
        int mask = SwtHackUtils.isMac ? SWT.COMMAND : SWT.CTRL;

        // keyCode is compared with the lowercase letter.
        return event.keyCode == c && (event.stateMask & mask) != 0;
    }

    Table getTable() {
        return (Table) table;
    }

    @Override
    void onMouseDown(Event event) {
        // Only the primary button closes the popup, takes the selected row's text and forwards the
        // event.
        if (event.button == 1) {
            setOpen(false);
            applySelectedItem();
            forwardEvent(event);
        }
    }

    @Override
    void onMouseUp(Event event) {
        // A release while the popup is open closes it and runs updateState; the event is forwarded
        // either way.
        if (isOpen()) {
            setOpen(false);
            event.doit = false;
            updateState(event);
        }

        forwardEvent(event);
    }

    public int getTopIndex() {
        return getTable().getTopIndex();
    }

    public void setTopIndex(int i) {
        // Clamped to 0 through the item count before scrolling.
        i = clampIndex(i);
        getTable().setTopIndex(i);
    }
}
