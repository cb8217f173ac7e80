/*
 * An action that inserts a line into its owning InvoiceEditor; its label text goes to Action2.
 */
package com.meltalor.a.editors;

import com.meltalor.actions.Action2;

class ResetTask extends Action2 {
	final InvoiceEditor owner;

	ResetTask(InvoiceEditor owner, String text) {
		super(text);
		this.owner = owner;
	}

	@Override
	protected void doExecute() {
		owner.insertLine();
	}
}
