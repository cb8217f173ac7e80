package com.meltalor.ledger;

import com.meltalor.ledger2.Job;
import com.meltalor.transaction.view.Document;
import com.meltalor.ui.SubAccountTreeNode;

class RowEditor extends SubAccountTreeNode {
	final int index;
	final JournalModel owner;

	RowEditor(JournalModel owner, Document book, String name, int index) {
		super(book, name);
		this.owner = owner;
		this.index = index;
	}
		
	@Override
	protected void onNameChanged(String oldName, String newName) {
		// do nothing
	}

	/**
	 * Renaming is allowed only while this index holds a job or department field, otherwise
	 * IllegalStateException. The new name goes to the owner and is not stored on this node.
	 */
	@Override
	public void setName(String newName) {
		if (owner.criteria.fieldType(index) != expectedState()) throw new IllegalStateException();
		owner.update(owner.criteria.createEntry(newName, index));
	}
	
	private SearchFieldType expectedState() {
		return SearchFieldType.JOB_OR_DEPT;
	}

	@Override
	public String getName() {
		return owner.criteria.getText(index);
	}

	/**
	 * Always the shared NONE job.
	 */
	@Override
	protected Job getPrimaryItem() {
		return TransactionFilter.NONE;
	}
}
