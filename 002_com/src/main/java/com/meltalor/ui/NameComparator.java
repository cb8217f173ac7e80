/*
 * Orders NamedValue objects by name regardless of case. Both names are lowercased with the English
 * locale, so the order doesn't depend on the default locale.
 */
package com.meltalor.ui;

import java.util.Comparator;
import java.util.Locale;

class NameComparator implements Comparator {

	final LineItemNameEntry owner;

	NameComparator(LineItemNameEntry owner) {
		this.owner = owner;
    }

	public int compareNames(NamedValue first,NamedValue second) {
		return first.getName().toLowerCase(Locale.ENGLISH).compareTo(second.getName().toLowerCase(Locale.ENGLISH));
    }

	/**
	 * Arguments that are not NamedValue fail with ClassCastException.
	 */
	public int compare(Object arg0, Object arg1) {
		return compareNames((NamedValue)arg0,(NamedValue)arg1); 
    }
}
