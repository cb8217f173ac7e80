/*
 * Keeps the list of contacts of one ContactType and a selection over it, stored as indexes into
 * that list. The list is built lazily from the contact book with the current sort comparator and
 * cached until a sort change clears it. Changing the sort remembers the selected contacts,
 * rebuilds the list, maps them back to their new positions and fires selectionChanged. A change
 * listener on the contact book is registered at construction.
 */
package com.meltalor.ui;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.account.Amount;
import com.meltalor.document.DocumentSession;
import com.meltalor.util.ListenerSet;
import com.meltalor.util.ListenerRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class AccountSelection {

	/**
	 * Integer positions into cachedItems, meaningful only for the list they were set against.
	 */
	private List selectedIndexes = new ArrayList();
	/**
	 * Null means the list must be rebuilt on the next getItems call.
	 */
	List cachedItems = null;
	ListenerSet selectionChanged = new ListenerSet();
	private ListenerSet viewChanged = new ListenerSet();
	private final DocumentSession service;
	private final ContactType account;
	private ColumnSort criteria;

    public AccountSelection(final DocumentSession service,final ContactType account,final ListenerSet lifecycleChanged) {
	    Validate.notNull(service);
	    Validate.notNull(lifecycleChanged);
	    Validate.notNull(account);
	    this.account = account; 
	    // Sorting starts on column 0, ascending.
	    this.criteria = new ColumnSort(0,true,account);
        this.service = service;
        service.getContactBook().getChanges().addListener(new AccountSelectionListener(this));        
    }

	public List getItems() {
		if (cachedItems!=null) {
			return cachedItems;
		}
		cachedItems = new ArrayList();

	    // Contacts arrive in comparator order, and only those whose type is this same ContactType
	    // instance (compared by reference) are wrapped.
	    for (Iterator i = service.getContactBook().list(criteria.comparator).iterator(); i.hasNext();) {
			Contact2 item = (Contact2)i.next();
			if (item.getContactType()==account) {
				cachedItems.add(new ContactWrapper(item)); 
		    }
		}
		return cachedItems;
    }

	public void setSelectedIndexes(List indexes) {
		// The new indexes are checked against the current list size before the old selection is
		// replaced. viewChanged then receives the one selected contact, or null when zero or
		// several are selected.
		DeletionChecks.check(indexes,getItems().size());
		this.selectedIndexes.clear();
		this.selectedIndexes.addAll(indexes);
		viewChanged.fire(getSelectedItem());
    }

	public List getSelectedIndexes() {
		return Collections.unmodifiableList(selectedIndexes);
    }

	/**
	 * Matching uses List.contains, so contacts are compared with equals. For example, A and C
	 * selected and a new order C, B, A gives indexes [0, 2].
	 */
	final void reselectItems(final List selected) {
       	List reselect = new ArrayList();
       	List items = getItems();
       	for (int i=0;i<items.size();i++) {
       		Contact2 item = ((ContactWrapper)items.get(i)).contact;
       		if (selected.contains(item)) {
       			reselect.add(new Integer(i)); 
       		}
        }
       	setSelectedIndexes(reselect);
	}

	public ListenerRegistry getSelectionChanged() {
	    return selectionChanged;
    }

	/**
	 * Sums the balances of every listed contact, not only the selected ones, starting from
	 * Amount.ZERO.
	 */
	public String getSelectionText() {
	    Amount x = Amount.ZERO;	    
	    for (Iterator i = getItems().iterator();i.hasNext();) {
        	x = x.add(((ContactWrapper)i.next()).contact.getBalance()); 
	    }
		return MoneyDateFormats.formatMoney(x,false);
    }

	/**
	 * Null unless exactly one contact is selected.
	 */
	public Contact2 getSelectedItem() {
	    List items = getSelectedItems();
	    return items.size()==1 ? (Contact2)items.get(0) : null;
    }

	public List getSelectedItems() {
	    List items = new ArrayList();

	    for (Iterator i = selectedIndexes.iterator();i.hasNext();) {
	    	items.add(((ContactWrapper)getItems().get(((Integer)i.next()).intValue())).contact); 
        }	    
	    return items;
    }

	public ListenerRegistry getViewChanged() {
	    return viewChanged;
    }

	public DocumentSession getService() {
	    return service;
    }

	public ContactType getAccount() {
	    return account;
    }

	/**
	 * Order matters: the selected contacts must be read while the old cache still backs the
	 * indexes. Clearing the cache then makes reselectItems rebuild the list under the new
	 * comparator.
	 */
	private void applyCriteria(final ColumnSort comparator) {
		List selected = getSelectedItems();		
		this.criteria = comparator;
		cachedItems = null;
		reselectItems(selected);
		selectionChanged.fireEmpty();		
    }

	public void setCriteria(final int column,final boolean ascending) {
		applyCriteria(new ColumnSort(column,ascending,account)); 
    }

	public int getSortField() {
	    return criteria.column;
    }

	public boolean isSortAscending() {
	    return criteria.ascending;
    }
	
}
