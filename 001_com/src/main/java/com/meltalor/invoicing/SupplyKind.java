/*
 * Two supply kinds; copyValues returns its own copy of values().
 */
package com.meltalor.invoicing;

public enum SupplyKind {
	GOODS,
	SERVICE;
	
	public static final SupplyKind[] copyValues() {
		return values().clone();
	}
}
