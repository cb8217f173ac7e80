package com.meltalor.ledger;

import com.meltalor.a.transactions.ColumnSpec;

import com.meltalor.a.transactions.TransactionSet;

import com.meltalor.a.transactions.RowFilter;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.document.DocumentSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Holds the current row source, the selection as row indexes into getRows(), and the sort order.
 * Every selection change is fired on the notifier.
 */
public abstract class LedgerModel {

    private com.meltalor.util.ListenerSet notifier = new com.meltalor.util.ListenerSet();
    private TransactionSet source;
    private final DocumentSession book;
    private List selection = Collections.emptyList();
    private SortOrder sortOrder;

    protected LedgerModel(DocumentSession book) {
        this(book, 0);
    }

    /**
     * createSortOrder and createSource are called here, before any subclass constructor body runs, so
     * overrides must not rely on subclass fields.
     */
    protected LedgerModel(DocumentSession book, int i) {
        Validate.notNull(book);
        this.book = book;
        // Set before the first apply so getSortOrder() is already non-null while createSource runs.
        sortOrder = createSortOrder(i, true);
        apply(RowFilter.ALL_ROWS, null);
    }

    public void apply(RowFilter n, DocumentBase selection) {
        attach(createSource(n), selection);
    }

    /**
     * Keeps the current row filter and finds the selected item again in the new source, since old row
     * indexes may not fit the new rows.
     */
    protected void reapply() {
        attach(createSource(getRowFilter()), getSelectedItem());
    }

    public RowFilter getRowFilter() {
        return source.getQuery();
    }

    protected abstract TransactionSet createSource(RowFilter filter);

    public List<ListItem> getRows() {
        return source.getRows();
    }

    public final List<ColumnSpec> getColumns() {
        return source.getSourceItems();
    }

    // -1 unless exactly one row is selected
    public int getSelectedIndex() {
        if (selection.size() == 1)
            return (Integer) selection.get(0);
        return -1;
    }

    public void selectIndex(int i) {
        if (i == -1)
            setSelection(Collections.emptyList());
        else
            setSelection(Arrays.asList(new Integer[] {new Integer(i)}));
    }

    void attach(TransactionSet source, DocumentBase selection) {
        Validate.notNull(source);
        // Assigned before binding because setSelection checks indexes against the new source's row
        // count.
        this.source = source;
        bindSource(selection);
    }

    private void bindSource(DocumentBase selection) {
        selectIndex(source.indexOf(selection));
    }

    public List getHeaders() {
        return source.getItems();
    }

    public DocumentBase getSelectedItem() {
        int index = getSelectedIndex();
        if (index == -1) {
            return null;
        }
        return getRows().get(index).getJournal();
    }

    private void applySortOrder(SortOrder sortOrder) {
        Validate.notNull(sortOrder);
        this.sortOrder = sortOrder;
        reapply();
    }

    protected SortOrder getSortOrder() {
        return sortOrder;
    }

    public void selectSortOrder(int column, boolean ascending) {
        applySortOrder(createSortOrder(column, ascending));
    }

    protected abstract SortOrder createSortOrder(int column, boolean ascending);

    public int getSortColumn() {
        return sortOrder.column;
    }

    public boolean isSortAscending() {
        return sortOrder.ascending;
    }

    public List getSelection() {
        return Collections.unmodifiableList(selection);
    }

    /**
     * Keeps selection order and drops repeats. For example, selected rows 3 and 5 that belong to
     * the same journal yield one item.
     */
    public List getDistinctItems() {
        Set items = new HashSet();
        List results = new ArrayList();
        List sel = getSelection();
        List rows = getRows();
        for (Iterator i = sel.iterator(); i.hasNext();) {
            DocumentBase journal = ((ListItem) rows.get( ((Integer) i.next()).intValue() )).getJournal();
            if (!items.contains(journal)) {
                items.add(journal);
                results.add(journal);
            }
        }
        return results;
    }

    public com.meltalor.util.ListenerRegistry getNotifier() {
        return notifier;
    }

    public final String getTitle() {
        return source.getHeader();
    }

    public DocumentSession getBook() {
        return book;
    }

    /**
     * The list is checked against the current row count and then copied, so later changes to the
     * caller's list do not alter the selection.
     */
    public void setSelection(List selection) {
        checkSelection(selection, getRows().size());
        this.selection = new ArrayList(selection);
        // Fires null unless exactly one row is selected.
        notifier.fire(getSelectedItem());
    }

    /**
     * Every index must lie in 0 to count - 1; all are checked before the selection changes.
     */
    private static void checkSelection(List selection, int count) {
        for (Iterator i = selection.iterator(); i.hasNext();) {
            int n = ((Integer) i.next()).intValue();
            if (n < 0 || n >= count) throw new IllegalArgumentException("Out of bounds: " + n);
        }
    }
}
