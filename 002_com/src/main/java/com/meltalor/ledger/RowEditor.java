/*
 * Job lookup that edits one slot of the owner's criteria. The name read and written is the
 * criterion value at index.
 */
package com.meltalor.ledger;

import com.meltalor.a.transactions.Criterion;
import com.meltalor.a.transactions.RowFilter;

import com.meltalor.invoicing.Job;
import com.meltalor.document.DocumentSession;
import com.meltalor.ui.JobLookupBase;

class RowEditor extends JobLookupBase {
	final int index;
	final JournalModel owner;

	RowEditor(JournalModel owner, DocumentSession book, String name, int index) {
		super(book, name);
		this.owner = owner;
		this.index = index;
	}
		
	/**
	 * Names are written through setName into the owner's criteria, so this hook does nothing.
	 */
	@Override
	protected void onRenamed(String oldName, String newName) {
		// do nothing
	}

	@Override
	public void setName(String newName) {
		// Throws IllegalStateException unless the slot at index holds JOB_OR_DEPT. Otherwise the
		// owner receives a new criteria object with only that value replaced.
		if (owner.criteria.typeAt(index) != expectedState()) throw new IllegalStateException();
		owner.changeCriteria(owner.criteria.withValueAt(newName, index));
	}
	
	private Criterion expectedState() {
		return Criterion.JOB_OR_DEPT;
	}

	@Override
	public String getName() {
		return owner.criteria.valueAt(index);
	}

	@Override
	protected Job defaultJob() {
		// When no job is chosen, the lookup falls back to RowFilter.NONE_JOB.
		return RowFilter.NONE_JOB;
	}
}
