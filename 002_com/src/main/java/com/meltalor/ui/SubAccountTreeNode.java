/*
 * A named entry whose suggestions are rows for every job in the session's job book, with the
 * subclass's primary job appended last only when at least one job exists. The selection is
 * resolved from the entry's name: a match with the primary job's name returns the primary,
 * otherwise the job book is searched by name.
 */
package com.meltalor.ui;

import com.meltalor.invoicing.Job;
import com.meltalor.document.DocumentSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SubAccountTreeNode extends NamedEntry {

	public SubAccountTreeNode(final DocumentSession source,final String preselectId) {
	    super(source,preselectId);
    }

	@Override
	public List buildSuggestions() {
	    List items = getSource().getJobBook().list();
	    List result = new ArrayList();

	    for (Iterator i = items.iterator();i.hasNext();) {
	    	result.add(toRow(((Job)i.next()))); 
        }
	    if (!result.isEmpty()) {
	    	/* the primary item is offered only alongside existing jobs */	    
	   		result.add(toRow(getPrimaryItem())); 	    	
        }
		return result;
    }

	/**
	 * Rows carry only the job name, with an empty second field and a null third.
	 */
	NamedValue toRow(final Job job) {
	    return new NamedValue(job.getName(),"", null);
    }

	public Job getSelected() {
		String selectedName = getName();
		Job primary = getPrimaryItem();
		if (selectedName.equals(primary.getName())) {
			return primary;
		}
		return getSource().getJobBook().getByName(selectedName);
    }

	protected abstract Job getPrimaryItem();

	/**
	 * Compares by reference, so it is true when the name matched the primary or the book returned
	 * that same object.
	 */
	public boolean isSelected() {
        return getSelected()==getPrimaryItem();
    }
}
