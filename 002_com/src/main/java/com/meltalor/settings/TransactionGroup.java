/*
 * Runs a fixed list of postings as one edit. runItems applies each posting in list order and undo
 * undoes them from last to first. The group's descriptions come from its GroupDescription.
 */
package com.meltalor.settings;

import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger2.Posting;
import com.meltalor.util.ReversedList;
import com.meltalor.util.Session;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class TransactionGroup extends Edit {

	final GroupDescription account;
    final List items;
	
	TransactionGroup(String originalDescription, Date creationDate,
			List items, GroupDescription account) {
		super(originalDescription, creationDate, false);
		Validate.notNull(account);
		this.account = account;
		// The unmodifiable wrapper is a view, so it blocks changes made through this field but
		// still reflects later changes made to the caller's list.
		this.items = Collections.unmodifiableList(items);
	}

	@Override
	protected Object runItems(EditContext ledger, Session session) {
		for (Iterator i = items.iterator(); i.hasNext(); ) {
			Posting item = (Posting) i.next();
			item.apply(ledger, session);
		}
		return null;
	}

	// Undo the items in the reverse order of applying them
	@Override
	protected void undo(EditContext ledger, Session session) {
		ReversedList reverse = new ReversedList(this.items);
		for (Iterator i = reverse.iterator(); i.hasNext(); ) {
			Posting item = (Posting) i.next();
			item.undo(ledger, session);
		}
	}

	public List getFields() {
		return Collections.EMPTY_LIST;
	}

	public boolean allItemsValid() {
		// One unlocked posting makes the group invalid; an empty group counts as valid.
		for (Iterator i = items.iterator(); i.hasNext(); ) {
			Posting posting = (Posting) i.next();
			if (!posting.isLocked()) {
				return false;
			} 
		}
		return true;
	}

	@Override
	public String getDescription() {
		return this.account.description;
	}

	@Override
	public String getEditedDescription() {
		return this.account.editedDescription;
	}

}
