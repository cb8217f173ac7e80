/*
 * Paginated container that appends the children of other paginated sources to one list, in the
 * order collect is called.
 */
package com.meltalor.a.transactions;

import com.meltalor.layout.Paginated;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Utility class to collect items from several sources
 * 
 */
public class ItemCollector implements Paginated {
    List items = new ArrayList();

    public List getChildren() {
        return items;
    }

    public void collect(Paginated source) {
    	// Throws IllegalArgumentException for a source whose hasPages is false.
    	Validate.isTrue(source.hasPages());
        items.addAll(source.getChildren());
    }

    public boolean hasPages() {
    	return true;
    }
    
}
