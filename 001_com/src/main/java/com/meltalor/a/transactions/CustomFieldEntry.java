/*
 * Job-lookup editor tied to one criterion slot, at index, of a ledger's criteria. Reading returns
 * the criterion name at that slot. Writing parses the text through the criteria and installs the
 * resulting criteria on the ledger.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.Job;
import com.meltalor.document.DocumentSession;
import com.meltalor.ui.JobLookupBase;

class CustomFieldEntry extends JobLookupBase {
	final int index;
	final LedgerModel ledger;

	CustomFieldEntry(LedgerModel ledger, DocumentSession source,
			String currentValue, int index) {
		super(source, currentValue);
		this.ledger = ledger;
		this.index = index;
	}

	@Override
	protected void onSelect(String previousValue, String currentValue) {
	}

	@Override
	public void setName(String newName) {
		// The slot must still hold a custom-field editor. If it has changed type, writing fails
		// with IllegalStateException.
		if (ledger.criteria.getEditorTypeAt(index) != getEditorType())
			throw new IllegalStateException();
		ledger.newCriteria(ledger.criteria.parseValue(newName, index));
	}

	private EditorType getEditorType() {
		return EditorType.CUSTOM_FIELD;
	}

	@Override
	public String getName() {
		return ledger.criteria.getName(index);
	}

	@Override
	protected Job defaultJob() {
		return DefaultJobs.NONE;
	}
}
