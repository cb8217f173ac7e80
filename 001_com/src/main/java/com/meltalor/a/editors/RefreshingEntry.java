/*
 * Value field that makes the owning payment editor refresh whenever the field reports a rename.
 * The previous and new values are ignored.
 */
package com.meltalor.a.editors;

import com.meltalor.document.DocumentSession;
import com.meltalor.ui.ValueField;

class RefreshingEntry extends ValueField {
	final PaymentEditor owner;

	RefreshingEntry(PaymentEditor owner, DocumentSession book, String name, boolean trim) {
		super(book, name, trim);
		this.owner = owner;
	}

	@Override
	protected void onRenamed(String previous, String value) {
		owner.refresh();
	}
}
