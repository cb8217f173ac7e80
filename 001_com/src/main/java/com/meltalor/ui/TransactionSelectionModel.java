/*
 * Keeps a sorted, filtered list of the document's contacts of one ContactType, each wrapped in an
 * ItemPresenter, plus a selection held as indexes into that list. The list is built lazily on the
 * first getItems call and reused until the cache is cleared. Changing the sort clears it,
 * reselects the previously selected contact by identity and fires selectionEvents. Setting indexes
 * fires indexEvents with the single selected contact or null.
 */
package com.meltalor.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.account.Amount;
import com.meltalor.document.DocumentSession;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

/**
 * Provides generic entry selection for controls that depend on a list of entries. 
 */
public class TransactionSelectionModel {
    private final DocumentSession book;
    private final ContactType scope;

    /**
     * -1 means no row or several rows are selected.
     */
    private int selectedIndex = -1;
    /** The table rows selected together; selectedIndex is the one of a single row, else -1. */
    private int[] selectedIndexes = {};
    private ListenerSet indexEvents = new ListenerSet();

    private ColumnSort sortOptions = new ColumnSort(0, true);

    /**
     * Null means getItems rebuilds on its next call; the selection's indexes refer to positions in
     * this list.
     */
    List cachedItems = null;

    ListenerSet selectionEvents = new ListenerSet();

    public TransactionSelectionModel(DocumentSession book, ContactType scope, ListenerSet events) {
        Validate.notNull(book);
        Validate.notNull(events);
        Validate.notNull(scope);

        this.scope = scope;
        this.book = book;

        book.getContacts().getChanges().addListener(new ContextListener(this));
    }

    public List getItems() {
        if (cachedItems != null) {
            return cachedItems;
        }

        cachedItems = new ArrayList();
        // Sorting happens before filtering, so the kept contacts stay in the chosen order.
        List items = book.getContacts().getSortedContacts(sortOptions.comparator);
        for (Iterator i = items.iterator(); i.hasNext(); ) {
            Contact2 item = (Contact2)i.next();
            if (item.getContactType() == scope) {
                cachedItems.add(new ItemPresenter(item));
            }
        }
        return cachedItems;
    }

    public void setSelectedIndex(int index) {
        setSelectedIndexes(index == -1 ? new int[0] : new int[] {index});
    }

    public void setSelectedIndexes(int[] indexes) {
        this.selectedIndexes = indexes;
        // Example: {4} sets selectedIndex to 4, while {1, 3} or {} set it to -1.
        this.selectedIndex = indexes.length == 1 ? indexes[0] : -1;
        indexEvents.fire(getSelectedTransaction());
    }

    public int[] getSelectedIndexes() {
        return selectedIndexes;
    }

    public List getSelectedItems() {
        List result = new ArrayList();
        for (int i = 0; i < selectedIndexes.length; i++)
            result.add(((ItemPresenter)getItems().get(selectedIndexes[i])).item);
        return result;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    void selectItem(Contact2 item) {
        int i = 0;
        for (Iterator it = getItems().iterator(); it.hasNext(); ++i) {
            ItemPresenter wrapper = (ItemPresenter)it.next();
            // Matches by identity, not equality; a contact not in the list clears the selection.
            if (item == wrapper.item) {
                setSelectedIndex(i);
                return;
            }
        }

        setSelectedIndex(-1);
    }

    public ListenerRegistry getSelectionEvents() {
        return selectionEvents;
    }

    public String getFilterDescription() {
        Amount totalValue = Amount.ZERO;
        // Totals the balances of every listed contact, not only the selected ones.
        for (Iterator i = getItems().iterator(); i.hasNext(); ) {
            ItemPresenter wrapper = (ItemPresenter)i.next();
            totalValue = totalValue.add(wrapper.item.getBalance());
        }

        return Formats.formatMoney(totalValue, false);
    }

    // May be null
    public Contact2 getSelectedTransaction() {
        return this.selectedIndex == -1 ? null : ((ItemPresenter)getItems().get(selectedIndex)).item;
    }

    public DocumentSession getBook() {
        return book;
    }

    public ContactType getScope() {
        return scope;
    }

    public ListenerRegistry getIndexEvents() {
        return indexEvents;
    }

    public int getSortColumn() {
        return sortOptions.column;
    }

    private void applySortOptions(ColumnSort sortOptions) {
        // The contact is read before the cache is dropped, so the selection follows it to its
        // place in the re-sorted list, for example from index 0 to the last index when the order
        // is reversed.
        Contact2 item = getSelectedTransaction();
        this.sortOptions = sortOptions;
        cachedItems = null;
        selectItem(item);
        selectionEvents.fireEmpty();
    }

    public void setSortOptions(int column, boolean ascending) {
        applySortOptions(new ColumnSort(column, ascending));
    }

    public boolean isSortAscending() {
        return sortOptions.ascending;
    }

    // The names the contact list actions (reports.ContactMenu) call these by.

    public Contact2 getSelectedContact() {
        return getSelectedTransaction();
    }

    public Contact2 getSelected() {
        return getSelectedTransaction();
    }

    public DocumentSession getSession() {
        return getBook();
    }

    public ContactType getContactType() {
        return getScope();
    }

}
