/*
 * Adds one text to a session's tags when applied; the Object overload casts its input to Session
 * and delegates.
 */
package com.meltalor.transaction.view;

import com.meltalor.ledger.Session;
import com.meltalor.util.io.Mapper;

public class StringCommand implements Mapper {

	private final String text;

	public StringCommand(String text) {
		this.text = text;
	}

	public Object apply(Session context) {
		context.tags.add(text);
		return null;
	}

	public String getText() {
		return text;
	}

	public Object apply(Object context) {
		return apply((Session) context);
	}
}
