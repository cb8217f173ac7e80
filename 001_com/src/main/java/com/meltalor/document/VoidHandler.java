/*
 * A Task that casts its argument to Company, calls voidDocument on it and returns null.
 */
package com.meltalor.document;

import com.meltalor.invoicing.Company;
import com.meltalor.util.io.Task;

public class VoidHandler implements Task {

	public Object applyVoid(Company company) {
		company.voidDocument();
		return null;
	}

	public Object apply(Object user) {
		return applyVoid((Company) user);
	}
}
