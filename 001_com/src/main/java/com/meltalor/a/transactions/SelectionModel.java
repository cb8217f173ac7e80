/*
 * Wraps a TransactionSet built from a Query and tracks which of its rows are selected. setQuery
 * asks the subclass for a new set, swaps it in and re-selects the given document. Every selection
 * change fires the change notifier with the selected document, or null if there is none. The
 * selection is stored as row indices into getItems and is checked against the current rows.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.document.DocumentSession;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Provides the rows of the records matching a query, and the current selection
 * 
 * 
 */
public abstract class SelectionModel {


    private ListenerSet changeNotifier = new ListenerSet();

    private TransactionSet model;
    
    private final DocumentSession book;
    
    private List selectedIndices = Collections.emptyList();

    SelectionModel(DocumentSession book) {
        Validate.notNull(book);
        this.book = book;
        // Starting with Query.EMPTY means model is set before any accessor can be called.
        this.setQuery(Query.EMPTY, null);
    }

    public void setQuery(Query query, DocumentBase pos) {
    	setModel(createModel(query), pos);
    }
    
    public Query getQuery() {
    	return model.getQuery();
    }

	protected abstract TransactionSet createModel(Query query);

	public List getItems() {
        return model.getRows();
    }

    
    public final List getSourceItems() {
		return model.getSourceItems();
	}

	/**
	 * Returns -1 unless exactly one row is selected, so a selection of several rows also reads as
	 * -1.
	 */
	public int getSelectedIndex() {
        if (selectedIndices.size() == 1) return ((Integer) selectedIndices.get(0)).intValue();  
        return -1;
    }

    /**
     * A value of -1 clears the selection; any other value must be a valid row index, or
     * validateIndices throws IllegalArgumentException.
     */
    public void setSelectedIndex(int selectedIndex) {
        if (selectedIndex == -1) {
            setSelectedIndices(Collections.<Integer>emptyList());
        } else {
            setSelectedIndices(Arrays.asList(new Integer[] { new Integer(selectedIndex) }));
        }
    }

    private void validateIndices(List selectedIndices) {
        Iterator iter = selectedIndices.iterator();
        Integer n;
        while (iter.hasNext()) {
            n = (Integer) iter.next();
            if (n < 0 || n >= getItems().size()) throw new IllegalArgumentException("Out of bounds: " + n);
        }
    }

    /**
     * The selection is recomputed against the new model; an anchor that is null or absent from the
     * model leaves nothing selected.
     */
    void setModel(TransactionSet model, DocumentBase anchor) {
        Validate.notNull(model);
        this.model = model;
        selectItem(anchor);
    }

    private void selectItem(DocumentBase pos) {
        setSelectedIndex(model.indexOf(pos));
    }

	public List getVisibleItems() {
		return model.getItems();
	}

	/**
	 * Rows are ColumnSource objects, and the selected row maps back to the document it was built
	 * from.
	 */
	public DocumentBase getSelectedItem() {
		int index = getSelectedIndex();
		if (index == -1) return null;
		return ((ColumnSource) getItems().get(index)).getDocument();
	}

	public ListenerRegistry getChangeNotifier() {
		return changeNotifier;
	}

	public void setSelectedIndices(List indices) {
        validateIndices(indices);
        // The list is copied, so later changes the caller makes to it do not alter the selection.
        selectedIndices = new ArrayList(indices);
        changeNotifier.fire(getSelectedItem());
    }

    public List getSelectedIndices() {
        return Collections.unmodifiableList(selectedIndices);
    }
    
    /**
     * One document can span several rows, so a set removes duplicates while result keeps the order
     * of first appearance; for example, indices [2, 3] from one document give a single entry.
     */
    public List getSelectedItems() {
        Set selectedItems = new HashSet();
        List result = new ArrayList();
        List indices = getSelectedIndices();
        List items = getItems();
        Iterator iter = indices.iterator();
        while (iter.hasNext()) {
            Integer index = (Integer) iter.next();
			DocumentBase item = ((ColumnSource) items.get(index)).getDocument();
            if (!selectedItems.contains(item)) {
                selectedItems.add(item);
                result.add(item);
            }
        }
        return result;
    }

	public final String getHeader() {
		return model.getHeader();
	}

	public DocumentSession getBook() {
		return book;
	}

}
