/*
 * Lazily filters the book's transactions through a RowFilter and expands each matching document
 * into display rows. On first use, getItems copies, sorts and filters the transactions and caches
 * the result. getRows then builds the row list together with a map from each document to its first
 * row, which indexOf relies on. The header counts documents, not rows.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.document.DocumentSession;
import com.meltalor.sort.AscendingDateComparator;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Source for any type or transaction
 * 
 *
 */
public abstract class TransactionSet {

	/**
	 * Source items given at construction
	 */
	private final List sourceItems;

	/**
	 * RowFilter used to build transaction set
	 */
	protected final RowFilter query;

	/**
	 * Book used to define transaction set
	 */
	protected final DocumentSession book;
	
    /**
     * These caches are null until first use and are never reset, so a set keeps the book's
     * contents as they were when it was first read.
     */
    private List sorted = null;

    private ArrayList rows;

    private Map rowIndex;

    /**
     * Sort order of the items; null sorts them by date.
     */
    private Comparator order;

    /**
     * True when the rows of a list come grouped in reverse order.
     */
    protected boolean grouped;
	
	public TransactionSet(DocumentSession book, List items, RowFilter query) {
		Validate.notNull(items);
		Validate.notNull(book);
		Validate.notNull(query);
		this.query = query;
		this.book = book;
		this.sourceItems = items;
	}

	public TransactionSet(DocumentSession book, List items, RowFilter query, Comparator order, boolean grouped) {
		this(book, items, query);
		this.order = order;
		this.grouped = grouped;
	}
	
	/**
	 * A flag alternating per document, starting at true, is passed to buildRows. Each document's
	 * index is the row count before its own rows are added; for example, if the first document
	 * yields 2 rows, the second document's index is 2.
	 */
	public List getRows() {
        if (rows != null) return rows;
        rows = new ArrayList();
        rowIndex = new HashMap();
        boolean alt = true;
        Iterator iter = getItems().iterator();
        while (iter.hasNext()) {
            DocumentBase item = (DocumentBase) iter.next();
            rowIndex.put(item, new Integer(rows.size()));
            rows.addAll(buildRows(alt, item));
            alt = !alt;
        }
        return rows;
    }
	
    public List getItems() {
        if (sorted == null) {
            sorted = Collections.unmodifiableList(computeItems());
        }
        return sorted;
    }

    /**
     * Items come from the book's transaction list and are sorted first. Matching looks at each
     * item on its own, so filtering after the sort leaves the same items as filtering before it.
     */
    private List computeItems() {
        List filtered = new ArrayList(book.getTransactions().getItems());
        Collections.sort(filtered, comparator());
        for (Iterator iter = filtered.iterator(); iter.hasNext();) {
            DocumentBase object = (DocumentBase) iter.next();
            if (!matches(object)) iter.remove();
        }
        return filtered;
    }
	
    /**
     * An item must fall within the query's date range and also pass its match test.
     */
    private boolean matches(DocumentBase item) {
        return query.includes(item.getDate()) && query.matches(item);
    }
    
    /**
     * Falls back to ascending date order when no comparator was given.
     */
    protected Comparator comparator() {
        return order != null ? order : new AscendingDateComparator();
    }
    
    protected abstract List buildRows(boolean alt, DocumentBase item);
    
    protected abstract String getHeaderPattern();

    /**
     * The pattern's {0} receives the document count; for example, "{0} transactions" with 5
     * documents gives "5 transactions".
     */
    public final String getHeader() {
        return MessageFormat.format(getHeaderPattern(), new Integer(itemCount()));
    }
    
    protected int itemCount() {
        return getItems().size();
    }
    
    public int indexOf(DocumentBase item) {
        // ensure the rows and their index have been built
        this.getRows();
        Integer index = (Integer) rowIndex.get(item);
        // Returns -1 for a document that the filter left out, and for null.
        if (index == null) return -1;
        return index.intValue();
    }

	public List getSourceItems() {
		return sourceItems;
	}

	public RowFilter getQuery() {
		return query;
	}
}
