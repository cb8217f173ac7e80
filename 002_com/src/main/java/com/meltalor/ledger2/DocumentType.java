/*
 * Abstract labelled document type; each subclass supplies applyTo and a description of itself.
 */
package com.meltalor.ledger2;

import a.a.a.b;

public abstract class DocumentType {
	private final String label;
	
	DocumentType(String label) {
		this.label = label;
	}
	
	public abstract b applyTo(b proposed);

	public String getLabel() {
		return label;
	}
	
	public abstract String describe();
}
