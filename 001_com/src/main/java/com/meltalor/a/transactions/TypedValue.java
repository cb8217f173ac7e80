/*
 * Pairs a Criterion with the text entered for it, rejecting null for either, and compares values
 * by kind identity plus text equality.
 */
package com.meltalor.a.transactions;

import com.meltalor.account.Amount;
import com.meltalor.ui.Formats;
import org.apache.commons.lang.Validate;

public class TypedValue {
	final Criterion kind;
	final String text;
	
	public TypedValue(Criterion kind, String text) {
		Validate.notNull(kind);
		Validate.notNull(text);
		this.kind = kind;
		this.text = text;
	}

	final boolean isEmpty() {
		return text.equals("");
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof TypedValue) {
			TypedValue v = (TypedValue) obj;
			// Kinds compare by identity, so equal values must share the same Criterion instance.
			return kind == v.kind && text.equals(v.text);
		} else {
			return super.equals(obj);
		}
	}
	
	public Criterion getKind() {
		return kind;
	}
	
	@Override
	public int hashCode() {
		// Consistent with equals, since equal values share the same kind and text; the text hash
		// is weighted by 17.
		return kind.hashCode() + text.hashCode() * 17;
	}
	
	public Amount getAmount() {
		// Only AMOUNT kinds parse their text as money; every other kind returns null.
		return kind == Criterion.AMOUNT ? Formats.parseMoneyOrNull(text, true) : null;
	}

	public static TypedValue EMPTY = new TypedValue(Criterion.NONE, "");
}
