/*
 * Hands out the document a report or email is built from, on request.
 */
package com.meltalor.a.report;

import com.meltalor.invoicing.DocumentBase;

public interface DocumentSource {
	DocumentBase getDocument();
}
