/*
 * Hands out one fixed document, given at construction, through the DocumentSupplier interface.
 */
package com.meltalor.report;

import com.meltalor.invoicing.Document;
import com.meltalor.invoicing.DocumentBase;

class SingleSource implements DocumentSupplier {

	final Document source;

	SingleSource(Document source) {
		this.source = source;
	}

	public DocumentBase getDocument() {
		return source;
	}

}
